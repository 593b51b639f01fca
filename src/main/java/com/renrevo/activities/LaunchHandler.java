/*
 * Declares a launch step that takes a WebView, and a separate post-launch step.
 */
package com.renrevo.activities;

import android.webkit.WebView;

public interface LaunchHandler {

    public void launch(WebView webView);

    public void postLaunch();

}
