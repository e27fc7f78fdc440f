// Stand-in for Play services' ads SDK: start-up and the network check every load makes.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public final class MobileAds {
    public static void initialize(Context context) {
        // Only logs here; the real SDK starts up its services.
        Log.i("MobileAds", "initialized for " + context.getPackageName());
    }

    // An ad can be served only while the active network is connected.
    static boolean canServe(Context context) {
        NetworkInfo ni = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }
}
