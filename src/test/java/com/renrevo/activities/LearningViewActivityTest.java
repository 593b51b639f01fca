/*
 * Drives the course player through Robolectric for each kind of course and checks what the player
 * records. Each test opens the course list, downloads a course by registration id and launches the
 * player through downloadOrLaunch. It then calls the JavaScript bridge objects that the player
 * registered on its web view, just as course content would. Results are read back from the Course
 * object and from DatabaseManager. A second launch of the same course checks what a resumed
 * session sees and how times add up across sessions.
 */
package com.renrevo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.renrevo.AppTestBase;
import com.renrevo.R;
import com.renrevo.dao.DatabaseManager;
import com.renrevo.models.Course;
import com.renrevo.models.CourseCompletion;
import com.renrevo.models.Scorm12API;
import com.renrevo.models.Scorm2004API;
import com.renrevo.models.TinmobileWebView;
import com.renrevo.models.WindowCloser;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LearningViewActivityTest extends AppTestBase {

    /**
     * Calling downloadOrLaunch on an already downloaded course queues the start of the player, and
     * launchNext turns that queued start into a running player activity.
     */
    private static LearningViewActivity launch(LearningActivity list, Course course) {
        list.downloadOrLaunch(course);
        return launchNext(LearningViewActivity_.class);
    }

    private static WebView webView(LearningViewActivity player) {
        return player.findViewById(R.id.webView);
    }

    /**
     * Reads by registration id from the database, so it sees what the player actually saved rather
     * than the in-memory Course.
     */
    private static Map<String, Object> savedSuspendData(Course course) throws Exception {
        return DatabaseManager.getInstance().getSuspendedData(course.getRegistrationId()).getData();
    }

    @Test
    public void scorm12CourseKeepsItsResultsAndResumes() throws Exception {
        LearningActivity list = startCourseList();
        Course course = download(list, "reg-scorm12");
        LearningViewActivity player = launch(list, course);
        // The start page is not loaded directly but wrapped in an iframe through
        // loadDataWithBaseURL, and the wrapper carries a device-width viewport so content scales
        // to the screen.
        String frame = shadowOf(webView(player)).getLastLoadDataWithBaseURL().data;
        assertTrue(frame.contains("<iframe src=\"file://" + course.getCourseOutputDir() + "/index.html\">"));
        assertTrue(frame.contains("content=\"width=device-width, initial-scale=1\""));

        // "API" is the name SCORM 1.2 content looks for, so the test gets the same object the
        // content would call.
        Scorm12API api = (Scorm12API) shadowOf(webView(player)).getJavascriptInterface("API");
        assertEquals("true", api.LMSInitialize(""));
        assertEquals("learner@example.com", api.LMSGetValue("cmi.core.student_id"));
        assertEquals("Lee Learner", api.LMSGetValue("cmi.core.student_name"));
        // With no suspend data yet, the first session reports ab-initio.
        assertEquals("ab-initio", api.LMSGetValue("cmi.core.entry"));
        api.LMSSetValue("cmi.core.lesson_status", "completed");
        api.LMSSetValue("cmi.core.score.raw", "90");
        api.LMSSetValue("cmi.core.session_time", "00:05:30");
        api.LMSSetValue("cmi.suspend_data", "page=3");
        api.LMSFinish("");
        // In SCORM 1.2, LMSFinish alone ends the player; the 2004 test also needs the window
        // closer.
        assertTrue(player.isFinishing());

        // The finished result is queued as a pending completion for upload, and it is the only one
        // at this point.
        CourseCompletion completion = DatabaseManager.getInstance().getPendingCourseCompletions().get(0);
        assertEquals("completed", completion.getCompletionStatus());
        assertEquals("90", completion.getScore());
        // Session time is stored with the hours padded to four digits, so 00:05:30 becomes
        // 0000:05:30.
        assertEquals("0000:05:30", completion.getTimeSpent());
        assertEquals("page=3", savedSuspendData(course).get("cmi.suspend_data"));

        // Launching again after suspend data was saved switches entry to resume and hands the
        // saved data back.
        Scorm12API resumed = (Scorm12API) shadowOf(webView(launch(list, course))).getJavascriptInterface("API");
        assertEquals("resume", resumed.LMSGetValue("cmi.core.entry"));
        assertEquals("page=3", resumed.LMSGetValue("cmi.suspend_data"));
        // An incomplete status from a later session does not overwrite the earlier completed one.
        resumed.LMSSetValue("cmi.core.lesson_status", "incomplete");
        resumed.LMSSetValue("cmi.core.session_time", "00:01:00");
        resumed.LMSFinish("");
        assertEquals("completed", course.getCompletion().getCompletionStatus());
        // Session times add up across launches: 0000:05:30 plus 00:01:00 gives 0000:06:30.
        assertEquals("0000:06:30", course.getCompletion().getTimeSpent());
    }

    @Test
    public void scorm2004CourseKeepsAttemptsInteractionsAndSuccess() throws Exception {
        LearningActivity list = startCourseList();
        Course course = download(list, "reg-scorm2004");
        LearningViewActivity player = launch(list, course);
        // SCORM 2004 content looks for the bridge under the name API_1484_11.
        Scorm2004API api = (Scorm2004API) shadowOf(webView(player)).getJavascriptInterface("API_1484_11");
        api.Initialize("");
        assertEquals("learner@example.com", api.GetValue("cmi.learner_id"));
        // The course declares two objectives, so the count starts at 2, while no interactions
        // exist yet.
        assertEquals("2", api.GetValue("cmi.objectives._count"));
        assertEquals("0", api.GetValue("cmi.interactions._count"));
        // Writing the id of interaction 0 creates that interaction, which raises the count from 0
        // to 1.
        api.SetValue("cmi.interactions.0.id", "report-breach");
        api.SetValue("cmi.interactions.0.result", "correct");
        assertEquals("1", api.GetValue("cmi.interactions._count"));
        api.SetValue("cmi.completion_status", "completed");
        api.SetValue("cmi.success_status", "passed");
        api.SetValue("cmi.score.raw", "100");
        // The ISO 8601 duration PT1M30.00S is converted to the stored form 0000:01:30.
        api.SetValue("cmi.session_time", "PT1M30.00S");
        // Unlike LMSFinish in SCORM 1.2, Terminate does not end the player, so the content's close
        // call through windowCloser follows.
        api.Terminate("");
        ((WindowCloser) shadowOf(webView(player)).getJavascriptInterface("windowCloser")).close();

        CourseCompletion completion = course.getCompletion();
        assertEquals("completed", completion.getCompletionStatus());
        assertEquals("passed", completion.getSuccessStatus());
        assertEquals("0000:01:30", completion.getTimeSpent());
        assertEquals(1, completion.getInteractions().size());
        // The attempt number is kept in suspend data, as "1" after the first session.
        assertEquals("1", savedSuspendData(course).get("attempt"));

        LearningViewActivity secondPlayer = launch(list, course);
        Scorm2004API again = (Scorm2004API) shadowOf(webView(secondPlayer)).getJavascriptInterface("API_1484_11");
        again.Initialize("");
        assertEquals("resume", again.GetValue("cmi.entry"));
        // The second launch raises the attempt to 2 and starts with no interactions, although the
        // first attempt's interaction is still kept in the completion.
        assertEquals("2", again.getAttemptValue());
        assertEquals("0", again.GetValue("cmi.interactions._count"));
        again.SetValue("cmi.session_time", "PT5S");
        again.Terminate("");
        ((WindowCloser) shadowOf(webView(secondPlayer)).getJavascriptInterface("windowCloser")).close();
        // Times accumulate as in SCORM 1.2: 1:30 plus PT5S gives 0000:01:35.
        assertEquals("0000:01:35", course.getCompletion().getTimeSpent());
    }

    @Test
    public void pdfCourseOpensAViewerOrSaysThereIsNone() throws Exception {
        LearningActivity list = startCourseList();
        Course course = download(list, "reg-pdf");
        LearningViewActivity player = launch(list, course);
        // A PDF course is not shown in the web view; the player sends an ACTION_VIEW intent for
        // the file in the registration's folder and then finishes.
        Intent viewer = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertTrue(viewer.getData().getPath().endsWith(course.getRegistrationId() + "/expense-policy.pdf"));
        assertTrue(player.isFinishing());

        // Once Robolectric checks intents against installed activities, no PDF viewer can be
        // found, so the second launch falls back to a toast.
        shadowOf(app()).checkActivities(true);
        launch(list, course);
        assertEquals("No PDF Viewer Installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playerSendsExternalLinksOutAndLetsTheCourseClose() throws Exception {
        LearningActivity list = startCourseList();
        LearningViewActivity player = launch(list, download(list, "reg-scorm12"));
        TinmobileWebView client = (TinmobileWebView) shadowOf(webView(player)).getWebViewClient();
        // A web link returns true, which keeps it out of the web view, and opens outside the
        // player as a started activity.
        assertTrue(client.shouldOverrideUrlLoading(webView(player), "https://www.example.com/more"));
        assertEquals("https://www.example.com/more", nextStartedActivity().getDataString());
        // A file URL for an asset that does not exist also returns true.
        assertTrue(client.shouldOverrideUrlLoading(webView(player), "file:///android_asset/missing.mp3"));
        // The one-element array lets the callback lambda write the result back to the test.
        boolean[] mayLeave = {false};
        // The before-unload prompt is confirmed, not shown to the learner, so the course page can
        // always leave.
        shadowOf(webView(player)).getWebChromeClient().onJsBeforeUnload(webView(player), "index.html", "Leave?",
                new JsResult(result -> mayLeave[0] = result.getResult()));
        assertTrue(mayLeave[0]);
        // Course content depends on JavaScript and DOM storage, so both must be switched on.
        assertTrue(webView(player).getSettings().getJavaScriptEnabled());
        assertTrue(webView(player).getSettings().getDomStorageEnabled());
        ((WindowCloser) shadowOf(webView(player)).getJavascriptInterface("windowCloser")).close();
        // The windowCloser bridge is how content closes the player.
        assertTrue(player.isFinishing());
    }
}
