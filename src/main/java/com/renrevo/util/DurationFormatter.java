/*
 * Formats time components as text: a zero-padded h:m:s string for SCORM times, or a short human
 * form for any TimeChunks.
 */
package com.renrevo.util;

import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.List;

public class DurationFormatter {
    public String isoFormat(ScormTimeChunks scormTime) {
        // Hours pad to four digits, e.g. 2h 15m 30s gives "0002:15:30".
        String hours = String.format("%04d", scormTime.getHours());
        String minutes = String.format("%02d", scormTime.getMinutes());
        String seconds = String.format("%02d", scormTime.getSeconds());

        return String.format("%s:%s:%s", hours, minutes, seconds);
    }

    public String pretty(TimeChunks time) {
        int hours = time.getHours();
        int minutes = time.getMinutes();
        int seconds = time.getSeconds();
        List<String> chunks = new ArrayList<String>();

        if (hours > 0) {
            chunks.add(hours + "h");
        }

        if (minutes > 0) {
            chunks.add(minutes + "m");
        }

        if (seconds > 0) {
            chunks.add(seconds + "s");
        }

        // Zero parts are left out, e.g. 1h 0m 5s gives "1h 5s", and all zero gives an empty
        // string.
        return Joiner.on(" ").join(chunks);
    }
}
