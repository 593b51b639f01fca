/*
 * Reuses the learning list adapter for search results, passing null as the third constructor
 * argument. It hides each row's quick course action button.
 */
package com.renrevo.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.renrevo.models.Course;

import java.util.List;

public class SearchListAdapter extends LearningListAdapter {

	public SearchListAdapter(Context context, List<Course> courses) {
		super(context, courses, null);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast relies on the parent adapter building LearningItemView rows.
		LearningItemView view = (LearningItemView) super.getView(position, convertView, parent);
		view.quickCourseAction.setVisibility(View.GONE);
		
		return view;
	}
	
}
