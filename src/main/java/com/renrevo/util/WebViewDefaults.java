/*
 * Prepares a WebView to play course content. It enables JavaScript and DOM storage, allows file
 * access, including access from file URLs to other origins, installs a TinmobileWebView client,
 * and exposes a WindowCloser bound to the activity to page script. Call it before the course page
 * loads so the settings and bridge apply to that page.
 */
package com.renrevo.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.renrevo.activities.LearningViewActivity;
import com.renrevo.models.TinmobileWebView;
import com.renrevo.models.WindowCloser;

/**
 * Settings every course player needs: courses are local files that run script and keep state.
 */
public class WebViewDefaults {

    public void prepWebView(WebView webView, LearningViewActivity learningViewActivity) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webView.setWebViewClient(new TinmobileWebView(webView));
        // Page script reaches this object as the global windowCloser; it becomes visible to pages
        // loaded after this call.
        webView.addJavascriptInterface(new WindowCloser(learningViewActivity), "windowCloser");
    }
}
