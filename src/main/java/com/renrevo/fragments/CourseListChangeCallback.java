/*
 * Lets code that changes courses ask the list's owner to redraw it or drop one course.
 */
package com.renrevo.fragments;

import com.renrevo.models.Course;

public interface CourseListChangeCallback {

    void somethingChanged();

    void removeFromList(Course course);
}
