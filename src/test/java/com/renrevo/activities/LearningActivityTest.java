/*
 * Tests the course list screen. It has four tabs, with Categories first. Tab 1 merges LMS courses
 * with locally downloaded ones in name order, tab 2 and tab 3 split them, and a menu refresh
 * reloads the list. The Categories tab shows category rows with downloaded images and opens a
 * category's courses, and the home item returns to the categories.
 */
package com.renrevo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.renrevo.AppTestBase;
import com.renrevo.R;
import com.renrevo.fragments.CategoryListFragment;
import com.renrevo.fragments.LearningListFragment;
import com.renrevo.models.Course;
import com.renrevo.models.CourseCompletion;
import com.renrevo.models.Learning_;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LearningActivityTest extends AppTestBase {

    /**
     * Names are collected in adapter order, so the assertions also check the sort order.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Course) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    @Test
    public void listMergesLmsAndDownloadedCoursesAndTabsFilterIt() throws Exception {
        savedLearner();
        // Fire Safety Basics is also served by the LMS, since the category test lists it with
        // nothing downloaded. It still appears only once in tab 1. Archived Course exists only
        // locally.
        downloadedCourse("reg-scorm12", "Fire Safety Basics", "course", "scorm", CourseCompletion.notAttempted());
        downloadedCourse("reg-old", "Archived Course", "course", "scorm", CourseCompletion.notAttempted());
        com.renrevo.dao.AppState.introScreenShown();
        LearningActivity activity = openCourseList();
        ActionBar actionBar = activity.getActionBar();
        assertEquals(4, actionBar.getTabCount());
        assertEquals("Categories", actionBar.getTabAt(0).getText());
        // Right after loading, the subtitle reports an update less than a minute ago.
        assertEquals(activity.getString(R.string.updated_less_minute_ago), actionBar.getSubtitle());

        assertEquals(List.of("Archived Course", "Code of Conduct Quiz", "Expense Policy", "Fire Safety Basics",
                "First Aid Refresher"), names(showTab(activity, 1)));
        Fragment allTab = activity.getFragmentManager().findFragmentById(R.id.layoutRoot);
        assertTrue(allTab instanceof LearningListFragment);

        // Tab 2 holds the three courses that are not downloaded, and tab 3 below holds the two
        // downloaded ones.
        assertEquals(List.of("Code of Conduct Quiz", "Expense Policy", "First Aid Refresher"), names(showTab(activity, 2)));
        // Leaving tab 1 unregisters its fragment from the default event bus.
        assertFalse(EventBus.getDefault().isRegistered(allTab));

        assertEquals(List.of("Archived Course", "Fire Safety Basics"), names(showTab(activity, 3)));

        List<Course> before = Learning_.getInstance_(activity).getCourses();
        shadowOf(activity).clickMenuItem(R.id.menu_learning_refresh);
        // A refresh replaces Learning's list with a new object, so waiting compares identity, not
        // contents.
        waitFor(() -> Learning_.getInstance_(activity).getCourses() != before);
        assertNotSame(before, Learning_.getInstance_(activity).getCourses());
    }

    @Test
    public void categoryTabListsCategoriesWithImagesAndOpensTheirCourses() throws Exception {
        LearningActivity activity = startCourseList();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.layoutRoot) instanceof CategoryListFragment);
        ListView categories = shownList(activity);
        assertEquals(2, categories.getAdapter().getCount());
        // Adapter items are raw names such as "compliance". The row label capitalises them, so row
        // 1 ("safety") reads "Safety", and its image is stored as Categories/safety.png.
        assertEquals("compliance", categories.getAdapter().getItem(0));
        CategoryItemView row = (CategoryItemView) categories.getAdapter().getView(1, null, categories);
        assertEquals("Safety", ((TextView) row.findViewById(R.id.categoryLabel)).getText().toString());
        assertTrue(new File(activity.getExternalFilesDir(null), "Categories/safety.png").isFile());

        // Clicking a category swaps in a list of that category's courses; idling lets the fragment
        // change land.
        categories.performItemClick(row, 1, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(List.of("Fire Safety Basics", "First Aid Refresher"), names(shownList(activity)));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.layoutRoot) instanceof CategoryListFragment);
    }
}
