/*
 * Shows the intro screens as local HTML in a WebView and moves on to login when the page says it
 * is done. After views are injected, the WebView is configured and given a client that hands links
 * with the app's own scheme to the system as view intents. This activity is registered as the
 * JavaScript object finisher before the markup is loaded. The page stores and reads its current
 * page through getCurrentPage and setCurrentPage, and allDone records the intro as shown and
 * starts the login activity.
 */
package com.renrevo.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renrevo.R;
import com.renrevo.dao.AppState;
import com.renrevo.models.ApplicationStateManager;
import com.renrevo.models.IntroScreen;
import com.google.common.io.CharStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.intro_screen_view)
public class IntroScreenActivity extends Activity {
    
    @ViewById
    WebView webView;

    /**
     * Held as a string because it is exchanged with page JavaScript; it starts at "0" and only the
     * page changes it.
     */
    String currentPage = "0";
    
    @AfterViews
    public void launchCourse() {
        
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        // Cache, history and form data are cleared so each showing starts without leftovers from
        // an earlier load.
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean urlHandled = false;
                // Such links also mark the intro as shown; returning false for every other URL
                // lets the WebView load it itself.
                if(url.startsWith("dominknowmobile://")) {
                    AppState.introScreenShown();
                    Intent urlIntent = new Intent(Intent.ACTION_VIEW);
                    urlIntent.setData(Uri.parse(url));
                    startActivity(urlIntent);
                    urlHandled = true;
                }
                return urlHandled;
            }
        });
        // The interface is added before the markup loads, so the page's script can reach it from
        // its first run.
        webView.addJavascriptInterface(this, "finisher");
        // Using the asset folder as base URL lets relative references in the markup resolve to
        // bundled assets.
        webView.loadDataWithBaseURL("file:///android_asset/", loadMarkupFromPath(), "text/html", "UTF-8", null);
    }
    
    String loadMarkupFromPath() {
        String frameHtml;
        try {
            IntroScreen introScreen = getLocalizedIntroScreenMarkup();
            InputStream inputStream = introScreen.getFileContents();
            try {
                frameHtml = CharStreams.toString(new InputStreamReader(inputStream, "UTF-8"));
            } finally {
                inputStream.close();
            }
            // Every %APPNAME% placeholder is replaced with the name held by the application state
            // manager.
            frameHtml = frameHtml.replaceAll("%APPNAME%", appName());
            return frameHtml;
        } catch (IOException e) {
            // A read failure becomes an unchecked exception, which ends launchCourse.
            throw new RuntimeException(e);
        }
    }

    private IntroScreen getLocalizedIntroScreenMarkup() {
        String introFile = getString(R.string.intro_screen);
        // Falls back to the en file when none exists for the device language, e.g. a device set to
        // a language with no matching intro gets the English version.
        IntroScreen introScreen = new IntroScreen(getAssets(), introFile, Locale.getDefault().getLanguage());
        if(!introScreen.exists()) {
            introScreen = new IntroScreen(getAssets(), introFile, "en");
        }
        return introScreen;
    }

    private String appName() {
        ApplicationStateManager application = ApplicationStateManager.getInstance();
        return application.getAppName();
    }

    @JavascriptInterface
    public String getCurrentPage() {
        return currentPage;
    }

    @JavascriptInterface
    public void setCurrentPage(String newCurrentPage) {
        currentPage = newCurrentPage;
    }

    @JavascriptInterface
    public void allDone() {
        AppState.introScreenShown();
        final Intent i = new Intent(this, LoginActivity_.class);
        startActivity(i);
    }

}
