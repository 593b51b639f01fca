/*
 * Hours, minutes and seconds of a duration, as produced by TimeFactory's three parsers.
 */
package com.renrevo.util;

public interface TimeChunks {
    public Integer getHours();
    public Integer getMinutes();
    public Integer getSeconds();
}
