/*
 * Stand-in for the Google Analytics v3 logger (see EasyTracker): errors go to the Android log.
 */
package com.google.analytics.tracking.android;

public class Log {
    public static void e(Exception exception) {
        android.util.Log.e("GAV3", exception.getMessage(), exception);
    }
}
