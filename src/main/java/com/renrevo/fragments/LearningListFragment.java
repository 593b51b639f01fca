/*
 * Lists the courses chosen by the Courses filter and sends taps, downloads and launches to the
 * hosting activity. The activity must implement OnSelectedCourseChangeListener, and
 * LearningActivity is expected where events are forwarded. It registers with the default EventBus
 * in onCreate and unregisters in onDestroy. Course updates arrive as events, are swapped into the
 * Learning bean's list and redraw one row, while download failures go to the activity. The list
 * allows multiple choice with DeleteLearningMenu, and this fragment acts as that menu's change
 * callback. A saved scroll state is restored each time results are shown.
 */
package com.renrevo.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.widget.ListView;

import com.renrevo.R;
import com.renrevo.activities.CourseListRowFinder;
import com.renrevo.activities.LearningActivity;
import com.renrevo.activities.LearningFinder;
import com.renrevo.activities.LearningListAdapter;
import com.renrevo.callbacks.CourseSelectedCallback;
import com.renrevo.events.CourseDownloadFailedEvent;
import com.renrevo.events.CourseUpdatedEvent;
import com.renrevo.models.ActiveFilterChooser;
import com.renrevo.models.Course;
import com.renrevo.models.CourseFilter;
import com.renrevo.models.Courses;
import com.renrevo.models.Learning;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_learning_list)
public class LearningListFragment extends Fragment implements CourseListChangeCallback, LearningFragment {

    @Bean
    Courses courses;

    /**
     * Set from the fragment argument. When true, onCreate turns on the options menu and the up
     * arrow.
     */
    @FragmentArg("actionBarEnabled")
    public boolean actionBarEnabled;

    @Bean
    CourseFilter filter;

    @Bean
    public Learning learning;

    @Bean(LearningFinder.class)
    LearningFinder learningFinder;

    @ViewById(R.id.courseList)
    ListView courseList;

    private LearningListAdapter learningListAdapter;

    private ActiveFilterChooser activeFilterChooser;

    /**
     * Saved when a course is tapped and restored by showResult, so the list keeps its scroll
     * position after reloads.
     */
    private Parcelable state;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (actionBarEnabled) {
            setHasOptionsMenu(true);
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        activeFilterChooser = new ActiveFilterChooser();
        // Registration happens in onCreate so that events are received from the start; onDestroy
        // undoes it.
        EventBus.getDefault().register(this, CourseUpdatedEvent.class);
        EventBus.getDefault().register(this, CourseDownloadFailedEvent.class);
    }

    @AfterViews
    void calledAfterViewInjection() {
        // Modal multiple choice lets a long press start DeleteLearningMenu's delete action mode.
        courseList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        courseList.setMultiChoiceModeListener(new DeleteLearningMenu(courseList, this));
        courseList.setTextFilterEnabled(true);
        loadLearning();
    }

    /**
     * Replaces the updated course in the loaded learning and refreshes its row in the list.
     */
    public void onEventMainThread(CourseUpdatedEvent event) {
        List<Course> courses = learning.getCourses();
        // Relies on Course equality to find the entry. If the course is not in the list, indexOf
        // returns -1 and set throws IndexOutOfBoundsException.
        int foundIndex = courses.indexOf(event.getCourse());
        courses.set(foundIndex, event.getCourse());
        refreshCourseListing(event);
    }

    public void onEventMainThread(CourseDownloadFailedEvent event) {
        LearningActivity activity = (LearningActivity) getActivity();
        // Casts the host to LearningActivity, so any other host activity fails here.
        activity.downloadFailed(event.getCourse(), event.getErrorMessage(), event.isShouldDelete());
    }


    @ItemClick
    void courseListItemClicked(Course course) {
        // Saves the scroll position before the selection changes.
        state = courseList.onSaveInstanceState();
        OnSelectedCourseChangeListener listener = (OnSelectedCourseChangeListener) getActivity();
        listener.onSelectedCourseChanged(course);
    }

    @Override
    public void loadLearning() {
        List<Course> learning = courses.getFilteredCourses();
        showResult(learning);

        // Each reload asks the activity to download every side-loaded course in the filtered list,
        // so repeated loads repeat the request.
        for (Course course : learning) {
            if (course.isSideLoaded()) {
                OnSelectedCourseChangeListener listener = (OnSelectedCourseChangeListener) getActivity();
                listener.autoDownload(course);
            }
        }
    }

    @UiThread
    public void showResult(List<Course> courses) {
        // The adapter is created only once. Later calls give it the new list and notify it, and
        // the same adapter is set on the ListView again.
        if (learningListAdapter == null) {
            learningListAdapter = new LearningListAdapter(getActivity(), courses, new CourseSelectedCallback() {

                @Override
                public void selected(Course course) {
                    OnSelectedCourseChangeListener listener = (OnSelectedCourseChangeListener) getActivity();
                    listener.downloadOrLaunch(course);
                }
            });
        } else {
            learningListAdapter.updateCourseListing(courses);
            learningListAdapter.notifyDataSetChanged();
        }
        courseList.setAdapter(learningListAdapter);
        // Restores the position saved when a course was last tapped; before any tap, nothing is
        // restored.
        if (state != null)
            courseList.onRestoreInstanceState(state);
    }

    public void refreshCourseListing(CourseUpdatedEvent event) {
        CourseListRowFinder courseListRowFinder = new CourseListRowFinder(courseList);
        courseListRowFinder.updateRow(event.getCourse());
    }

    public void deleteCourse(Course course) {
        learningListAdapter.delete(course);
        learningListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears any sticky events of both types when the fragment stops, so stored copies are not
        // delivered later.
        EventBus.getDefault().removeStickyEvent(CourseUpdatedEvent.class);
        EventBus.getDefault().removeStickyEvent(CourseDownloadFailedEvent.class);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    @UiThread
    public void somethingChanged() {
        learningListAdapter.notifyDataSetChanged();
    }

    @Override
    @UiThread
    public void removeFromList(Course course) {
        // Removes the course from the adapter and then redraws through somethingChanged.
        learningListAdapter.delete(course);
        somethingChanged();
    }

    public void resetAll() {
        // Resets the Learning held by the LearningFinder bean, not the learning field of this
        // fragment.
        learningFinder.learning.reset();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // The up arrow returns to the category list through the activity.
            case android.R.id.home:
                LearningActivity learningActivity = (LearningActivity) getActivity();
                learningActivity.launchCategoryView();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);

        }
        return handled;
    }

    public void setActionBarEnabled(boolean actionBarEnabled) {
        this.actionBarEnabled = actionBarEnabled;
    }
}
