/*
 * Feeds a RecyclerView of videos from a list of Recipe objects and opens PlayingVideo when a row
 * is tapped. onCreateViewHolder picks one of two row layouts from the search flag.
 * onBindViewHolder casts each item to Recipe and lets MainContentHolder show the title and a
 * Picasso thumbnail. The holder keeps the id, title and description so its click handler can pass
 * them on as intent extras.
 */
package com.fenrovex.funtube;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class Recycleadpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must hold only Recipe objects; BindContent casts each item and throws ClassCastException
     * otherwise.
     */
    List<Object> recycleritems;
    Activity context;
    boolean search;
    public static final int Content_Key = 0;
    public static final int Ads_Key = 1;

    public Recycleadpter(Activity context, List<Object> recycleritems, boolean search) {
        this.recycleritems = recycleritems;
        this.context = context;
        this.search = search;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v1;
        if (!search)
             v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_activity_items, parent, false);
        else
             v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.ssmain_activity_items, parent, false);

        return new MainContentHolder(v1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        getItemViewType(position);

        // The cast holds because onCreateViewHolder only ever builds MainContentHolder.
        MainContentHolder content_holder = (MainContentHolder) holder;
        content_holder.BindContent(recycleritems.get(position));

    }

    @Override
    public int getItemCount() {
        return recycleritems.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Every position reports type 0, so all rows share one holder type and layout.
        return 0;

    }


    public class MainContentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_title;
        ImageView img_pic;
        /**
         * Copies of the bound Recipe fields, replaced on each bind so that a recycled holder opens
         * the video it currently shows.
         */
        String mvid, mtitle, mdescription;

        public MainContentHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.title);
            img_pic = view.findViewById(R.id.pic);
            // The whole row is the click target, with this holder as the listener.
            view.setOnClickListener(this);
        }

        public void BindContent(Object object) {
            Recipe recipe = (Recipe) object;
            mvid = recipe.vid;
            mdescription = recipe.description;
            mtitle = recipe.title;
            tv_title.setText(recipe.title);
            String url = "http://img.youtube.com/vi/" + recipe.vid + "/hqdefault.jpg";
            Picasso.with(img_pic.getContext()).load(url).into(img_pic);

        }

        public void onClick(View v) {
            Context context = tv_title.getContext();
            Intent intent = new Intent(context, PlayingVideo.class);
            intent.putExtra("vid", mvid);
            intent.putExtra("title", mtitle);
            intent.putExtra("description", mdescription);
            // Sent empty; PlayingVideo computes its own date from the clock.
            intent.putExtra("date", "");
            context.startActivity(intent);
        }
    }
}
