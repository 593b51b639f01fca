/*
 * Reports whether a mobile or Wi-Fi network is connected, using the ConnectivityManager that
 * AndroidAnnotations injects.
 */
package com.renrevo.models;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.SystemService;

@EBean
public class NetworkManager {
    @SystemService
    ConnectivityManager connectivityManager;

    public boolean isNetworkOnline() {
        return connected(ConnectivityManager.TYPE_MOBILE) || connected(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Null info for a network type counts as not connected, as does any state other than
     * CONNECTED.
     */
    private boolean connected(int networkType) {
        NetworkInfo netInfo = connectivityManager.getNetworkInfo(networkType);
        return netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED;
    }
}
