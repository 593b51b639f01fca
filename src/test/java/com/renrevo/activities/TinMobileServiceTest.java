/*
 * Checks that the background sync service posts pending results to the LMS only while a network is
 * connected. Two courses are put in a finished state: a SCORM course with an unsynced completion,
 * and a Tin Can course whose completion is already synced but which has a queued statement. The
 * service runs once with every network down, when nothing may be sent, and once with Wi-Fi up,
 * when the SCORM completion and the statement must each be posted once and their pending queues
 * emptied.
 */
package com.renrevo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renrevo.AppTestBase;
import com.renrevo.dao.DatabaseManager;
import com.renrevo.models.Course;
import com.renrevo.models.CourseCompletion;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

public class TinMobileServiceTest extends AppTestBase {

    /**
     * Puts the course in the state a finished session leaves: empty suspend data, the given
     * completion and an optional Tin Can statement, all saved through updateCourseState, which
     * fills the pending queues the service reads.
     */
    private static void playAndFinish(Course course, CourseCompletion completion, String statement) {
        course.setScormSuspendData(new java.util.HashMap<String, Object>());
        course.setCompletion(completion);
        if (statement != null) {
            course.addStatement(statement);
        }
        DatabaseManager.getInstance().updateCourseState(course);
    }

    /**
     * Calling onHandleIntent directly on a created service runs the sync on the test thread, so
     * the results can be checked right after it returns.
     */
    private static void runService() {
        Robolectric.buildService(TinMobileService_.class, new Intent(app(), TinMobileService_.class)).create().get()
                .onHandleIntent(new Intent(app(), TinMobileService_.class));
    }

    @Test
    public void postsPendingResultsOnlyWhileOnline() throws Exception {
        LearningActivity list = startCourseList();
        Course scorm = download(list, "reg-scorm12");
        Course tincan = download(list, "reg-tincan");
        CourseCompletion passed = new CourseCompletion();
        passed.setCompletionStatus("passed");
        passed.setScore("90");
        playAndFinish(scorm, passed, null);
        CourseCompletion fromStatement = CourseCompletion.inProgress();
        // Marked as synced, this completion must not be posted; only the statement from the same
        // course should go out.
        fromStatement.setSynced(true);
        playAndFinish(tincan, fromStatement, "{\"verb\":{\"id\":\"http://adlnet.gov/expapi/verbs/completed\"}}");

        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile and Wi-Fi are both marked disconnected so that the service sees no network at
        // all.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        runService();
        assertTrue(lms.completions().isEmpty());
        assertTrue(lms.statements().isEmpty());

        // Bringing back Wi-Fi alone is enough for the service to send.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        runService();
        assertEquals(1, lms.completions().size());
        // A posted completion is recorded as the registration id followed by its JSON body, which
        // carries the status and score.
        assertTrue(lms.completions().get(0).startsWith("reg-scorm12 {"));
        assertTrue(lms.completions().get(0).contains("\"status\":\"passed\""));
        assertTrue(lms.completions().get(0).contains("\"score\":\"90\""));
        // Posting clears the pending completion and statement queues, so a later run would not
        // send them twice.
        assertTrue(DatabaseManager.getInstance().getPendingCourseCompletions().isEmpty());
        assertEquals(1, lms.statements().size());
        assertTrue(DatabaseManager.getInstance().getPendingTincanStatements().isEmpty());
    }
}
