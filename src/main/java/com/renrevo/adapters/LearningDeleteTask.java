/*
 * Deletes one course off the UI thread, then clears its deleting flag and notifies the course
 * list. Only the first course passed is handled.
 */
package com.renrevo.adapters;

import android.os.AsyncTask;

import com.renrevo.fragments.CourseListChangeCallback;
import com.renrevo.models.ApplicationStateManager;
import com.renrevo.models.Course;

public class LearningDeleteTask extends AsyncTask<Course, Void, Course> {
    private CourseListChangeCallback callback;

    public LearningDeleteTask(CourseListChangeCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Course doInBackground(Course... courses) {
        Course course = courses[0];
        course.delete();

        return course;
    }

    @Override
    protected void onPostExecute(Course course) {
        course.setDeleting(false);
        if (ApplicationStateManager.getInstance().isStandaloneMode()) {
            // Only standalone mode drops the course from the list; otherwise the list is just
            // refreshed.
            callback.removeFromList(course);
        }
        callback.somethingChanged();
    }
}
