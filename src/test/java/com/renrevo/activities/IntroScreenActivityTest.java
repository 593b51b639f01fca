/*
 * Follows a first start. With no saved learner, MainActivity opens the intro. The intro loads HTML
 * that welcomes the learner by the app's name. The activity itself is the page's finisher
 * interface and keeps the current page as a string. allDone opens sign-in, and the next start goes
 * to sign-in too.
 */
package com.renrevo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.renrevo.AppTestBase;
import com.renrevo.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class IntroScreenActivityTest extends AppTestBase {

    @Test
    public void introShowsTheAppNamePagesAndEndsInSignIn() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(IntroScreenActivity_.class.getName(), startedClassName(nextStartedActivity()));

        IntroScreenActivity intro = Robolectric.buildActivity(IntroScreenActivity_.class).setup().get();
        WebView webView = intro.findViewById(R.id.webView);
        String page = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("Welcome to " + intro.getString(R.string.app_name)));

        // The activity registers itself as "finisher", so the test calls what page script would
        // call.
        IntroScreenActivity finisher = (IntroScreenActivity) shadowOf(webView).getJavascriptInterface("finisher");
        // Pages are tracked as strings, starting at "0".
        assertEquals("0", finisher.getCurrentPage());
        finisher.setCurrentPage("1");
        assertEquals("1", finisher.getCurrentPage());

        finisher.allDone();
        assertEquals(LoginActivity_.class.getName(), startedClassName(nextStartedActivity()));

        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(LoginActivity_.class.getName(), startedClassName(nextStartedActivity()));
    }
}
