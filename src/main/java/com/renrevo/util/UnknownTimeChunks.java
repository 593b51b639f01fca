/*
 * Zero duration used when there is no time text; DurationFormatter.pretty turns it into an empty
 * string.
 */
package com.renrevo.util;

public class UnknownTimeChunks implements TimeChunks {
    @Override
    public Integer getSeconds() {
        return 0;
    }

    @Override
    public Integer getHours() {
        return 0;
    }

    @Override
    public Integer getMinutes() {
        return 0;
    }
}
