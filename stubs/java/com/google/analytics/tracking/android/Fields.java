/*
 * Stand-in for the Google Analytics v3 field names (see EasyTracker).
 */
package com.google.analytics.tracking.android;

public class Fields {
    public static String customDimension(int index) {
        return "&cd" + index;
    }
}
