/*
 * Adds a session time to a stored total time and splits the sum into hours, minutes and seconds.
 * Times are "h:m:s" strings or, in one constructor, a three-element array of hours, minutes and
 * seconds. A null or empty time counts as zero.
 */
package com.renrevo.util;

import com.google.common.base.Strings;

public class ScormTimeChunks implements TimeChunks {
    Integer hours;
    Integer minutes;
    Integer seconds;

    /**
     * Leaves all three fields null.
     */
    public ScormTimeChunks() {

    }

    public ScormTimeChunks(String totalTime, Integer[] time) {
        int sessionSeconds = this.timeAsSeconds(time[0], time[1], time[2]);
        int totalSeconds = this.convertToSeconds(totalTime);

        this.updateSessionSeconds(sessionSeconds, totalSeconds);
    }

    public ScormTimeChunks(String totalTime) {
        // With a zero session time, the result is just the total split into parts.
        this(totalTime, "00:00:00");
    }

    public ScormTimeChunks(String totalTime, String sessionDuration) {
        int sessionSeconds = this.convertToSeconds(sessionDuration);
        int totalSeconds = this.convertToSeconds(totalTime);

        this.updateSessionSeconds(sessionSeconds, totalSeconds);
    }

    private void updateSessionSeconds(int sessionSeconds, int totalSeconds) {
        // E.g. total "01:30:00" plus session "00:45:30" is 5400 + 2730 = 8130 seconds, giving 2 h,
        // 15 m and 30 s.
        int combinedSeconds = sessionSeconds + totalSeconds;

        this.hours = combinedSeconds / 3600;
        this.minutes = (combinedSeconds - (this.hours * 3600)) / 60;
        this.seconds = (combinedSeconds - (this.hours * 3600) - (this.minutes * 60));
    }

    private int convertToSeconds(String duration) {
        int result = 0;
        if (!Strings.isNullOrEmpty(duration)) {
            // Needs at least three colon-separated parts; each is read as a number and truncated,
            // so "05.7" counts as 5.
            String[] timeParts = duration.split(":");
            result = this.timeAsSeconds(
                stringAsInt(timeParts[0]),
                stringAsInt(timeParts[1]),
                stringAsInt(timeParts[2]) );
        }
        return result;
    }

    private int timeAsSeconds(int hours, int minutes, int seconds) {
        int hourSeconds = (hours * 3600);
        int minuteSeconds = (minutes * 60);

        return (hourSeconds + minuteSeconds + seconds);
    }

    private int stringAsInt(String timePart) {
        return Double.valueOf(timePart).intValue();
    }

    @Override
    public Integer getSeconds() {
        return this.seconds;
    }

    @Override
    public Integer getHours() {
        return this.hours;
    }

    @Override
    public Integer getMinutes() {
        return this.minutes;
    }
}
