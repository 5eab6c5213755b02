/*
 * Checks the search activity driven by ACTION_SEARCH intents carrying a QUERY extra. Matches come
 * from descriptions in the bfast, diserts, dinner and hhour tables and are listed by title. A
 * tapped result starts PlayingVideo with that row's fields, or only shows a toast when offline.
 * The controller is kept in a field so later searches reach the same activity through newIntent.
 */
package com.fenrovex.funtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private ActivityController<search> controller;

    @Before
    public void setUp() throws Exception {
        Fixtures.freshStart();
        // a first search on a fresh install finds its tables empty; the rows come in after it
        controller = Robolectric.buildActivity(search.class, searchIntent("quick")).setup();
        // The rows go into the funtube database the first search opened. 'Quick drinks' has the
        // query only in its title, and one row has a 'null' title, so both must be left out.
        SQLiteDatabase db = controller.get().openOrCreateDatabase("funtube", 0, null);
        Fixtures.addRow(db, "bfast", "Eggs", "e1", "quick breakfast");
        Fixtures.addRow(db, "diserts", "Cake", "c1", "quick dessert");
        Fixtures.addRow(db, "dinner", "null", "n1", "quick but broken");
        Fixtures.addRow(db, "hhour", "Quick drinks", "d1", "cocktails");
        db.close();
    }

    private static Intent searchIntent(String query) {
        return new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
    }

    private ListView searchFor(String query) {
        // newIntent delivers a new search to the existing activity, which runs the query again
        // over the rows now present.
        controller.newIntent(searchIntent(query));
        return controller.get().findViewById(R.id.listview);
    }

    @Test
    public void searchIntentListsDescriptionMatchesAndOpensOneWhenOnline() {
        ListView results = searchFor("quick");

        // The title array holds results in table order, bfast then diserts, so 'Eggs' comes before
        // 'Cake'.
        assertEquals(Arrays.asList("Eggs", "Cake"), Arrays.asList(controller.get().title));
        assertEquals(2, results.getAdapter().getCount());
        // Position 1 is 'Cake', the second result.
        results.performItemClick(null, 1, 0);
        Intent play = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PlayingVideo.class.getName(), play.getComponent().getClassName());
        assertEquals("c1", play.getStringExtra("vid"));
        assertEquals("Cake", play.getStringExtra("title"));
        assertEquals("quick dessert", play.getStringExtra("description"));
        // The date extra must equal the one addRow stores.
        assertEquals("2026/01/01", play.getStringExtra("date"));
    }

    @Test
    public void tappingAResultOfflineOnlyToasts() {
        ListView results = searchFor("cocktails");
        // Going offline after the search means the connection is checked at tap time.
        Fixtures.setOnline(false);

        results.performItemClick(null, 0, 0);

        // Offline, no activity starts and a toast asks the user to reconnect.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertEquals("Check your internet connection & try again", ShadowToast.getTextOfLatestToast());
    }
}
