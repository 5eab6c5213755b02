package com.fenrovex.funtube;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Shared set-up for the tests: a fresh video database, rows in it, and the network switch. */
final class Fixtures {

    private Fixtures() {
    }

    /**
     * Config.dbpath is a file of this machine: remove it so each test starts from the bundled
     * copy, clear PlayingVideo's counters, and keep Picasso off the network.
     */
    static void freshStart() throws IOException {
        new File(Config.dbpath).delete();
        PlayingVideo.count = 0;
        PlayingVideo.oncead = false;
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication())
                    .downloader(new Downloader() {
                        @Override
                        public Response load(Uri uri, int networkPolicy) throws IOException {
                            throw new IOException("tests fetch no thumbnails");
                        }

                        @Override
                        public void shutdown() {
                        }
                    }).build());
        } catch (IllegalStateException alreadySet) {
            // the same offline Picasso from an earlier test of this sandbox
        }
    }

    /** Copies the bundled database as the app does, then adds one video to a category table. */
    static void addVideo(String table, String title, String link, String description) throws IOException {
        new DataBaseHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(Config.dbpath, null, SQLiteDatabase.OPEN_READWRITE);
        addRow(db, table, title, link, description);
        db.close();
    }

    /** One row in the favs form (title, link, date, description) that every video table has. */
    static void addRow(SQLiteDatabase db, String table, String title, String link, String description) {
        ContentValues row = new ContentValues();
        row.put("title", title);
        row.put("link", link);
        row.put("date", "2026/01/01");
        row.put("description", description);
        db.insert(table, null, row);
    }

    static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
    }

    /** The titles that a list of the app's shows, in its order. */
    static List<String> titles(View screen) {
        RecyclerView list = screen.findViewById(R.id.listview);
        List<String> titles = new ArrayList<>();
        for (Object item : ((Recycleadpter) list.getAdapter()).recycleritems) {
            titles.add(((Recipe) item).title);
        }
        return titles;
    }

    /** The same titles in alphabetical order, for lists that the app shuffles or groups by table. */
    static List<String> sortedTitles(View screen) {
        List<String> titles = titles(screen);
        Collections.sort(titles);
        return titles;
    }

    /** Presses a button of the dialog on screen, as the rate dialog's choices. */
    static void choose(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the activity that a screen starts, also from a thread of its own. */
    static Intent awaitStarted(Activity activity) throws InterruptedException {
        for (int tries = 0; tries < 500 && shadowOf(activity).peekNextStartedActivity() == null; tries++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return shadowOf(activity).getNextStartedActivity();
    }
}
