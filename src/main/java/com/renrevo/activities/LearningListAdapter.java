/*
 * Feeds a list view with course rows, building new LearningItemView rows or rebinding recycled
 * ones, and passes taps on a row's action icon to the supplied callback. The course list is held
 * by reference: updateCourseListing swaps it and delete removes from it. Neither call notifies the
 * list view, so callers must do that themselves.
 */
package com.renrevo.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renrevo.callbacks.CourseSelectedCallback;
import com.renrevo.models.Course;

import java.util.List;

public class LearningListAdapter extends BaseAdapter {

	/*
	 * Members
	 */

	List<Course> courses;
	private Context context;
    private CourseSelectedCallback courseSelectedCallback;

	/*
	 * Constructor / Initialization methods
	 */

	public LearningListAdapter(Context context, List<Course> courses, CourseSelectedCallback courseSelectedCallback) {
		this.context = context;
		this.courses = courses;
        this.courseSelectedCallback = courseSelectedCallback;
	}

	public void updateCourseListing(List<Course> courses){
		this.courses = courses;
	}

	/*
	 * BaseAdapter methods
	 */

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LearningItemView learningItemView;
		if (convertView == null) {
			learningItemView = LearningItemView_.build(context);
		} else {
			// The cast relies on every recycled view having been built by this adapter.
			learningItemView = (LearningItemView_) convertView;
		}

		learningItemView.bind(getItem(position));
        // A new listener on each bind records this row's current position and replaces the one
        // left from the row's earlier use. It looks the course up in the current list only when
        // tapped.
        learningItemView.courseActionIcon.setOnClickListener(new ImageViewClickListener(position));

		return learningItemView;
	}

    private class ImageViewClickListener implements View.OnClickListener{
        int position;

        public ImageViewClickListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {
            Course course = courses.get(position);
            courseSelectedCallback.selected(course);
        }
    }

    @Override
	public int getCount() {
		return courses.size();
	}

	@Override
	public Course getItem(int position) {
		return courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is simply the position, so ids are not stable across list changes.
		return position;
	}

    public void delete(Course course) {
        courses.remove(course);
    }
}
