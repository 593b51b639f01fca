package com.renrevo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.renrevo.activities.MainActivity;

import java.io.File;

import lmsstandin.LmsStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher would, with Robolectric as its host: the LMS stand-in comes up on
 * the port -Dlms.port gives (8080 by default), MainActivity is launched, and the screen it
 * reaches is printed. Not a test: the README names the command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // Integer.getInteger reads the lms.port system property and uses 8080 when it is unset or
        // not a number.
        LmsStandIn lms = new LmsStandIn(new File("stubs/lms/data"), Integer.getInteger("lms.port", 8080));
        try {
            System.out.println("LMS stand-in at " + lms.url());
            Robolectric.buildActivity(MainActivity.class).setup();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The unchecked cast is what the suppression covers. If MainActivity started nothing,
            // next is null and this line throws.
            Class<? extends Activity> screenClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();
            System.out.println("Screen reached: " + screenClass.getSimpleName() + " \"" + screen.getTitle() + "\"");
            print(screen.getWindow().getDecorView(), "  ");
        } finally {
            lms.stop();
        }
    }

    private static void print(View view, String indent) {
        // Returning here also skips the view's children, so a hidden group hides its whole
        // subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + text.getText() + "\""
                    + (text.getHint() != null ? " hint \"" + text.getHint() + "\"" : ""));
        } else if (view instanceof WebView) {
            // HTML loaded with loadDataWithBaseURL is preferred; otherwise the last loaded URL is
            // printed.
            String page = shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null
                    ? shadowOf((WebView) view).getLastLoadDataWithBaseURL().data
                    : shadowOf((WebView) view).getLastLoadedUrl();
            // The first pattern removes script and style elements together with their contents,
            // since the backreference matches the same closing tag, and then removes every other
            // tag. Runs of whitespace then collapse, so "<p>Hi <b>there</b></p>" prints as "Hi
            // there".
            System.out.println(indent + "WebView " + (page == null ? "" : page.replaceAll("(?s)<(script|style).*?</\\1>|<[^>]+>", " ").replaceAll("\\s+", " ").trim()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children print with the same indent, so the output is a flat depth-first list.
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
