/*
 * Checks the category screen, Main2Activity, opened with an OpenCat index and a Title extra. Its
 * list must show only the rows of that category's table. The toolbar search must list matches from
 * every table and restore the category when closed. The drawer's share and rate entries must start
 * the expected intents, and a resume after three played videos must raise the rating dialog. Each
 * test starts from the bundled database plus the three rows added in setUp.
 */
package com.fenrovex.funtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {

    @Before
    public void setUp() throws Exception {
        Fixtures.freshStart();
        // Two rows go into table 2 and one into table 6. The trailing '?' and the 'null' title let
        // the tests check that the mark is stripped and that row is dropped, leaving 'Voice chat'
        // as category 2's only entry.
        Fixtures.addVideo(Config.dbNames[2], "Voice chat?", "v1", "funny talk");
        Fixtures.addVideo(Config.dbNames[2], "null", "v2", "funny but broken");
        Fixtures.addVideo(Config.dbNames[6], "Funny fall", "v3", "wtf");
    }

    private static Main2Activity openCategory(int index) {
        Intent open = new Intent().putExtra("OpenCat", index).putExtra("Title", Config.playlists[index]);
        Main2Activity category = Robolectric.buildActivity(Main2Activity.class, open).setup().get();
        // Runs whatever setup posted to the main thread, so the list is filled before it is read.
        ShadowLooper.idleMainLooper();
        return category;
    }

    @Test
    public void categoryScreenListsThatTableUnderItsName() {
        Main2Activity category = openCategory(2);

        assertEquals(Config.playlists[2], category.getSupportActionBar().getTitle().toString());
        assertEquals(Arrays.asList("Voice chat"), Fixtures.titles(category.getWindow().getDecorView()));
    }

    @Test
    public void searchListsMatchesOfAllTablesAndClosingReloadsTheCategory() {
        Main2Activity category = openCategory(2);
        View banner = category.findViewById(R.id.adView);
        View screen = category.getWindow().getDecorView();
        MenuItem search = ((Toolbar) category.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);

        search.expandActionView();
        // Opening the search empties the list and hides the banner before any query is typed.
        assertEquals(0, Fixtures.titles(screen).size());
        assertEquals(View.GONE, banner.getVisibility());
        ((SearchView) search.getActionView()).setQuery("funny", false);
        // 'Funny fall' matches only by title and 'Voice chat' only by description, so both fields
        // must be searched. The 'null' row also matches but must stay out. The titles are sorted
        // because rows from several tables come back in no fixed order.
        assertEquals(Arrays.asList("Funny fall", "Voice chat"), Fixtures.sortedTitles(screen));
        // The adapter's search flag must be set while results are shown.
        assertTrue(((Recycleadpter) ((android.support.v7.widget.RecyclerView) category.findViewById(R.id.listview))
                .getAdapter()).search);

        // Closing the search must reload table 2's rows and bring the banner back.
        search.collapseActionView();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Arrays.asList("Voice chat"), Fixtures.titles(screen));
    }

    @Test
    public void drawerSharesAndRatesAndBackClosesIt() {
        Main2Activity category = openCategory(0);
        NavigationView drawerMenu = category.findViewById(R.id.nav_view);

        // performIdentifierAction runs the menu item's handler directly, without opening the
        // drawer first.
        drawerMenu.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent share = shadowOf(category).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(
                "https://play.google.com/store/apps/details?id=funny.videos.pubg.mobile.best.b2019"));
        drawerMenu.getMenu().performIdentifierAction(R.id.nav_rateus, 0);
        assertEquals("market://details?id=funny.videos.pubg.mobile.best.b2019",
                shadowOf(category).getNextStartedActivity().getDataString());

        DrawerLayout drawer = category.findViewById(R.id.drawer_layout);
        // The drawer opens without animation; back must then close it instead of finishing the
        // activity.
        drawer.openDrawer(GravityCompat.START, false);
        category.onBackPressed();
        // Sixty frames of 16 ms give about a second of looper time, with computeScroll advancing
        // the slide after each frame.
        for (int frame = 0; frame < 60; frame++) {
            // Robolectric draws nothing, so the drawer's closing slide is stepped here
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(category.isFinishing());
    }

    @Test
    public void resumingAfterThreeVideosAsksForARating() {
        // PlayingVideo.count is static, so setting it to 3 before the screen opens is what makes
        // its resume raise the dialog; freshStart sets it back to 0 for the next test.
        PlayingVideo.count = 3;
        Main2Activity category = openCategory(0);

        // The negative button must store rate value 2, as in the home screen's test.
        Fixtures.choose(DialogInterface.BUTTON_NEGATIVE);

        assertEquals(2, category.getRate());
    }
}
