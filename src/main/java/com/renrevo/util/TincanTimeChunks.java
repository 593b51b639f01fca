/*
 * Reads an ISO-8601 period with Joda-Time; each getter returns its field as written, not
 * normalised, so "PT90M" gives 0 hours and 90 minutes.
 */
package com.renrevo.util;

import org.joda.time.Period;

public class TincanTimeChunks implements TimeChunks {
    Period period;

    public TincanTimeChunks(String time) {
        this.period = new Period(time);
    }

    @Override
    public Integer getHours() {
        return this.period.getHours();
    }

    @Override
    public Integer getMinutes() {
        return this.period.getMinutes();
    }

    @Override
    public Integer getSeconds() {
        return this.period.getSeconds();
    }
}
