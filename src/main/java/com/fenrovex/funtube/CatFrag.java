package com.fenrovex.funtube;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Builds one row per playlist. Row i shows Config.playlists[i] and is tagged with
 * Config.dbNames[i], so both arrays must keep the same length and order.
 */
public class CatFrag extends Fragment {
    private View view;

    GridLayout layout;
    int columnWidth;
    public int[] colors;
    private AdView mAdView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.catfrag, null, false);
        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Two colours, picked by row index: even rows get the first, odd rows the second.
        colors = new int[]{ContextCompat.getColor(getContext(), R.color.primary_material_dark), ContextCompat.getColor(getContext(), R.color.background_material_dark)};

        layout = view.findViewById(R.id.gridlay14);
        // Set the column count
        layout.setColumnCount(GetColumnCount());


        // columnWidth is set as a side effect of GetColumnCount above, so rows must be sized after
        // that call.
        for (int i = 0; i < Config.playlists.length; i++) {

            View row = inflater.inflate(R.layout.category_items, null);
            TextView tv = row.findViewWithTag("cattitle");
            row.setLayoutParams(new ViewGroup.LayoutParams(columnWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv.setText(Config.playlists[i]);
            // Alternate the row background colors
            tv.setBackgroundColor(colors[i % 2]);
            row.setTag(Config.dbNames[i]);
            layout.addView(row);
        }

        return view;
    }


    /**
     * Always returns 1 and stores the full screen width in pixels in columnWidth, so each row spans
     * the screen.
     */
    int GetColumnCount() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // A single column spanning the full screen width
        columnWidth = metrics.widthPixels;
        return 1;
    }


}
