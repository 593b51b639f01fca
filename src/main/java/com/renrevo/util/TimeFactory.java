/*
 * Chooses the parser by the shape of the text: empty gives zeros, a colon means SCORM h:m:s, and
 * anything else is read as an ISO-8601 period.
 */
package com.renrevo.util;

import com.google.common.base.Strings;

public class TimeFactory {
    public static TimeChunks getFormatter(String time) {
        return Strings.isNullOrEmpty(time) ? new UnknownTimeChunks() :
            (time.indexOf(":") > -1 ? new ScormTimeChunks(time) : new TincanTimeChunks(time));
    }
}
