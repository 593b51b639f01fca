/*
 * Checks the search screen, which is opened by a system search intent and filters downloaded
 * course data. It checks the heading, a match found through a field other than the name, a new
 * case-insensitive query typed into the menu's search box, the tap that opens a course's details,
 * and that the screen stops listening for events once it is destroyed.
 */
package com.renrevo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.view.Menu;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;

import com.renrevo.AppTestBase;
import com.renrevo.R;
import com.renrevo.models.Course;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SearchActivityTest extends AppTestBase {

    @Test
    public void searchFindsCoursesByNameOrDescriptionAndOpensDetails() throws Exception {
        startCourseList();
        // The query arrives the way the platform search delivers it, as the SearchManager.QUERY
        // extra on an ACTION_SEARCH intent.
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "cpr");
        ActivityController<SearchActivity_> screen = Robolectric.buildActivity(SearchActivity_.class, search).setup();
        SearchActivity activity = screen.get();
        ListView results = activity.findViewById(R.id.searchResultList);
        assertEquals("Search results for \"cpr\"", ((TextView) activity.findViewById(R.id.searchTerm)).getText().toString());
        // "cpr" does not appear in "First Aid Refresher", so this single match must come from
        // another field of the course, such as its description.
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("First Aid Refresher", ((Course) results.getAdapter().getItem(0)).getName());

        // A PopupMenu only supplies a Menu object for the activity to fill with its options, which
        // holds the search box.
        Menu menu = new PopupMenu(activity, results).getMenu();
        activity.onCreateOptionsMenu(menu);
        SearchView searchBox = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // "QUIZ" matching "Code of Conduct Quiz" shows that matching ignores case; submitting
        // replaces the earlier results.
        searchBox.setQuery("QUIZ", true);
        assertEquals(1, results.getAdapter().getCount());
        Course quiz = (Course) results.getAdapter().getItem(0);
        assertEquals("Code of Conduct Quiz", quiz.getName());

        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        Intent details = shadowOf(app()).getNextStartedActivity();
        assertEquals(LearningDetailsActivity_.class.getName(), startedClassName(details));
        // The details screen receives the course's registration id as the courseId extra.
        assertEquals("reg-scorm2004", details.getStringExtra("courseId"));

        screen.pause().stop().destroy();
        // Destroying the screen must remove it from the EventBus, or events would keep reaching a
        // dead activity.
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }
}
