package com.renrevo.models;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Every getInstance_ call builds a new instance.
 */
public final class NetworkManager_ extends NetworkManager {

    private Context context_;

    private NetworkManager_(Context context) {
        context_ = context;
        init_();
    }

    public static NetworkManager_ getInstance_(Context context) {
        return new NetworkManager_(context);
    }

    private void init_() {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        connectivityManager = ((ConnectivityManager) context_.getSystemService("connectivity"));
    }

    /**
     * Swaps the context and fetches the ConnectivityManager again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
