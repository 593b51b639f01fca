/*
 * An action mode for a multi-choice course list. Its menu comes from learning_list_menu, and the
 * delete item starts the removal of every checked course. For each checked course, the course is
 * marked as deleting, the callback redraws the list, and a LearningDeleteTask is started with the
 * same callback so it can report back. Selection changes and destroying the mode need no extra
 * work here.
 */
package com.renrevo.fragments;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;

import com.renrevo.R;
import com.renrevo.activities.LearningListAdapter;
import com.renrevo.adapters.LearningDeleteTask;
import com.renrevo.models.Course;

/**
 * Contextual action mode for the course list that deletes the checked courses.
 */
public class DeleteLearningMenu implements AbsListView.MultiChoiceModeListener {

    private ListView courseList;
    private CourseListChangeCallback callback;

    public DeleteLearningMenu(ListView courseList, CourseListChangeCallback callback) {
        this.courseList = courseList;
        this.callback = callback;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.learning_list_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_delete:
                LearningListAdapter adapter = (LearningListAdapter) courseList.getAdapter();
                // Walks positions from last to first, starting one task per checked course. For
                // example, with positions 1 and 3 checked, the task for 3 starts before the task
                // for 1.
                for (int i = (adapter.getCount() - 1); i >= 0; i--) {
                    if (courseList.isItemChecked(i)) {
                        Course course = adapter.getItem(i);
                        // The flag is set and the list redrawn before the task starts, so the row
                        // shows the deleting state while the task is still running.
                        course.setDeleting(true);
                        callback.somethingChanged();
                        LearningDeleteTask learningDeleteTask = new LearningDeleteTask(callback);
                        learningDeleteTask.execute(course);
                    }
                }
                // Finishing the action mode closes it once all tasks have been started.
                mode.finish();
                break;
            default:
                handled = false;
        }
        return handled;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
    }
}
