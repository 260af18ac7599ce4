/*
 * Reports whether the device has an active, connected network, using the application context from
 * BaseApp.
 */
package com.quariria.library.network.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quariria.library.BaseApp;

public class NetUtil {
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) BaseApp.getInstance().getSystemService(Context
                .CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as offline.
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active, which also gives false.
            return networkInfo != null && networkInfo.isConnected();
        }
    }
}
