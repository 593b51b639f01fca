/*
 * Checks the deep link that adds a course from a URL. A valid link passes control to MainActivity
 * and leaves a placeholder course on the available tab that downloads once the course list is
 * open. A link with no course URL shows the download error instead.
 */
package com.renrevo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.renrevo.AppTestBase;
import com.renrevo.R;
import com.renrevo.dao.AppState;
import com.renrevo.dao.DatabaseManager;
import com.renrevo.models.Course;
import com.renrevo.models.DownloadStatus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SideLoaderActivityTest extends AppTestBase {

    /**
     * Starts the side loader with the link as the data of an ACTION_VIEW intent, as when the link
     * is opened from outside the app.
     */
    private static void openLink(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Robolectric.buildActivity(SideLoaderActivity_.class, intent).setup();
    }

    @Test
    public void linkAddsAPendingCourseThatDownloadsOnceTheListShows() throws Exception {
        savedLearner();
        AppState.introScreenShown();
        // The course zip's address goes in the url query parameter of the custom-scheme link.
        openLink("dominknowmobile://sideload?url=" + lms.url() + "courses/reg-pdf.zip");
        assertEquals(MainActivity.class.getName(), startedClassName(nextStartedActivity()));
        LearningActivity activity = openCourseList();
        ListView list = showTab(activity, 1);
        // The new course shows under the pending download name until its details arrive; if
        // several rows carry that name, the last one wins.
        Course pending = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Course course = (Course) list.getAdapter().getItem(i);
            if (course.getName().equals(activity.getString(R.string.pending_download))) {
                pending = course;
            }
        }
        // A final copy is needed for use inside the lambda.
        final Course sideLoaded = pending;
        waitFor(() -> sideLoaded.getDownloadStatus() == DownloadStatus.DOWNLOADED);
        // The starting page comes from the downloaded zip, which holds the PDF.
        assertEquals("expense-policy.pdf", sideLoaded.getStartingPage());
        assertTrue(DatabaseManager.getInstance().getOfflineLearning().contains(sideLoaded));
    }

    @Test
    public void linkWithoutACourseShowsTheDownloadError() {
        // With no url parameter there is nothing to download.
        openLink("dominknowmobile://sideload");
        assertEquals(app().getString(R.string.download_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
