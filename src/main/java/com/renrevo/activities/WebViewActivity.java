/*
 * Shows a page from a string resource in an in-app WebView. It sets a title from a resource, turns
 * JavaScript on and lets the action-bar home button close the screen. The URL can get one query
 * parameter from the extras map. AndroidAnnotations injects the extras and the view, then runs
 * loadUrl once the views are bound.
 */
package com.renrevo.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renrevo.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_web_view)
public class WebViewActivity extends Activity {

    @ViewById(R.id.webView)
    WebView webView;

    @Extra
    public int urlResourceId;

    @Extra
    public int title;

    @Extra
    public HashMap<String, String> queryParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @AfterViews
    protected void loadUrl() {
        // title holds a string resource id, so the int overload of setTitle is used.
        setTitle(title);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Installing any WebViewClient keeps link navigation inside this WebView instead of
        // handing it to a browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        String url = getString(urlResourceId);

        // Only one entry is used, and HashMap iterates keys and values in the same order, so the
        // two match. Example: base plus {q: red shoes} gives base?q=red%20shoes.
        if (queryParams != null)
            url = String.format("%s?%s=%s", url, getFirst(queryParams.keySet()),
                    getFirst(queryParams.values()));

        webView.loadUrl(url);
    }

    private String getFirst(Collection<String> values) {
        // Only spaces are escaped; an empty collection throws IndexOutOfBoundsException.
        return new ArrayList<String>(values).get(0).replaceAll(" ", "%20");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            // The up arrow closes this activity rather than starting a parent screen.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
