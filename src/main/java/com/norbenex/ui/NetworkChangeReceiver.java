package com.norbenex.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Logs in again and reloads the data once a mobile or Wi-Fi connection is available.
 */
class NetworkChangeReceiver extends BroadcastReceiver {

    final HomeActivity activity;

    NetworkChangeReceiver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both network types are checked, so either a mobile or a Wi-Fi connection is enough.
        ConnectivityManager connectionManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo gprs = connectionManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connectionManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // a network type the device lacks is reported as null
        if ((gprs != null && gprs.isConnected()) || (wifi != null && wifi.isConnected())) {
            // Every matching broadcast repeats the login and the reload; relogin is called
            // before initComponents.
            activity.relogin();
            activity.initComponents();
        }
    }

}
