package com.fenrovex.funtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() throws Exception {
        Fixtures.freshStart();
    }

    @Test
    public void onlineLaunchCreatesTablesAndOpensHome() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        Intent next = Fixtures.awaitStarted(splash);
        assertEquals(TabbedNewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        SQLiteDatabase db = splash.openOrCreateDatabase("funtube", 0, null);
        for (String table : new String[]{"favs", "currentDate", "rateapp"}) {
            db.rawQuery("select * from " + table, null).close();
        }
        db.close();
    }
}
