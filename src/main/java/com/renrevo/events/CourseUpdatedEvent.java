/*
 * Carries an updated course. LearningListFragment swaps it into the loaded learning and redraws
 * its row.
 */
package com.renrevo.events;

import com.renrevo.models.Course;

public class CourseUpdatedEvent {

    private Course course;

    public CourseUpdatedEvent(Course course) {
        this.course = course;
    }

    public Course getCourse() {
        return course;
    }
}
