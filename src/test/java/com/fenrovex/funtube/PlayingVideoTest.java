/*
 * Checks the video screen, PlayingVideo, which is built from vid, title and description extras.
 * Tapping a home-list row must open it with that row's data. Its favourite button must add and
 * remove a row in funtube's favs table and swap its icon. The static oncead flag must be set once
 * per visit and cleared by back. Icons are told apart by the drawable resource the button's
 * background was created from.
 */
package com.fenrovex.funtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PlayingVideoTest {

    @Before
    public void setUp() throws Exception {
        Fixtures.freshStart();
        // the home screen creates the funtube tables, as on every start of the app
        Robolectric.buildActivity(TabbedNewActivity.class).setup();
    }

    /**
     * The title and description are derived from the id, so stored values can be predicted: 'v1'
     * gives 'Title v1' and 'About v1'.
     */
    private static Intent video(String vid) {
        return new Intent().putExtra("vid", vid).putExtra("title", "Title " + vid)
                .putExtra("description", "About " + vid);
    }

    private static int iconOf(PlayingVideo playing) {
        // The shadow records the resource id a drawable was inflated from: favorites_icon_png_12
        // means not saved and keditbookmarks means saved.
        return shadowOf(playing.favb.getBackground()).getCreatedFromResId();
    }

    @Test
    public void tappingARowPlaysThatVideo() throws Exception {
        Fixtures.addVideo(Config.dbNames[3], "Salty", "abc123", "A salty death");
        TabbedNewActivity home = Robolectric.buildActivity(TabbedNewActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // fragments.get(0) is the home tab. The bundled tables hold no videos, so the added row is
        // child 0.
        RecyclerView list = home.fragments.get(0).getView().findViewById(R.id.listview);

        list.getChildAt(0).performClick();

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayingVideo.class.getName(), started.getComponent().getClassName());
        PlayingVideo playing = Robolectric.buildActivity(PlayingVideo.class, started).setup().get();
        assertEquals("A salty death", ((TextView) playing.findViewById(R.id.textView)).getText().toString());
        // The video id must appear as the text of youtube_view.
        assertEquals("abc123", ((TextView) playing.findViewById(R.id.youtube_view)).getText().toString());
        // A video not yet in favs opens with the unsaved icon.
        assertEquals(R.drawable.favorites_icon_png_12, iconOf(playing));
    }

    @Test
    public void favouriteButtonAddsAndRemovesTheVideo() {
        PlayingVideo playing = Robolectric.buildActivity(PlayingVideo.class, video("v1")).setup().get();

        playing.favb.performClick();
        // The row is read from the same funtube database the screen writes to, with columns in the
        // favs order.
        SQLiteDatabase db = playing.openOrCreateDatabase("funtube", 0, null);
        Cursor row = db.rawQuery("select title, link, date, description from favs", null);
        assertTrue(row.moveToFirst());
        assertEquals("Title v1", row.getString(0));
        assertEquals("v1", row.getString(1));
        // The date column must hold today's date in yyyy/MM/dd form.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), row.getString(2));
        assertEquals("About v1", row.getString(3));
        row.close();
        assertEquals(R.drawable.keditbookmarks, iconOf(playing));
        // A new screen for the same id checks favs when created, so it opens with the saved icon.
        PlayingVideo reopened = Robolectric.buildActivity(PlayingVideo.class, video("v1")).setup().get();
        assertEquals(R.drawable.keditbookmarks, iconOf(reopened));

        // A second click on a saved video deletes its row: the table ends empty and the icon flips
        // back.
        reopened.favb.performClick();
        assertEquals(0, db.rawQuery("select * from favs", null).getCount());
        assertEquals(R.drawable.favorites_icon_png_12, iconOf(reopened));
        db.close();
    }

    @Test
    public void interstitialShowsOnceUntilBackIsPressed() {
        ActivityController<PlayingVideo> first = Robolectric.buildActivity(PlayingVideo.class, video("v1")).setup();
        // InterstitialAd.loadAd posts its loaded callback to the main looper, so the flag can only
        // be seen set after idling.
        ShadowLooper.idleMainLooper();
        assertTrue(PlayingVideo.oncead);

        // Back raises the play count from 0 to 1 and clears oncead, so the next screen's ad sets
        // it again.
        first.get().onBackPressed();
        assertEquals(1, PlayingVideo.count);
        assertFalse(PlayingVideo.oncead);
        Robolectric.buildActivity(PlayingVideo.class, video("v2")).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(PlayingVideo.oncead);
    }
}
