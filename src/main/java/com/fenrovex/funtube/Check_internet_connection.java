package com.fenrovex.funtube;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the active network is connected. The constructor only keeps the context, because
 * screens build this object before they have one (ListFragment passes getContext() while it is
 * still null).
 */
public class Check_internet_connection {
    Context context;

    public Check_internet_connection(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
