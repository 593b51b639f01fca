/*
 * Bridge object for page JavaScript: calling close from the page finishes the given
 * LearningViewActivity.
 */
package com.renrevo.models;

import android.webkit.JavascriptInterface;

import com.renrevo.activities.LearningViewActivity;

public class WindowCloser {
    private LearningViewActivity viewActivity;

    public WindowCloser(LearningViewActivity viewActivity) {
        this.viewActivity = viewActivity;
    }

    @JavascriptInterface
    public void close() {
        viewActivity.finish();
    }
}
