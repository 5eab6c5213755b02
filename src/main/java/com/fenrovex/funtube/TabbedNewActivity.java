/*
 * Hosts the main screen: a tabbed pager with Home (up to 50 random videos drawn from every table
 * in Config.dbNames), Categories and Favorites, which switches to a single search-results page
 * while the toolbar search view is open. onCreate creates the local "funtube" tables and reads the
 * stored rate-prompt choice. It then calls SetupHome, which fills the fragments list, and
 * UpdatePager binds a fresh SectionsPagerAdapter to that list. Searches read the same tables with
 * LIKE matches into vid/title/date/description, and UpdateListView rebuilds the visible list from
 * those arrays. onResume reloads Favorites when it is showing and may show the rate dialog,
 * depending on PlayingVideo.count and nothanks.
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
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.kobakei.ratethisapp.RateThisApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TabbedNewActivity extends AppCompatActivity {

    /**
     * Rebuilt by each UpdatePager call; it reads the current fragments list, so that list must be
     * set before the call.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;
    /**
     * Pages for the pager: three (Home, Categories, Favorites) in home mode, one in search mode;
     * getPageTitle tells the two modes apart by this size.
     */
    List<Fragment>fragments;
    TabLayout tabLayout;
    /**
     * The Favorites page; onResume and the page listener reload it whenever page index 2 is
     * current.
     */
    ListFragment favfrag;
    Recipe[] recipes;
    /**
     * Search results from searchDB, read by UpdateListView; the four arrays share one index per
     * video.
     */
    String vid[];
    String title[];
    String date[];
    String description[];

    /**
     * Home list from FetchAllVideos, cut to at most 50 by ShuffleCurrent and kept across search
     * sessions, so SetupHome refetches only while it is empty.
     */
    String allvids[];
    String allTitles[];
    String allDescriptions[];
    String allDate[];

    /**
     * Scratch lists filled by both FetchAllVideos and searchDB before being copied into arrays.
     */
    List<String> tempvid;
    List<String> temptitle;
    List<String> tempdate;
    List<String> tempdescription;

    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRecyclerView;
    private Recycleadpter recycleadpter;
    List<Object> recyclerItems;

    /**
     * Stored rate-prompt choice from getRate: 0 when no row exists, 2 after the user picked no.
     */
    private int nothanks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabbed_new);
        MobileAds.initialize(this, getString(R.string.app_id));

        // Creates the rateapp table before getRate below queries it.
        make_db();

        nothanks=getRate();
        
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // An IOException here is only printed, so the rest of the screen is still set up.
        try {
            new DataBaseHelper(this);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        tabLayout = findViewById(R.id.tabs);
        SetupHome();

    }

    /**
     * Reads every table named in Config.dbNames, keeps rows whose title is not the literal text
     * "null", strips '?' from titles and descriptions, and fills the all* arrays before
     * ShuffleCurrent cuts them down.
     */
    void FetchAllVideos(){
        SQLiteDatabase myDB=SQLiteDatabase.openDatabase(Config.dbpath, null,SQLiteDatabase.OPEN_READWRITE);
        tempvid=new ArrayList<>();
        temptitle=new ArrayList<>();
        tempdate=new ArrayList<>();
        tempdescription=new ArrayList<>();
        Cursor c[]=new Cursor[Config.dbNames.length];
        int totalcount=0;

        for(int i=0;i<Config.dbNames.length;i++){
            // Rows come back in random order and are walked from last to first; ShuffleCurrent
            // shuffles them again afterwards.
            c[i]=myDB.rawQuery("select * from "+Config.dbNames[i]+" order  by RANDOM() ASC",null);
            int count=0;
            if(c[i].moveToLast()) {
                do {
                    // A row with the four-letter title "null" adds nothing and is not counted.
                    if (!c[i].getString(c[i].getColumnIndex("title")).equals("null")) {
                        tempvid.add(c[i].getString(c[i].getColumnIndex("link")));
                        temptitle.add(c[i].getString(c[i].getColumnIndex("title")).replaceAll("\\?", ""));
                        tempdescription.add(c[i].getString(c[i].getColumnIndex("description")).replaceAll("\\?", ""));
                        count++;
                    }
                } while (c[i].moveToPrevious());
            }
            c[i].close();
            // totalcount ends up equal to each temp list's size, so the arrays below match those
            // lists exactly.
            totalcount+=count;
        }
        allvids=new String[totalcount];
        allTitles=new String[totalcount];
        allDate=new String[totalcount];
        allDescriptions=new String[totalcount];
        String vidArray[]=new String[totalcount];
        String titleArray[]=new String[totalcount];
        String dateArray[]=new String[totalcount];
        String descriptionArray[]=new String[totalcount];
        tempvid.toArray(vidArray);
        temptitle.toArray(titleArray);
        tempdate.toArray(dateArray);
        tempdescription.toArray(descriptionArray);
        allvids=Arrays.copyOfRange(vidArray,0,totalcount);
        allTitles=Arrays.copyOfRange(titleArray,0,totalcount);
        allDate=Arrays.copyOfRange(dateArray,0,totalcount);
        allDescriptions=Arrays.copyOfRange(descriptionArray,0,totalcount);

        // For example, 120 collected videos are shuffled and cut to 50.
        ShuffleCurrent(50);
        myDB.close();


    }
    /**
     * Packs each index's title, link and description into one AllVids so the three arrays stay
     * aligned through the shuffle, then rewrites them with the first min(length, max) entries.
     */
    private void ShuffleCurrent(int max){
        AllVids allVids[]=new AllVids[allvids.length];
        for(int i=0;i<allvids.length;i++){
            allVids[i]=new AllVids(allTitles[i],allvids[i],allDescriptions[i]);
        }
        // Arrays.asList is backed by the array, so shuffling the list reorders allVids itself.
        Collections.shuffle(Arrays.asList(allVids));
        int newLength=0;
        // With max 50, a list of 30 videos keeps all 30 and a list of 80 keeps 50.
        if(allVids.length<=max){
            newLength=allVids.length;
        }
        else{
            newLength=max;
        }
        allvids=new String[newLength];
        allTitles=new String[newLength];
        allDescriptions=new String[newLength];
        for(int i=0;i<newLength;i++){
            allvids[i]=allVids[i].vid;
            allTitles[i]=allVids[i].title;
            allDescriptions[i]=allVids[i].description;
        }
    }


    @Override
    protected void onResume() {
        // Page index 2 is Favorites; its list is reloaded in case favorites changed while another
        // screen was open.
        if(mViewPager.getCurrentItem()==2){
            favfrag.fetch_favs(this);
            favfrag.UpdateListView();
        }
        
        // The dialog shows only when PlayingVideo.count is exactly 3 and the user has not declined
        // before.
        if(PlayingVideo.count==3 && nothanks==0){
            
            RateThisApp.setCallback(new RateThisApp.Callback() {
                @Override
                public void onYesClicked() {
                    // Marketに飛ばすパターン
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=funny.videos.pubg.mobile.best.b2019"));
                    startActivity(intent);
                }

                @Override
                public void onNoClicked() {
                    // Stores the value 2, so getRate returns it on later launches and this prompt
                    // is skipped.
                    Insert_nothanks();
                }

                @Override
                public void onCancelClicked() {
                    // Runs after the increment below, so the count restarts at -10 and has to rise
                    // by 13 to reach 3 again.
                    PlayingVideo.count=-10;
                }
            });
            
            // Moves the count past 3 so the dialog does not show again on the next resume.
            PlayingVideo.count++;
            RateThisApp.showRateDialog(this);
            

        }

        super.onResume();
    }

    /**
     * Builds the three home pages; videos are fetched only when no home list exists yet, so
     * closing search shows the same videos as before.
     */
    void SetupHome(){
        fragments=new ArrayList<>(3);
        if( allDescriptions==null || allTitles.length==0){
            FetchAllVideos();
        }

        ListFragment homeFrag=new ListFragment();
        Bundle args = new Bundle();
        args.putStringArray("vid",allvids);
        args.putStringArray("title",allTitles);
        args.putStringArray("description",allDescriptions);
        args.putStringArray("date",allDate);
        homeFrag.setArguments(args);
        homeFrag.AssignData();
        fragments.add(0,homeFrag);

        CatFrag catFrag=new CatFrag();
        fragments.add(1,catFrag);

        favfrag=new ListFragment();
        favfrag.fetch_favs(this);
        fragments.add(2,favfrag);
        // Must follow the adds, because the new adapter reads the fragments list.
        UpdatePager();


    }
    /**
     * Replaces the pages with one empty ListFragment, whose list UpdateListView fills on each
     * query.
     */
    void SetupSearch(){
        ListFragment searchfrag=new ListFragment();
        fragments=new ArrayList<>();
        fragments.add(searchfrag);
        UpdatePager();


    }

    /**
     * Attaches a new adapter, reconnects the tabs and registers a listener that reloads Favorites
     * whenever position 2 is scrolled to or selected.
     */
    void UpdatePager(){
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // The listener of the previous layout goes; setupWithViewPager adds the tabs' own again.
        mViewPager.clearOnPageChangeListeners();
        // Give the TabLayout the ViewPager
        tabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires repeatedly during a drag, so Favorites can be reloaded many
                // times in one swipe.
                if(position==2){
                    favfrag.fetch_favs(TabbedNewActivity.this);
                    favfrag.UpdateListView();
                }
            }

            @Override
            public void onPageSelected(int position) {
                if(position==2){
                    favfrag.fetch_favs(TabbedNewActivity.this);
                    favfrag.UpdateListView();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
    /**
     * Click handler for a category view: its tag is matched against Config.dbNames; on a match the
     * index is sent as OpenCat and the text of the child tagged "cattitle" as Title. With no
     * match, Main2Activity opens without those extras.
     */
    public void OnCatClick(View v){
        Intent i= new Intent(TabbedNewActivity.this,Main2Activity.class);
        String tag=v.getTag().toString();
        for(int j=0;j<Config.dbNames.length;j++){
            if(tag==Config.dbNames[j]){
                TextView tv=v.findViewWithTag("cattitle");
                if(tv!=null){
                    i.putExtra("Title",tv.getText().toString());
                }
                i.putExtra("OpenCat",j);
                break;
            }
        }

        startActivity(i);
    }

    /**
     * Fills vid/title/date/description with rows from every Config.dbNames table whose title or
     * description contains s; an empty string, including one made only of quotes, yields
     * zero-length arrays without opening the database.
     */
    public void searchDB(String s){
        // Single quotes are removed because s is placed between quotes in the LIKE pattern below.
        s=s.replaceAll("\'","");
        if(!s.equals("")){
            SQLiteDatabase myDB=SQLiteDatabase.openDatabase(Config.dbpath, null,SQLiteDatabase.OPEN_READWRITE);
            Cursor c[]=new Cursor[Config.dbNames.length];

            for(int i=0;i<c.length;i++){
                c[i]= myDB.rawQuery("select * from "+Config.dbNames[i]+" where description like '%"+s +"%' or title like '%"+s+"%'",null);
                c[i].getCount();

            }
            tempvid=new ArrayList<>();
            temptitle=new ArrayList<>();
            tempdate=new ArrayList<>();
            tempdescription=new ArrayList<>();
            int count=0;
            // Each table's matches are read from last to first and appended table by table,
            // skipping rows whose title is the text "null".
            for(int i=0;i<c.length;i++){
                if(c[i].moveToLast()){
                    do{
                        if(!c[i].getString(c[i].getColumnIndex("title")).equals("null")){
                            tempvid.add(c[i].getString(c[i].getColumnIndex("link")));
                            temptitle.add(c[i].getString(c[i].getColumnIndex("title")).replaceAll("\\?",""));
                            tempdescription.add(c[i].getString(c[i].getColumnIndex("description")).replaceAll("\\?",""));
                            count++;
                        }
                    }while (c[i].moveToPrevious());
                }
                c[i].close();
            }

            // count equals the list sizes, so copyOfRange with vid.length copies every entry.
            vid=new String[count];
            title=new String[count];
            date=new String[count];
            description=new String[count];
            String vidArray[]=new String[count];
            String titleArray[]=new String[count];
            String dateArray[]=new String[count];
            String descriptionArray[]=new String[count];
            tempvid.toArray(vidArray);
            temptitle.toArray(titleArray);
            tempdate.toArray(dateArray);
            tempdescription.toArray(descriptionArray);
            vid=Arrays.copyOfRange(vidArray,0,vid.length);
            title=Arrays.copyOfRange(titleArray,0,vid.length);
            date=Arrays.copyOfRange(dateArray,0,vid.length);
            description=Arrays.copyOfRange(descriptionArray,0,vid.length);
            myDB.close();
        }
        else{
            vid=new String[0];
            title=new String[0];
            date=new String[0];
            description=new String[0];
        }
    }

    /**
     * Creates the favs, currentDate and rateapp tables in the private "funtube" database if they
     * are missing; existing rows stay.
     */
    public void make_db(){


        SQLiteDatabase myDatabase=openOrCreateDatabase("funtube",MODE_PRIVATE,null);
        myDatabase.execSQL("create table if not exists favs(title varchar,link varchar,date varchar,description varchar)");
        myDatabase.execSQL("create table if not exists currentDate(date varint)");
        myDatabase.execSQL("create table if not exists rateapp(nothanks varint)");
        myDatabase.close();
    }

    /**
     * Leaves rateapp with exactly one row holding 2; old rows are deleted first, so the first row
     * getRate reads is this one.
     */
    public void Insert_nothanks(){
        SQLiteDatabase myDatabase=openOrCreateDatabase("funtube",MODE_PRIVATE,null);
        Cursor c=myDatabase.rawQuery("select * from rateapp",null);
        if(c.getCount()>=1){
            myDatabase.delete("rateapp",null,null);
        }

        c.close();
        myDatabase.execSQL("insert into rateapp values('2'); ");
        myDatabase.close();
    }
    
     /**
      * Returns nothanks from the first rateapp row, or 0 when the table is empty.
      */
     public int getRate(){
        SQLiteDatabase myDatabase=openOrCreateDatabase("funtube",MODE_PRIVATE,null);
        int rating=0;
        Cursor c=myDatabase.rawQuery("select * from rateapp",null);
        // On an empty cursor this move fails, which is why getCount guards the read below.
        c.moveToFirst();
        if(c.getCount()>0){
            rating=c.getInt(c.getColumnIndex("nothanks"));
        }
        c.close();
        myDatabase.close();
        return rating;
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_tabbed_new, menu);

        // The Rate us item opens the same dialog with no action on no or cancel, so picking no
        // from here stores nothing.
        menu.findItem(R.id.action_rateus)
        .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                RateThisApp.setCallback(new RateThisApp.Callback() {
                    @Override
                    public void onYesClicked() {
                        // Marketに飛ばすパターン
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=funny.videos.pubg.mobile.best.b2019"));
                        startActivity(intent);
                    }

                    @Override
                    public void onNoClicked() {
                    }

                    @Override
                    public void onCancelClicked() {

                    }
                });
                RateThisApp.showRateDialog(TabbedNewActivity.this);
                return true;
            }
        });

        MenuItem myActionMenuItem = menu.findItem( R.id.action_search);

        // The search view is wired only on API 11 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

            if( null != myActionMenuItem ) {
                final SearchView searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);

                if( null != searchView ) {
                    searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                    SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            searchDB(query);
                            UpdateListView();
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            searchDB(newText);
                            UpdateListView();
                            return false;
                        }
                    };

                    // Attaching and detaching follow the search view opening and closing, which
                    // switch the pager between the search page and the home tabs.
                    searchView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {

                            // search opened: show the empty search page
                            searchDB("");
                            SetupSearch();
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                            // search closed: restore the home tabs
                            SetupHome();
                        }
                    });

                    searchView.setQueryHint("Search Videos");
                    // Keeps the search field expanded instead of showing only an icon.
                    searchView.setIconifiedByDefault(false);
                    searchView.setOnQueryTextListener(queryTextListener);
                }
            }

        }
        return true;

    }

    /**
     * Looks up R.id.listview on each call, wraps each search-result index in a Recipe and sets a
     * new adapter; the four search arrays must have equal lengths, as searchDB makes them.
     */
    void UpdateListView(){
        mRecyclerView = findViewById(R.id.listview);

        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        recipes=new Recipe[vid.length];
        recyclerItems = new ArrayList<>();
        for(int i=0;i<vid.length;i++){
            // Recipe takes link, title, description and date, in that order.
            recipes[i]=new Recipe(vid[i],title[i],description[i],date[i]);
            recyclerItems.add(recipes[i]);
        }

        recycleadpter=new  Recycleadpter(this, recyclerItems, true);

        mRecyclerView.setAdapter(recycleadpter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public long getItemId(int position) {
            // The id names the fragment's tag, so each new fragment gets its own instead of the
            // one that an earlier layout left at this position.
            return fragments.get(position).hashCode();
        }

        /**
         * Three pages mean home mode; any other size is the single search page.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            if(fragments.size()==3){
                switch (position){
                    case 0:
                        return "Home";
                    case 1:
                        return "Categories";
                    case 2:
                        return "Favorites";
                }
                return null;
            }
            else{
                return "Search Results";
            }

        }
    }
}
