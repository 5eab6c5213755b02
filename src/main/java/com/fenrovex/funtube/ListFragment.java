/*
 * Shows a list of videos in a RecyclerView under a banner ad, taking its data either from the
 * fragment arguments or from the local favourites table. The parallel arrays vid, title,
 * description and date must be filled before onCreateView, either by AssignData from getArguments
 * or by fetch_favs from SQLite. onCreateView then builds the list through UpdateListView, or shows
 * textView2 when vid is still null. UpdateListView can be called again after new data arrives, but
 * it does nothing until the view exists.
 */
package com.fenrovex.funtube;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListFragment extends Fragment {
    View view;
    /**
     * For displaying the videos
     */
    private RecyclerView mRecyclerView;

    /**
     * Vertical LinearLayoutManager for mRecyclerView
     */
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * An adapter for the RecyclerView
     */
    private Recycleadpter recycleadpter;

    private AdView mAdView;
    /**
     * Video objects which we use to populate the adapter
     */
    Recipe[] recipes;

    /**
     * Items handed to the adapter
     */
    List<Object> recyclerItems;

    /**
     * Context used to open the favourites database
     */
    Context context;

    Bundle bundle;
    String[] title, vid, description, date;
    String[] tempvid, temptitle, tempdescription, tempdate;


    Check_internet_connection checkingconnection_obj = new Check_internet_connection(getContext());

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.bannerad, null, false);
        Log.d(Config.DEBUG_KEY, "Updated Listview");
        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // vid is still null when neither AssignData nor fetch_favs ran before this, so the
        // empty-state text is shown and no list is built.
        if (vid != null) {

            UpdateListView();
        } else {
            view.findViewById(R.id.textView2).setVisibility(View.VISIBLE);
        }
        return view;
    }


    /**
     * Copies the four arrays from the fragment arguments. With no arguments, a "Favs" key, or no
     * "vid" key it changes nothing and keeps whatever arrays were there before.
     */
    public void AssignData() {

        bundle = getArguments();
        if (bundle != null) {
            Log.d(Config.DEBUG_KEY, "FOund Bundle");
            if (!bundle.containsKey("Favs")) {
                if (bundle.containsKey("vid")) {
                    vid = bundle.getStringArray("vid");
                    title = bundle.getStringArray("title");
                    description = bundle.getStringArray("description");
                    date = bundle.getStringArray("date");

                }
            }
        }
    }

    /**
     * Returns early until onCreateView has set view, so calling it earlier has no effect. Entries
     * are paired by index, so title, description and date must be at least as long as vid. An
     * empty vid shows the empty-state text and still sets an empty adapter.
     */
    public void UpdateListView() {
        if (view == null)
            return;
        if (vid.length != 0) {
            view.findViewById(R.id.textView2).setVisibility(View.GONE);
        } else
            view.findViewById(R.id.textView2).setVisibility(View.VISIBLE);
        mRecyclerView = view.findViewById(R.id.listview);
        // Set various properties on our RecyclerView

        mLinearLayoutManager = new LinearLayoutManager(getContext());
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
        recycleadpter = new Recycleadpter(getActivity(), recyclerItems, false);
        mRecyclerView.setAdapter(recycleadpter);


    }

    /**
     * Reads the favs table that Main2Activity.make_db creates in the private "funtube" database.
     * The query sorts by date ascending and the loop walks from the last row back, so the arrays
     * come out newest first: dates 1, 2, 3 give entries in the order 3, 2, 1.
     */
    public void fetch_favs(Context con) {
        context = con;
        SQLiteDatabase sql = context.openOrCreateDatabase("funtube", Context.MODE_PRIVATE, null);
        Cursor c = sql.rawQuery("select * from favs order  by datetime(date) ASC", null);
        tempvid = new String[c.getCount()];
        temptitle = new String[c.getCount()];
        tempdate = new String[c.getCount()];
        tempdescription = new String[c.getCount()];
        int count = 0;
        int skip = 0;
        if (c.moveToLast()) {
            do {
                // Rows whose title is the text "null" are skipped
                if (!c.getString(c.getColumnIndex("title")).equals("null")) {
                    tempvid[count] = c.getString(c.getColumnIndex("link"));
                    temptitle[count] = c.getString(c.getColumnIndex("title"));
                    tempdescription[count] = c.getString(c.getColumnIndex("description"));
                    count++;
                } else
                    skip++;
            } while (c.moveToPrevious());
        }
        // The temp arrays hold a slot for every row, so each result keeps only the first count
        // entries: 5 rows with 2 skipped give arrays of length 3.
        vid = new String[c.getCount() - skip];
        title = new String[c.getCount() - skip];
        date = new String[c.getCount() - skip];
        description = new String[c.getCount() - skip];


        vid = Arrays.copyOfRange(tempvid, 0, vid.length);
        title = Arrays.copyOfRange(temptitle, 0, vid.length);
        date = Arrays.copyOfRange(tempdate, 0, vid.length);
        description = Arrays.copyOfRange(tempdescription, 0, vid.length);
        c.close();
        sql.close();
    }
}
