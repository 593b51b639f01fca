/*
 * Opens a course's details screen from tab 1 of the list and checks its fields. A downloaded
 * course shows its stored completion, formatted for display, and a Launch action. A course that is
 * only on the LMS hides the completion section and offers Download.
 */
package com.renrevo.activities;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrevo.AppTestBase;
import com.renrevo.R;
import com.renrevo.dao.AppState;
import com.renrevo.models.Course;
import com.renrevo.models.CourseCompletion;

import org.junit.Test;

public class LearningDetailsActivityTest extends AppTestBase {

    /**
     * Clicks every row whose name matches, then builds the details activity and waits for both its
     * description fragment and its details view.
     */
    private LearningDetailsActivity openDetails(LearningActivity list, String name) throws Exception {
        ListView courses = showTab(list, 1);
        for (int i = 0; i < courses.getAdapter().getCount(); i++) {
            if (((Course) courses.getAdapter().getItem(i)).getName().equals(name)) {
                courses.performItemClick(courses.getAdapter().getView(i, null, courses), i, i);
            }
        }
        final LearningDetailsActivity details = launchNext(LearningDetailsActivity_.class);
        waitFor(() -> details.getFragmentManager().findFragmentByTag("learningDescription") != null
                && details.findViewById(R.id.learningDetailsView) != null);
        return details;
    }

    private static String text(LearningDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    @Test
    public void downloadedCourseShowsItsCompletionAndLaunch() throws Exception {
        savedLearner();
        CourseCompletion completion = new CourseCompletion();
        completion.setCompletionStatus("completed");
        completion.setSuccessStatus("passed");
        completion.setScore("85");
        // These values show as "1h 5m", "85%", "Completed" and "Passed", and the type "assessment"
        // shows as "Assessment".
        completion.setTimeSpent("0001:05:00");
        downloadedCourse("reg-scorm2004", "Code of Conduct Quiz", "assessment", "scorm2004", completion);
        AppState.introScreenShown();
        LearningDetailsActivity details = openDetails(openCourseList(), "Code of Conduct Quiz");

        assertEquals("Code of Conduct Quiz", text(details, R.id.learningDetailsName));
        assertEquals("Assessment", text(details, R.id.courseType));
        assertEquals("Code of Conduct Quiz (downloaded)", text(details, R.id.learningDetailsDescription));
        assertEquals("Completed", text(details, R.id.completionStatusValue));
        assertEquals("1h 5m", text(details, R.id.completionTimeSpentValue));
        assertEquals("85%", text(details, R.id.completionScoreValue));
        assertEquals(View.VISIBLE, details.findViewById(R.id.successStatusSection).getVisibility());
        assertEquals("Passed", text(details, R.id.completionSuccessStatusValue));
        assertEquals("Launch", text(details, R.id.actionButton));
    }

    @Test
    public void availableCourseOffersDownload() throws Exception {
        LearningDetailsActivity details = openDetails(startCourseList(), "First Aid Refresher");
        assertEquals("Presentation", text(details, R.id.courseType));
        // With nothing downloaded there is no completion, so the whole section is gone rather than
        // empty.
        assertEquals(View.GONE, details.findViewById(R.id.completionInformation).getVisibility());
        assertEquals("Download", text(details, R.id.actionButton));
    }
}
