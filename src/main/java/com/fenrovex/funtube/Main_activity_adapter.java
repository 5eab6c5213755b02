/*
 * Backs a list of YouTube videos from parallel arrays: vid sets the row count and each thumbnail
 * address, and title sets the row text. getView inflates one of two row layouts, chosen by the
 * search flag. It keeps the title and image views in a ViewHolder stored as the row's tag, so
 * recycled rows skip the lookups, and it hands thumbnail loading to Picasso.
 */
package com.fenrovex.funtube;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.net.URL;

public class Main_activity_adapter extends BaseAdapter {

    Activity context;
    /**
     * Indexed by row position, so title must have at least vid.length entries or getView throws
     * ArrayIndexOutOfBoundsException on the later rows.
     */
    String title[];
    String description[];
    String vid[];
    /**
     * Fixed for the adapter's life, so a recycled row always has the layout this adapter inflated
     * and the same view ids.
     */
    boolean search;

    public Main_activity_adapter(Activity context, String[] vid, String title[], boolean search, String[] description) {
        this.context = context;
        this.vid = vid;
        this.title = title;
        this.description = description;
        this.search = search;
    }

    @Override
    public int getCount() {
        // A null vid array gives an empty list instead of a NullPointerException.
        if (vid != null) {
            return vid.length;
        } else {
            return 0;
        }
    }


    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View row = view;
        ViewHolder holder;
        LayoutInflater inflater = context.getLayoutInflater();
        // Only a freshly inflated row gets a new holder; a recycled row already carries the holder
        // set as its tag by an earlier call.
        if (view == null) {
            if (search) {
                row = inflater.inflate(R.layout.ssmain_activity_items, null);
            } else {
                row = inflater.inflate(R.layout.main_activity_items, null);
            }
            holder = new ViewHolder();
            holder.tv_title = row.findViewById(R.id.title);
            holder.img_pic = row.findViewById(R.id.pic);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        holder.tv_title.setText(title[position]);
        // The video id is placed between the image host path and hqdefault.jpg, so each row shows
        // the high-quality still for its own id.
        String url = "http://img.youtube.com/vi/" + vid[position] + "/hqdefault.jpg";
        // Picasso loads off the main thread; for a recycled ImageView it replaces the earlier
        // request, so an old thumbnail does not land on the new row.
        Picasso.with(context).load(url).into(holder.img_pic);
        return row;
    }

    /**
     * doInBackground fetches and decodes the first URL off the main thread, and onPostExecute then
     * sets the bitmap on the ImageView on the UI thread.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }

    private class ViewHolder {
        TextView tv_title;

        ImageView img_pic;
    }
}
