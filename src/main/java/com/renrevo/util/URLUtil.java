/*
 * Percent-encodes only the last path segment of a URL, and only when that segment contains a
 * space, e.g. "courses/My Course.zip" becomes "courses/My%20Course.zip".
 */
package com.renrevo.util;

import android.net.Uri;

public class URLUtil {
    public static String escapeFileDownloadUrl(String url) {
        // With no "/" this is 0, so the whole string counts as the last segment.
        int lastSegmentStart = url.lastIndexOf("/")+1;
        String beforeLastSegment = url.substring(0, lastSegmentStart);
        String lastSegment = url.substring(lastSegmentStart, url.length());

        if (lastSegment.indexOf(" ") > -1) {
            lastSegment = Uri.encode(lastSegment);
        }

        return beforeLastSegment + lastSegment;
    }
}
