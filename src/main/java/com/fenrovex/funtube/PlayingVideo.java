/*
 * Plays one YouTube video passed in by intent extras, shows its description, and lets the user
 * toggle it as a favorite in the local funtube database. onCreate reads the vid, title and
 * description extras, starts loading an interstitial ad and initializes the player view with this
 * activity as listener. It then calls checkfav to set alfav and the button icon, and FavC relies
 * on alfav to choose between insert and delete. The static oncead flag is shared by all instances:
 * showInterstitial sets it after showing an ad and onBackPressed clears it, so no further ad shows
 * until back is pressed.
 */
package com.fenrovex.funtube;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.api.services.youtube.YouTube;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PlayingVideo extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener {

    private static final int RECOVERY_REQUEST = 1;
    private YouTubePlayerView youTubeView;
    String intent_date;
    String intent_video, intent_description, intent_title;
    Cursor db_cursor;
    /**
     * Replaced in onCreate by the description extra, which is null when the extra is absent.
     */
    CharSequence descriptiontext = "Lost";
    SQLiteDatabase db_connect;
    private YouTube youtube;
    private String TAG = PlayingVideo.class.getSimpleName();
    TextView description;
    Button favb;
    /**
     * Mirrors whether the current video has a row in favs; checkfav sets it and FavC flips it, so
     * FavC must not run before checkfav.
     */
    boolean alfav;
    /**
     * Static, so it keeps counting back presses across every PlayingVideo instance in the process.
     */
    public static int count = 0;
    public static boolean oncead = false;
    InterstitialAd mInterstitialAd;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playing_video);
        MobileAds.initialize(this,
                getString(R.string.app_id));
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("76839FEA678D04FC358D68285295C763").build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown from the load callback, but only if oncead is still false.
                showInterstitial();
            }
        });
        Intent intent = getIntent();
        intent_video = intent.getStringExtra("vid");
        intent_title = intent.getStringExtra("title");
        descriptiontext = intent.getStringExtra("description");
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        // The favorite's date is today's date formatted as year/month/day when the screen opens;
        // any date extra is not read.
        intent_date = df.format(new Date());
        youTubeView = findViewById(R.id.youtube_view);
        description = findViewById(R.id.textView);
        // Initialization is asynchronous; the result arrives in onInitializationSuccess or
        // onInitializationFailure.
        youTubeView.initialize(Config.YOUTUBE_API_KEY, this);
        favb = findViewById(R.id.buttonfav);
        description.setText(descriptiontext);
        // Must follow the favb lookup, because checkfav sets the button background.
        checkfav(intent_video);
        Log.d("Desription is ", descriptiontext + "");
    }

    public void checkfav(String video) {
        SQLiteDatabase db = openOrCreateDatabase("funtube", MODE_PRIVATE, null);
        // The id is wrapped in %, so any stored link containing it counts; for example, id abc
        // matches both abc and xabcx.
        Cursor cursor = db.rawQuery("select * from favs where link like ?", new String[]{"%" + video + "%"});
        int check = cursor.getCount();
        Log.d("Favorite", check + "");
        if (check > 0) {
            alfav = true;
            favb.setBackground(getResources().getDrawable(R.drawable.keditbookmarks));
        } else {
            alfav = false;
            favb.setBackground(getResources().getDrawable(R.drawable.favorites_icon_png_12));
        }
        cursor.close();
        db.close();
    }

    private void showInterstitial() {
        if (mInterstitialAd.isLoaded() && !oncead) {
            mInterstitialAd.show();
            oncead = true;
        }
    }

    public void FavC(View v) {

        db_connect = openOrCreateDatabase("funtube", MODE_PRIVATE, null);
        db_cursor = db_connect.rawQuery("select * from favs", null);
        if (!alfav) {
            // Values are positional, in the favs column order created by Splash: title, link,
            // date, description.
            db_connect.execSQL("insert into favs values(?,?,?,?); ",
                    new Object[]{intent_title, intent_video, intent_date, descriptiontext});
            alfav = true;
            favb.setBackground(getResources().getDrawable(R.drawable.keditbookmarks));
        } else {
            // Removal matches link exactly, unlike checkfav's substring match.
            db_connect.delete("favs", "link = ?", new String[]{intent_video});
            alfav = false;
            favb.setBackground(getResources().getDrawable(R.drawable.favorites_icon_png_12));
        }
        db_cursor.close();
        db_connect.close();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps its own state, so the video is cued only on a fresh start;
        // cueVideo loads the video without starting playback.
        if (!wasRestored) {
            player.cueVideo(intent_video);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) {
            // The dialog's result comes back to onActivityResult under RECOVERY_REQUEST, which
            // initializes the player again.
            errorReason.getErrorDialog(this, RECOVERY_REQUEST).show();
        } else {
            Toast.makeText(this, "error ", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RECOVERY_REQUEST) {
            getYouTubePlayerProvider().initialize(Config.YOUTUBE_API_KEY, this);
        }
    }

    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return this.youTubeView;
    }

    public static String getTitleQuietly(String url) {
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        count++;
        // Clearing the flag lets the next opened video show an ad again.
        oncead = false;
        super.onBackPressed();
    }

}
