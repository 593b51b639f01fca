package com.renrevo.util;

import android.net.Uri;

public class URLUtil {
    /**
     * Only the last path segment is encoded, and only if it contains a space: "a/my file.zip"
     * becomes "a/my%20file.zip".
     */
    public static String escapeFileDownloadUrl(String url) {
        int queryParamIndex = url.lastIndexOf("/")+1;
        String beforeQueryParm = url.substring(0, queryParamIndex);
        String afterQueryParm = url.substring(queryParamIndex, url.length());

        if (afterQueryParm.indexOf(" ") > -1) {
            afterQueryParm = Uri.encode(afterQueryParm);
        }

        return beforeQueryParm + afterQueryParm;
    }
}
