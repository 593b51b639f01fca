/*
 * Shows the courses that match a search query and keeps the list up to date. A query arrives
 * either from a search intent (in onCreate or onNewIntent) or from the action-bar SearchView.
 * doSearch fetches the matches, updates the header text and sets a new adapter. Course update
 * events from EventBus replace the matching entry and redraw its row. Tapping a row opens the
 * details screen for that course's registration id. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy.
 */
package com.renrevo.activities;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SearchView.OnQueryTextListener;
import android.widget.TextView;

import com.renrevo.R;
import com.renrevo.callbacks.CourseSelectedCallback;
import com.renrevo.events.CourseUpdatedEvent;
import com.renrevo.models.Course;
import com.renrevo.models.Learning;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsMenu;

@EActivity
@OptionsMenu(R.menu.search_results_menu)
public class SearchActivity extends Activity implements CourseSelectedCallback {

	
	@Bean
	Learning learning;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    super.setContentView(R.layout.search_results);

	    getActionBar().setDisplayHomeAsUpEnabled(true);
	    
		// Only CourseUpdatedEvent is subscribed. It is delivered to onEventMainThread, which
		// EventBus calls on the UI thread because of the method's name.
		EventBus.getDefault().register(this, CourseUpdatedEvent.class);
	    searchTerm = findViewById(R.id.searchTerm);
	    searchResultList = findViewById(R.id.searchResultList);
	    final SearchActivity activity = this;
		searchResultList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes searchResults, the same list the adapter was built from in
				// the latest doSearch.
				Course selectedCourse = searchResults.get(position);
				LearningDetailsActivity_.intent(activity).courseId(selectedCourse.getRegistrationId()).start();
			}
		});
	
		// A launching search intent runs its query at once, so the list is filled when the screen
		// first appears.
		handleIntent(getIntent());
	}
	
	
	public void onEventMainThread(CourseUpdatedEvent event) {
        Course course = event.getCourse();
        // the updated course may not be among the search results
        int index = searchResults.indexOf(course);
        if (index >= 0) {
            searchResults.set(index, course);
        }
        refreshCourseListing(event);		
    }

	public void refreshCourseListing(CourseUpdatedEvent event) {
		// The visible row for the course is found and updated directly, without rebuilding the
		// adapter.
		CourseListRowFinder courseListRowFinder = new CourseListRowFinder(searchResultList);
		courseListRowFinder.updateRow(event.getCourse());
	}
	
	TextView searchTerm;
	ListView searchResultList;
	private String query;
	private List<Course> searchResults;

	@Override
	public void onNewIntent(Intent intent) {
	    // setIntent makes later getIntent calls return this newest search rather than the one that
	    // launched the activity.
	    setIntent(intent);
	    handleIntent(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    final SearchView searchView =
	            (SearchView) menu.findItem(R.id.action_search).getActionView();

	    // The search box is prefilled with the current query, without submitting it again.
	    searchView.setQuery(query, false);
	    searchView.setIconifiedByDefault(false);
	    
	    final SearchActivity activity = this;
	    searchView.setOnQueryTextListener(new OnQueryTextListener() {
			
			@Override
			public boolean onQueryTextSubmit(String query) {
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The soft keyboard is hidden before searching so the new results are not covered.
				imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);				
				doSearch(query);
				// Returning false leaves the SearchView's default submit action to run as well.
				return false;
			}
			
			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
	    });
	    
	    return true;
	}

	private void handleIntent(Intent intent) {
	    // Only ACTION_SEARCH intents start a search; any other intent leaves the list as it is.
	    if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
	        query = intent.getStringExtra(SearchManager.QUERY);
	        doSearch(query);
	    }
	}

	private void doSearch(String query) {
		searchResults = learning.getMatchingCourses(query);
		
		String searchResultsFor = getString(R.string.search_results);
		// For example, a label "Results for" and the query "java" give the header: Results for
		// "java".
		searchTerm.setText(String.format("%s \"%s\"", searchResultsFor, query));
		searchResultList.setAdapter(new SearchListAdapter(this, searchResults));
	}

	@Override
	public void selected(Course course) {
		LearningDetailsActivity_.intent(this).courseId(course.getRegistrationId()).start();		
	}
	
	@Override
	public void onBackPressed() {
	    finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean handled = true;
	    switch (item.getItemId()) {
	        case android.R.id.home: onBackPressed(); break;
	        default: handled = super.onOptionsItemSelected(item);
	    }
	    return handled;
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// The sticky CourseUpdatedEvent is removed whenever this screen stops, so it does not stay
		// held in the bus.
		EventBus.getDefault().removeStickyEvent(CourseUpdatedEvent.class);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
