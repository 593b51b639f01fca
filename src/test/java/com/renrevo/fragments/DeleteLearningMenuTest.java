/*
 * Checks the delete action of the downloaded list's multi-choice menu. Two downloaded courses are
 * shown, one is checked, and the delete item is fed to the list's choice-mode callback. Once the
 * background delete ends, that course's folder, its downloaded state and its database row must be
 * gone while the other course stays.
 */
package com.renrevo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ActionMode;
import android.widget.ListView;

import com.renrevo.AppTestBase;
import com.renrevo.R;
import com.renrevo.activities.LearningActivity;
import com.renrevo.dao.AppState;
import com.renrevo.dao.DatabaseManager;
import com.renrevo.models.Course;
import com.renrevo.models.CourseCompletion;

import java.io.File;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

public class DeleteLearningMenuTest extends AppTestBase {

    @Test
    public void deleteRemovesTheCheckedCoursesFilesAndRows() throws Exception {
        savedLearner();
        Course kept = downloadedCourse("reg-scorm2004", "Code of Conduct Quiz", "assessment", "scorm2004", CourseCompletion.notAttempted());
        Course deleted = downloadedCourse("reg-scorm12", "Fire Safety Basics", "course", "scorm", CourseCompletion.notAttempted());
        File folder = new File(deleted.getCourseOutputDir());
        // A file in the course folder makes it visible whether the whole folder is removed.
        new File(folder, "index.html").createNewFile();
        AppState.introScreenShown();
        LearningActivity activity = openCourseList();
        // The tab at index 3 lists the downloaded courses, here exactly two.
        ListView list = showTab(activity, 3);
        assertEquals(2, list.getAdapter().getCount());

        // Checking a row starts the list's multi-choice action mode; its private mode and callback
        // fields are read through reflection to press the delete item directly.
        list.setItemChecked(1, true);
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        ActionMode.Callback menu = ReflectionHelpers.getField(list, "mMultiChoiceModeCallback");
        assertEquals("Fire Safety Basics", ((Course) list.getAdapter().getItem(1)).getName());
        menu.onActionItemClicked(mode, new RoboMenuItem(R.id.menu_delete));
        Course shown = (Course) list.getAdapter().getItem(1);
        // Deletion runs in the background; the row's course clears isDeleting when it is done.
        waitFor(() -> !shown.isDeleting());

        assertFalse(folder.exists());
        assertFalse(shown.isDownloaded());
        assertEquals(1, DatabaseManager.getInstance().getOfflineLearning().size());
        assertEquals(kept, DatabaseManager.getInstance().getOfflineLearning().get(0));
        // The list still builds its remaining row after the delete.
        assertTrue(list.getAdapter().getView(0, null, list) != null);
    }
}
