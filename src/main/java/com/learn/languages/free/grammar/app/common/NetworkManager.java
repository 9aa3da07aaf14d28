/*
 * Reports whether the active network is connected, treating a missing ConnectivityManager or no
 * active network as offline.
 */
package com.learn.languages.free.grammar.app.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkManager {

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is only connecting counts as offline.
        return info != null && info.isConnected();
    }
}
