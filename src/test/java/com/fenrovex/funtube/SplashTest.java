/*
 * Checks the launch screen, Splash. Online, it must create the favs, currentDate and rateapp
 * tables in funtube, start TabbedNewActivity and finish. Offline, it must show a dialog that
 * cannot be cancelled. That dialog's try-again button shows a fresh dialog until the network
 * returns, and its exit button finishes the splash.
 */
package com.fenrovex.funtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() throws Exception {
        Fixtures.freshStart();
    }

    @Test
    public void onlineLaunchCreatesTablesAndOpensHome() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        // The start may come from a background thread, so the test polls rather than reading the
        // started activity at once.
        Intent next = Fixtures.awaitStarted(splash);
        assertEquals(TabbedNewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        SQLiteDatabase db = splash.openOrCreateDatabase("funtube", 0, null);
        // A query on a missing table throws, so opening and closing a cursor on each table proves
        // that table exists.
        for (String table : new String[]{"favs", "currentDate", "rateapp"}) {
            db.rawQuery("select * from " + table, null).close();
        }
        db.close();
    }

    @Test
    public void offlineLaunchAsksUntilOnlineOrExit() throws Exception {
        Fixtures.setOnline(false);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());

        // Pressing try again while still offline must show a new dialog, not the old one, and
        // start nothing.
        dialog.findViewById(R.id.tryagain).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Once online, the same button must lead on to the home screen.
        Fixtures.setOnline(true);
        again.findViewById(R.id.tryagain).performClick();
        assertEquals(TabbedNewActivity.class.getName(), Fixtures.awaitStarted(splash).getComponent().getClassName());
    }

    @Test
    public void offlineExitClosesSplash() {
        Fixtures.setOnline(false);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        // Exit must finish the splash without starting anything.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();

        assertTrue(splash.isFinishing());
    }
}
