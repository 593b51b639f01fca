/*
 * Gives the whole minutes elapsed since a date, or -1 when the date is null.
 */
package com.renrevo.models;

import java.util.Date;

public class LastUpdatedFormatter {
    public static long getLastUpdatedMinutes(Date lastUpdatedDate) {
        long minutes;
        if (lastUpdatedDate == null) {
            minutes = -1;
        } else {
            // get time difference
            long rightNow = new Date().getTime();
            long lastUpdatedTime = lastUpdatedDate.getTime();
            long difference = rightNow - lastUpdatedTime;

            // Convert difference from milliseconds to minutes
            minutes = difference / (1000 * 60);
        }
        return minutes;
    }
}
