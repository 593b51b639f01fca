/*
 * Callback interface whose five methods receive a Course, a Course with an int resource id and a
 * delete flag, or nothing, so implementers get course selection and download events.
 */
package com.renrevo.fragments;

import com.renrevo.models.Course;

public interface OnSelectedCourseChangeListener {

    void onSelectedCourseChanged(Course selectedCourse);

    void downloadOrLaunch(Course course);

    void autoDownload(Course course);

    void downloadFailed(Course course, int errorMessageResourceId, boolean shouldDelete);

    void downloaded();
}
