/*
 * Single-method listener that receives the Course a user selected.
 */
package com.renrevo.callbacks;

import com.renrevo.models.Course;

public interface CourseSelectedCallback {
	public void selected(Course course);
}
