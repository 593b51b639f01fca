/*
 * Refreshes the on-screen row for one course by rebinding that row's existing view through the
 * list's adapter.
 */
package com.renrevo.activities;

import android.view.View;
import android.widget.ListView;

import com.renrevo.models.Course;

public class CourseListRowFinder {
	
	private ListView courseList;

	public CourseListRowFinder(ListView courseList) {
		this.courseList = courseList;
		
	}
	
	public void updateRow(Course course) {
		int firstVisiblePosition = courseList.getFirstVisiblePosition();
	    int lastVisiblePosition = courseList.getLastVisiblePosition();
	    for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
	        Course current =  (Course) courseList.getItemAtPosition(i);          
	        // Matches by reference, not equals; a course scrolled out of view is left alone,
	        // because only visible positions are scanned.
	        if(course == current) {
	        	// Child indices start at the first visible row, so position 7 with first visible 5
	        	// is child 2; getView rebinds that view and its return value is not used.
	        	View v = courseList.getChildAt(i - firstVisiblePosition);
	            courseList.getAdapter().getView(i, v, courseList);
	            break;
	        }
	    }
	}

}
