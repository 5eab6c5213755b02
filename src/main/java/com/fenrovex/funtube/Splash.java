/*
 * onCreate first runs make_db so the favs, currentDate and rateapp tables exist, then getDate
 * reads currentDate, and then internet_dialog branches on connectivity. Offline, the dialog cannot
 * be cancelled; its retry button dismisses it and calls internet_dialog again, so the check
 * repeats until the network is found or the user exits.
 */
package com.fenrovex.funtube;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;

/**
 * Launch screen. It creates the tables and reads the stored date. Online, it moves on to
 * TabbedNewActivity, the home screen; offline, it shows a retry dialog.
 */
public class Splash extends AppCompatActivity {

    String []link;
    String []title;
    String []description;
    String [] date;
    /**
     * currentDate holds the value read by getDate, or 0 when the currentDate table has no rows.
     */
    int count=0, totalCount, pages=0, currentDate;
    SQLiteDatabase db_connect;
    Cursor db_cursor;
    String  nextPageToken, version, db_version,now;
    TextView loadingtext;
    private AlarmManager manager;
    private PendingIntent pendingIntent;

    Check_internet_connection checkingconnection_obj = new Check_internet_connection(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        MobileAds.initialize(this,
                getString(R.string.app_id));
        // Must run before getDate, because querying a missing currentDate table would throw an
        // SQLiteException.
        make_db();

        currentDate = getDate();
        internet_dialog();

    }

    public void internet_dialog(){
        if (checkingconnection_obj.isNetworkAvailable()) {
            ProgressBar pg = findViewById(R.id.progressBar);
            // The thread starts TabbedNewActivity and finishes this screen at once, with no delay.
            Thread timer = new Thread() {
                public void run() {
                    try {
                        Intent intent = new Intent(Splash.this, TabbedNewActivity.class);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            timer.start();
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.internet_dialog);
            // Back presses and taps outside do nothing, so the user must pick retry or exit.
            dialog.setCancelable(false);
            Button tryagain = dialog.findViewById(R.id.tryagain);
            Button exit = dialog.findViewById(R.id.exit);
            tryagain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Each retry builds a fresh dialog if still offline, because the old one has
                    // been dismissed.
                    internet_dialog();
                }
            });
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishes only this screen; nothing is launched, so the app closes from the
                    // launch screen.
                    Splash.this.finish();
                }
            });
            dialog.show();
        }
    }

    public void make_db() {
        db_connect = openOrCreateDatabase("funtube", MODE_PRIVATE, null);
        // PlayingVideo inserts by position and relies on this column order: title, link, date,
        // description.
        db_connect.execSQL("create table if not exists favs(title varchar,link varchar,date varchar,description varchar)");
        // SQLite gives a column declared varint integer affinity because the type name contains
        // INT.
        db_connect.execSQL("create table if not exists currentDate(date varint)");
        db_connect.execSQL("create table if not exists rateapp(nothanks varint)");
        db_connect.close();
    }


    public int getDate() {
        db_connect = openOrCreateDatabase("funtube", MODE_PRIVATE, null);
        db_cursor = db_connect.rawQuery("select * from currentDate", null);
        // When there are several rows, only the first is read; the count check keeps getInt from
        // reading an empty cursor.
        db_cursor.moveToFirst();
        if (db_cursor.getCount() > 0) {
            currentDate = db_cursor.getInt(db_cursor.getColumnIndex("date"));
        } else {
            currentDate = 0;
        }
        db_cursor.close();
        db_connect.close();
        return currentDate;
    }


}
