/*
 * Stand-in for the Google Analytics v3 tracker, which no registry here serves. It sends nothing:
 * each call is written to the Android log under the tag "EasyTracker".
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class EasyTracker {
    private static final String TAG = "EasyTracker";
    private static EasyTracker instance;

    private final Map<String, String> fields = new HashMap<String, String>();

    public static EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }

    public void activityStart(Activity activity) {
        android.util.Log.i(TAG, "start " + activity.getClass().getSimpleName());
    }

    public void activityStop(Activity activity) {
        android.util.Log.i(TAG, "stop " + activity.getClass().getSimpleName());
    }

    public void set(String key, String value) {
        fields.put(key, value);
    }

    /**
     * The hit carries the fields set so far, as a real tracker's would.
     */
    public void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<String, String>(fields);
        all.putAll(hit);
        android.util.Log.i(TAG, "send " + all);
    }
}
