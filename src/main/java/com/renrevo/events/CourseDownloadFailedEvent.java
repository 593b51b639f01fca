/*
 * An immutable event carrying the course whose download failed, an int error value and whether to
 * delete the course. LearningListFragment passes all three to LearningActivity.downloadFailed.
 */
package com.renrevo.events;

import com.renrevo.models.Course;

public class CourseDownloadFailedEvent {

    private final Course course;
    private final int errorMessage;
    private final boolean shouldDelete;

    public CourseDownloadFailedEvent(Course course, int errorMessage, boolean shouldDelete) {
        this.course = course;
        this.errorMessage = errorMessage;
        this.shouldDelete = shouldDelete;
    }

    public Course getCourse() {
        return course;
    }

    public int getErrorMessage() {
        return errorMessage;
    }

    public boolean isShouldDelete() {
        return shouldDelete;
    }
}
