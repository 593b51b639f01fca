/*
 * Checks the local web server that plays Tin Can courses on port 9999 and the way statements end a
 * course. A test opens the player and then calls the server over HTTP as the content would,
 * reading files, storing state and posting statements. It checks that a path climbing out of the
 * course folder gets an empty answer, and that the server does not answer on another local
 * address. It also checks that a completed statement finishes the player and fills in the course's
 * completion. The last test makes sure that ending a Tin Can course does not touch the completion
 * of a SCORM course whose player was destroyed earlier.
 */
package com.renrevo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.renrevo.AppTestBase;
import com.renrevo.R;
import com.renrevo.dao.DatabaseManager;
import com.renrevo.models.Course;
import com.renrevo.models.CourseCompletion;
import com.renrevo.models.Scorm12API;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class TincanLaunchHandlerTest extends AppTestBase {

    /**
     * A completed statement with a raw score of 87.9 and a duration of PT2M5S; the tests expect a
     * score of "87" from it, so the fraction is dropped, not rounded.
     */
    private static final String STATEMENT = "{\"actor\":{\"name\":\"Lee Learner\"},"
            + "\"verb\":{\"id\":\"http://adlnet.gov/expapi/verbs/completed\",\"display\":{\"en-US\":\"completed\"}},"
            + "\"object\":{\"id\":\"http://example.com/activities/first-aid\"},"
            + "\"result\":{\"score\":{\"raw\":87.9},\"duration\":\"PT2M5S\"}}";

    /**
     * Sends one HTTP request to the local content server, writing a UTF-8 body only when one is
     * given, and returns the whole response as text; the five-second read timeout makes a hung
     * server fail the test.
     */
    private static String request(String method, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:9999" + path).openConnection();
        connection.setRequestMethod(method);
        connection.setReadTimeout(5000);
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(answer);
        }
        return answer.toString("UTF-8");
    }

    @Test
    public void tincanCourseIsServedKeepsStateAndEndsWithItsStatement() throws Exception {
        LearningActivity list = startCourseList();
        Course course = download(list, "reg-tincan");
        list.downloadOrLaunch(course);
        LearningViewActivity player = launchNext(LearningViewActivity_.class);
        String launchUrl = shadowOf((WebView) player.findViewById(R.id.webView)).getLastLoadedUrl();
        // The course is opened from the local server, with the tracking endpoint and the
        // registration id passed in the query string.
        assertTrue(launchUrl.startsWith("http://localhost:9999/index.html?endpoint=http://localhost:9999/tracking/&registration=reg-tincan"));

        assertTrue(request("GET", "/index.html", null).contains("First Aid Refresher"));
        // 127.0.0.2 is this machine too, but not the loopback address that the content uses.
        assertThrows(IOException.class, () -> new Socket("127.0.0.2", 9999).close());
        // The server answers a path that climbs above the course folder with an empty body.
        assertEquals("", request("GET", "/../learners.json", null));
        String state = "/tracking/activities/state?stateId=bookmark&registration=reg-tincan";
        // State is stored under its stateId for the registration; an empty PUT response is
        // followed by the same value coming back from GET.
        assertEquals("", request("PUT", state, "page-2"));
        assertEquals("page-2", request("GET", state, null));
        // Posting a completed statement is what ends the player, so the test waits for it to
        // finish.
        assertEquals("", request("POST", "/tracking/statements", STATEMENT));
        waitFor(() -> player.isFinishing());

        assertEquals("completed", course.getCompletion().getCompletionStatus());
        assertEquals("87", course.getCompletion().getScore());
        assertEquals("PT2M5S", course.getCompletion().getTimeSpent());
        assertEquals(STATEMENT, DatabaseManager.getInstance().getPendingTincanStatements().get(0).getStatement());
        // Saved state ends up in the registration's suspend data, keyed by its stateId.
        assertEquals("page-2", DatabaseManager.getInstance().getSuspendedData("reg-tincan").getData().get("bookmark"));
    }

    @Test
    public void statementWithAScaledScoreAndNoDurationStillEndsTheCourse() throws Exception {
        LearningActivity list = startCourseList();
        Course course = download(list, "reg-tincan");
        list.downloadOrLaunch(course);
        LearningViewActivity player = launchNext(LearningViewActivity_.class);
        // The raw score and the duration are replaced by a scaled score of 0.9, which is not
        // turned into a score, so both stored fields stay empty.
        request("POST", "/tracking/statements", STATEMENT.replace("{\"raw\":87.9},\"duration\":\"PT2M5S\"", "{\"scaled\":0.9}"));
        waitFor(() -> player.isFinishing());

        assertEquals("completed", course.getCompletion().getCompletionStatus());
        assertEquals("", course.getCompletion().getScore());
        assertEquals("", course.getCompletion().getTimeSpent());
    }

    @Test
    public void aDestroyedPlayerLeavesItsCourseAloneWhenAnotherCourseEnds() throws Exception {
        LearningActivity list = startCourseList();
        Course scorm = download(list, "reg-scorm12");
        list.downloadOrLaunch(scorm);
        // Built with a controller taken from the started intent so that this player can be paused,
        // stopped and destroyed before the Tin Can course runs.
        ActivityController<LearningViewActivity_> scormPlayer = Robolectric.buildActivity(LearningViewActivity_.class, nextStartedActivity()).setup();
        Scorm12API api = (Scorm12API) shadowOf((WebView) scormPlayer.get().findViewById(R.id.webView)).getJavascriptInterface("API");
        api.LMSInitialize("");
        api.LMSSetValue("cmi.core.lesson_status", "completed");
        api.LMSSetValue("cmi.core.session_time", "00:12:00");
        api.LMSFinish("");
        CourseCompletion finished = scorm.getCompletion();
        scormPlayer.pause().stop().destroy();

        list.downloadOrLaunch(download(list, "reg-tincan"));
        LearningViewActivity tincanPlayer = launchNext(LearningViewActivity_.class);
        request("POST", "/tracking/statements", STATEMENT);
        waitFor(() -> tincanPlayer.isFinishing());

        assertEquals("0000:12:00", scorm.getCompletion().getTimeSpent());
        // Both the same completion object and its time must survive another course's statement.
        assertSame(finished, scorm.getCompletion());
    }
}
