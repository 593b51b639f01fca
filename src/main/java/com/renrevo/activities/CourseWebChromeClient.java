package com.renrevo.activities;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class CourseWebChromeClient extends WebChromeClient {

    private LearningViewActivity learningViewActivity;

    public CourseWebChromeClient(LearningViewActivity learningViewActivity) {
        this.learningViewActivity = learningViewActivity;
    }

    /**
     * Returning true marks the beforeunload dialog as handled here; it is confirmed without asking,
     * so the page may leave.
     */
    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        result.confirm();
        return true;
    }

    /**
     * A page that closes its window also ends the hosting activity.
     */
    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
        learningViewActivity.finish();
    }
}
