/*
 * Checks the home screen, TabbedNewActivity, a three-tab pager whose fragments the activity
 * exposes. The first tab mixes rows from the video tables, the second shows one tile per playlist,
 * and the third lists favourites. The tests also cover the rating prompt raised when
 * PlayingVideo.count is 3 and the toolbar search that swaps the tabs for one results page. open()
 * builds and idles a new activity each time, so a later call sees rows added since the last one.
 */
package com.fenrovex.funtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TabbedNewActivityTest {

    @Before
    public void setUp() throws Exception {
        Fixtures.freshStart();
    }

    private TabbedNewActivity open() {
        TabbedNewActivity home = Robolectric.buildActivity(TabbedNewActivity.class).setup().get();
        // Idling runs work posted during setup, so the lists are filled before they are read.
        ShadowLooper.idleMainLooper();
        return home;
    }

    @Test
    public void homeListsUsableVideosOfAllTablesWithoutQuestionMarks() throws Exception {
        // One title carries a '?' and one is 'null'. The home list must strip the mark and skip
        // that row. The two remaining titles are compared sorted, because their order is not
        // fixed.
        Fixtures.addVideo(Config.dbNames[0], "Lucky shot?", "vid1", "desc one");
        Fixtures.addVideo(Config.dbNames[8], "Big fail", "vid2", "desc two");
        Fixtures.addVideo(Config.dbNames[4], "null", "vid3", "broken row");

        TabbedNewActivity home = open();

        View page = home.fragments.get(0).getView();
        assertEquals(Arrays.asList("Big fail", "Lucky shot"), Fixtures.sortedTitles(page));
        // With rows present, the empty-list text must be hidden.
        assertEquals(View.GONE, page.findViewById(R.id.textView2).getVisibility());
    }

    @Test
    public void homeKeepsAtMostFiftyVideosAndShowsEmptyTextWhenNone() throws Exception {
        TabbedNewActivity empty = open();
        assertEquals(View.VISIBLE, empty.fragments.get(0).getView().findViewById(R.id.textView2).getVisibility());

        // Sixty rows are spread over tables 0 to 8 by i % 9: tables 0 to 5 get seven each and
        // tables 6 to 8 get six, 42 + 18 = 60. A new home screen must still list exactly 50.
        for (int i = 0; i < 60; i++) {
            Fixtures.addVideo(Config.dbNames[i % 9], "Video " + i, "vid" + i, "");
        }
        assertEquals(50, Fixtures.titles(open().fragments.get(0).getView()).size());
    }

    @Test
    public void categoriesListPlaylistsInAlternatingColoursAndOpenOne() {
        TabbedNewActivity home = open();
        ViewGroup grid = home.fragments.get(1).getView().findViewById(R.id.gridlay14);

        assertEquals(Config.playlists.length, grid.getChildCount());
        // Tiles alternate colours by index: even tiles use primary_material_dark and odd tiles use
        // background_material_dark, so tile 2 takes colours[0].
        int[] colours = {ContextCompat.getColor(home, R.color.primary_material_dark),
                ContextCompat.getColor(home, R.color.background_material_dark)};
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView title = grid.getChildAt(i).findViewWithTag("cattitle");
            assertEquals(Config.playlists[i], title.getText().toString());
            assertEquals(colours[i % 2], ((ColorDrawable) title.getBackground()).getColor());
        }

        // Tapping tile 2 must open the category screen with OpenCat 2 and that playlist's name as
        // Title, the same extras the category tests send.
        grid.getChildAt(2).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("OpenCat", -1));
        assertEquals(Config.playlists[2], started.getStringExtra("Title"));
    }

    @Test
    public void favouritesTabListsNewestFirstWhenSelectedAndOnResume() {
        ActivityController<TabbedNewActivity> controller = Robolectric.buildActivity(TabbedNewActivity.class).setup();
        TabbedNewActivity home = controller.get();
        ViewPager pager = home.findViewById(R.id.container);
        // Selecting page 2 makes the favourites fragment load; with favs empty, its empty-list
        // text shows.
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, home.favfrag.getView().findViewById(R.id.textView2).getVisibility());

        // Favourites are added through PlayingVideo. The raw insert between them puts a 'null'
        // title in favs, which must not be listed.
        favourite("old");
        SQLiteDatabase favs = home.openOrCreateDatabase("funtube", 0, null);
        favs.execSQL("insert into favs values('null', 'gone', '', '')");
        favs.close();
        favourite("new");
        // Switching away and back reloads the list, which must come out newest first.
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        assertEquals(Arrays.asList("Title new", "Title old"), Fixtures.titles(home.favfrag.getView()));

        favourite("newest");
        // A pause and resume must also reload the list, picking up 'newest' at the top.
        controller.pause().resume();
        assertEquals(Arrays.asList("Title newest", "Title new", "Title old"), Fixtures.titles(home.favfrag.getView()));
    }

    /**
     * Favourites a video by clicking the button on a PlayingVideo screen built for that id, so the
     * row's title is 'Title ' plus the id.
     */
    private static void favourite(String vid) {
        Intent video = new Intent().putExtra("vid", vid).putExtra("title", "Title " + vid).putExtra("description", "");
        Robolectric.buildActivity(PlayingVideo.class, video).setup().get().favb.performClick();
    }

    @Test
    public void ratePromptAfterThreeVideosStoresNoThanks() {
        PlayingVideo.count = 3;
        TabbedNewActivity home = open();

        Fixtures.choose(DialogInterface.BUTTON_NEGATIVE);

        // The negative choice stores rate 2, and after it a later open with count 3 must raise no
        // dialog.
        assertEquals(2, home.getRate());
        PlayingVideo.count = 3;
        // Resetting clears the record of the first dialog, so a null afterwards proves no new one
        // was shown.
        ShadowAlertDialog.reset();
        open();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void ratePromptCancelPutsCountBackAndYesOpensTheStore() {
        PlayingVideo.count = 3;
        TabbedNewActivity home = open();
        // The neutral choice sets the count to -10. Since back on a video adds one, thirteen more
        // plays bring it to 3 again.
        Fixtures.choose(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(-10, PlayingVideo.count);

        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // The toolbar's rate item raises the dialog on demand; its positive button must open the
        // store page with ACTION_VIEW.
        toolbar.getMenu().performIdentifierAction(R.id.action_rateus, 0);
        Fixtures.choose(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=funny.videos.pubg.mobile.best.b2019", store.getDataString());
    }

    @Test
    public void searchShowsOnePageOfMatchesFromAllTablesAndClosingRestoresTabs() throws Exception {
        Fixtures.addVideo(Config.dbNames[1], "Perfect jump?", "v1", "timing");
        Fixtures.addVideo(Config.dbNames[7], "Crash", "v2", "a perfect fail");
        Fixtures.addVideo(Config.dbNames[2], "Voice chat", "v3", "talk");
        Fixtures.addVideo(Config.dbNames[5], "null", "v4", "perfect but broken");
        TabbedNewActivity home = open();
        MenuItem search = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        TabLayout tabs = home.findViewById(R.id.tabs);
        ViewPager pager = home.findViewById(R.id.container);
        // Starting on the favourites page checks that search replaces the tabs whichever page is
        // showing.
        pager.setCurrentItem(2);

        search.expandActionView();
        ShadowLooper.idleMainLooper();
        assertEquals(1, tabs.getTabCount());
        assertEquals("Search Results", tabs.getTabAt(0).getText().toString());
        SearchView query = (SearchView) search.getActionView();
        // 'perfect' matches 'Perfect jump?' by title and 'Crash' by description. The 'null' row
        // matches but must stay out, and the '?' must be stripped.
        query.setQuery("perfect", false);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Crash", "Perfect jump"), Fixtures.sortedTitles(pager));
        // No row contains 'it's', so even a submitted query with an apostrophe must leave the list
        // empty.
        query.setQuery("it's", true);
        assertEquals(0, Fixtures.titles(pager).size());
        // An empty query must show no rows rather than every row.
        query.setQuery("", false);
        assertEquals(0, Fixtures.titles(pager).size());

        // Closing the search must bring back all three tabs, with Favorites third.
        search.collapseActionView();
        ShadowLooper.idleMainLooper();
        assertEquals(3, tabs.getTabCount());
        assertEquals("Favorites", tabs.getTabAt(2).getText().toString());
        // A favourite added after the search closes must appear once page 2 is selected, so the
        // restored favourites fragment still reloads.
        favourite("v3");
        pager.setCurrentItem(2);
        assertEquals(Arrays.asList("Title v3"), Fixtures.titles(home.favfrag.getView()));
    }
}
