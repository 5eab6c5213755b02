/*
 * Hosts the navigation drawer, toolbar, banner ad and a RecyclerView of videos, and keeps
 * favourites and the rating choice in the local "funtube" database. onCreate creates the local
 * tables and reads the saved rating choice. When the launching intent carries "OpenCat", it loads
 * that category's table from the bundled database at Config.dbpath into the parallel arrays vid,
 * title, description and date, and UpdateListView then turns them into adapter items. While the
 * search view is attached, its results replace those arrays with matches from every category
 * table; on detach the category is reloaded. onResume may show a rate dialog, depending on
 * PlayingVideo.count and the stored choice.
 */
package com.fenrovex.funtube;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.kobakei.ratethisapp.RateThisApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Main2Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * vid, title, description and date are the arrays UpdateListView reads; whatever refills them
     * must give all four the same length, since entries are paired by index.
     */
    String[] title, vid, description, date, allvids, allDate, allTitles, allDescriptions, categoryTitle;
    /**
     * Scratch lists that fetch_videos and searchDB fill row by row before copying them into the
     * arrays.
     */
    List<String> tempvid, temptitle, tempdescription, tempdate;

    public static boolean fetching;
    /**
     * For displaying the videos
     */
    private RecyclerView mRecyclerView;

    private AdView mAdView;

    /**
     * Vertical LinearLayoutManager for mRecyclerView
     */
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * An adapter for the RecyclerView
     */
    private Recycleadpter recycleadpter;

    /**
     * Video objects which we use to populate the adapter
     */
    Recipe[] recipes;

    /**
     * Items handed to the adapter
     */
    List<Object> recyclerItems;


    int opencat = 0;
    /**
     * Copied from the rateapp table in onCreate: 0 when no choice is stored and 2 after the user
     * picks No. The rate dialog appears only while it is 0.
     */
    int nothanks;
    private static final String TAG = "Main2Activity";
    Check_internet_connection checkingconnection_obj = new Check_internet_connection(this);

    public void onStart() {
        super.onStart();


    }

    public void onStop() {
        super.onStop();

    }

    /**
     * True while the search view is attached, false for a category list; it is passed as the third
     * adapter argument.
     */
    private boolean searchbool = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // The ads SDK is initialised before any banner is requested below.
        MobileAds.initialize(this, getString(R.string.app_id));
        // Must run before getRate, which queries the rateapp table; the query would throw if the
        // table did not exist yet.
        make_db();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        nothanks = getRate();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        Bundle bundle = getIntent().getExtras();
        // Each extra is logged through getString, so an extra that is not a String logs as null.
        if (bundle != null)
            for (String key : getIntent().getExtras().keySet()) {
                Log.d(TAG, "Key: " + key + " Value: " + getIntent().getExtras().getString(key));
            }
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("76839FEA678D04FC358D68285295C763").build();
        mAdView.loadAd(adRequest);

        // OpenCat is an index into Config.dbNames; if present but not an int, getIntExtra falls
        // back to 0, the first category. Without the extra, vid stays null and no list is built
        // until a search runs.
        if (getIntent().hasExtra("OpenCat")) {
            fetch_videos(Config.dbNames[getIntent().getIntExtra("OpenCat", 0)]);
            if (getIntent().hasExtra("Title")) {
                getSupportActionBar().setTitle(getIntent().getStringExtra("Title"));
            }
            UpdateListView();
        }

    }

    /**
     * Each statement uses "if not exists", so running this on every launch leaves existing tables
     * and rows untouched.
     */
    public void make_db() {
        SQLiteDatabase sql = openOrCreateDatabase("funtube", Context.MODE_PRIVATE, null);
        sql.execSQL("create table if not exists favs(title varchar,link varchar,date varchar,description varchar)");
        sql.execSQL("create table if not exists currentDate(date varint)");
        sql.execSQL("create table if not exists rateapp(nothanks varint)");

        sql.close();
    }

    @Override
    protected void onResume() {
        // The dialog shows only when the count is exactly 3 and no No choice is stored. The count
        // is then bumped to 4, so the next resume skips it. Yes opens the store page and No stores
        // the refusal. Cancel sets the count to -10, so it would take 13 increments to reach 3
        // again.
        if (PlayingVideo.count == 3 && nothanks == 0) {

            RateThisApp.setCallback(new RateThisApp.Callback() {
                @Override
                public void onYesClicked() {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=funny.videos.pubg.mobile.best.b2019"));
                    startActivity(intent);


                }

                @Override
                public void onNoClicked() {
                    Insert_nothanks();
                }

                @Override
                public void onCancelClicked() {
                    PlayingVideo.count = -10;
                }
            });

            PlayingVideo.count++;
            RateThisApp.showRateDialog(this);
        }

        super.onResume();
    }

    /**
     * Keeps rateapp at one row: any existing rows are deleted before the value 2 is inserted, so
     * getRate returns 2 on later launches and the dialog condition in onResume fails.
     */
    public void Insert_nothanks() {
        SQLiteDatabase sql = openOrCreateDatabase("funtube", Context.MODE_PRIVATE, null);
        Cursor rows = sql.rawQuery("select * from rateapp", null);
        if (rows.getCount() >= 1) {
            sql.delete("rateapp", null, null);
        }
        rows.close();
        sql.execSQL("insert into rateapp values('2'); ");
        sql.close();
    }

    /**
     * Returns nothanks from the first rateapp row, or 0 when the table is empty; the count check
     * guards the read, so the result of moveToFirst is not needed.
     */
    public int getRate() {
        int rating = 0;
        SQLiteDatabase sql = openOrCreateDatabase("funtube", Context.MODE_PRIVATE, null);
        Cursor cur = sql.rawQuery("select * from rateapp", null);

        cur.moveToFirst();
        if (cur.getCount() > 0) {
            rating = cur.getInt(cur.getColumnIndex("nothanks"));
        }
        cur.close();
        sql.close();
        return rating;
    }

    /**
     * Loads every row of the named category table in random order. The name goes straight into the
     * SQL, so it must be one of Config.dbNames. Rows whose title is the text "null" are dropped,
     * and descriptions are stored as empty strings.
     */
    public void fetch_videos(String alltable) {
        // Without a create flag, the file at Config.dbpath must already exist, or openDatabase
        // throws.
        SQLiteDatabase sql = SQLiteDatabase.openDatabase(Config.dbpath, null, SQLiteDatabase.OPEN_READWRITE);
        Cursor c = sql.rawQuery("select * from " + alltable + " order  by RANDOM() ASC", null);
        tempvid = new ArrayList<>();
        temptitle = new ArrayList<>();
        tempdate = new ArrayList<>();
        tempdescription = new ArrayList<>();
        int count = 0;

        if (c.moveToLast()) {
            do {
                if (!c.getString(c.getColumnIndex("title")).equals("null")) {
                    tempvid.add(c.getString(c.getColumnIndex("link")));
                    // replaceAll takes a regex, so the question mark is escaped; every ? in the
                    // title is removed.
                    temptitle.add(c.getString(c.getColumnIndex("title")).replaceAll("\\?", ""));
                    tempdescription.add("");
                    count++;
                }
            } while (c.moveToPrevious());
        }
        c.close();

        vid = new String[count];
        title = new String[count];
        date = new String[count];
        description = new String[count];
        // count matches the size of the filled lists, so toArray fills these presized arrays in
        // place, and copyOfRange then gives same-length copies.
        String[] vidArray = new String[count];
        String[] titleArray = new String[count];
        String[] descriptionArray = new String[count];
        String[] dateArray = new String[count];
        tempvid.toArray(vidArray);
        temptitle.toArray(titleArray);
        tempdate.toArray(dateArray);
        tempdescription.toArray(descriptionArray);


        vid = Arrays.copyOfRange(vidArray, 0, count);
        title = Arrays.copyOfRange(titleArray, 0, count);
        date = Arrays.copyOfRange(dateArray, 0, count);
        description = Arrays.copyOfRange(descriptionArray, 0, count);

        sql.close();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main2, menu);
        // Looked up again here because the search listeners below hide and show the banner.
        mAdView = findViewById(R.id.adView);

        MenuItem searchitem = menu.findItem(R.id.action_search);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

            if (searchitem != null) {
                SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchitem);
                if (searchView != null) {
                    searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

                    // Submitting and every text change both rerun the whole search and rebuild the
                    // list. Returning false lets the SearchView also apply its default handling.
                    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String s) {
                            searchDB(s);
                            mAdView.setVisibility(View.GONE);
                            UpdateListView();
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String s) {
                            searchDB(s);
                            mAdView.setVisibility(View.GONE);
                            UpdateListView();
                            return false;
                        }
                    });
                    // Attaching enters search mode with an empty list, because searchDB("") clears
                    // the arrays. Detaching shows the banner again and, on a category screen,
                    // reloads that category in a new random order.
                    searchView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                            searchDB("");
                            mAdView.setVisibility(View.GONE);
                            searchbool = true;
                            UpdateListView();
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                            mAdView.setVisibility(View.VISIBLE);
                            // searchbool is reset only inside this branch, so without OpenCat it
                            // stays true and the last search results remain listed.
                            if (getIntent().hasExtra("OpenCat")) {
                                fetch_videos(Config.dbNames[getIntent().getIntExtra("OpenCat", 0)]);
                                searchbool = false;
                                UpdateListView();
                            }
                            Log.d("SearchView", "is detached");
                        }
                    });
                    searchView.setQueryHint("Search");
                    searchView.setIconifiedByDefault(false);


                }
            }
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Share hands a plain-text message to any app that accepts ACTION_SEND; Rate us opens the
        // store page; any other item only closes the drawer.
        if (id == R.id.nav_share) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, "Hey check out this Hairstyle app at: " + "https://play.google.com/store/apps/details?id=funny.videos.pubg.mobile.best.b2019");
            intent.setType("text/plain");
            startActivity(intent);
        } else if (id == R.id.nav_rateus) {
            Rate_us();
        }


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    public void Rate_us() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=funny.videos.pubg.mobile.best.b2019")));
    }

    /**
     * Searches every table in Config.dbNames for rows whose title or description contains the
     * query, and replaces the four arrays with the matches, grouped by table in dbNames order. For
     * example, the query "it's" becomes "its" and matches "%its%" in either column. SQLite LIKE
     * ignores ASCII case, so "Fail" also matches "fail". An empty query, including one made only
     * of quotes, skips the database and leaves all four arrays empty.
     */
    public void searchDB(String query) {
        // Single quotes are stripped so the query text cannot end the SQL string literal
        query = query.replaceAll("'", "");
        if (!query.equals("")) {
            SQLiteDatabase sql = SQLiteDatabase.openDatabase(Config.dbpath, null, SQLiteDatabase.OPEN_READWRITE);
            // One cursor per category table. All are opened before any is read, and each is closed
            // once its rows are copied.
            Cursor[] c = new Cursor[Config.dbNames.length];
            for (int i = 0; i < c.length; i++)
                c[i] = sql.rawQuery("select * from " + Config.dbNames[i] + " where description like " + "'%" + query + "%' or title like '%" + query + "%'", null);

            for (Cursor c2 : c)
                c2.getCount();
            tempvid = new ArrayList<>();
            temptitle = new ArrayList<>();
            tempdate = new ArrayList<>();
            tempdescription = new ArrayList<>();
            int count = 0;

            for (int i = 0; i < c.length; i++) {
                if (c[i].moveToLast()) {
                    do {

                        // A row is kept only when its title is not the text "null"; every ? is
                        // removed from its title and description before storing.
                        if (!c[i].getString(c[i].getColumnIndex("title")).equals("null")) {
                            tempvid.add(c[i].getString(c[i].getColumnIndex("link")));
                            temptitle.add(c[i].getString(c[i].getColumnIndex("title")).replaceAll("\\?", ""));
                            tempdescription.add(c[i].getString(c[i].getColumnIndex("description")).replaceAll("\\?", ""));
                            count++;
                        }
                    } while (c[i].moveToPrevious());

                }
                c[i].close();
            }

            vid = new String[count];
            title = new String[count];
            date = new String[count];
            description = new String[count];
            String[] vidArray = new String[count];
            String[] titleArray = new String[count];
            String[] descriptionArray = new String[count];
            String[] dateArray = new String[count];
            tempvid.toArray(vidArray);
            temptitle.toArray(titleArray);
            tempdate.toArray(dateArray);
            tempdescription.toArray(descriptionArray);


            vid = Arrays.copyOfRange(vidArray, 0, count);
            title = Arrays.copyOfRange(titleArray, 0, count);
            date = Arrays.copyOfRange(dateArray, 0, count);
            description = Arrays.copyOfRange(descriptionArray, 0, count);

            sql.close();
        } else {
            vid = new String[0];
            title = new String[0];
            date = new String[0];
            description = new String[0];
        }
    }


    /**
     * Builds a new layout manager and adapter on each call instead of updating the old ones. vid
     * must be non-null, and title, description and date must be at least as long, since entries
     * are paired by index.
     */
    void UpdateListView() {
        mRecyclerView = findViewById(R.id.listview);
        // Set various properties on our RecyclerView

        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        // Initialize our Recipes

        recipes = new Recipe[vid.length];

        recyclerItems = new ArrayList<>();

        for (int i = 0; i < vid.length; i++) {
            // Add a Recipe
            recipes[i] = new Recipe(vid[i], title[i], description[i], date[i]);
            recyclerItems.add(recipes[i]);
        }
        // Create the recycleadpter and pass the List of recipes
        recycleadpter = new Recycleadpter(this, recyclerItems, searchbool);
        mRecyclerView.setAdapter(recycleadpter);

    }
}
