/*
 * Receives a broadcast and checks only the mobile network's state through the injected
 * connectivity manager. When that network is connected or connecting, it tells the shared
 * application state manager that the network reconnected. Otherwise it does nothing.
 */
package com.renrevo.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.renrevo.models.ApplicationStateManager;

import org.androidannotations.annotations.EReceiver;
import org.androidannotations.annotations.SystemService;

@EReceiver
public class ConnectionStatusNotifier extends BroadcastReceiver {

   private static final String TAG = "ConnectionStatusNotifier";

	@SystemService
	ConnectivityManager connectivityManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean connected = false;
		// A null result, as for a network type the device does not support, counts as
		// disconnected.
		NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
				connected = true;
		    }
		if(connected){
           Log.i(TAG, "connected" + connected);
		   ApplicationStateManager.getInstance().setNetworkReConnected();
		}
	}

}
