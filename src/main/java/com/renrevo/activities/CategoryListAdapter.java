/*
 * Feeds a list view with category names from the list passed in. The count and item lookup read
 * that list by position, and each item's id is just its position. getView reuses the row the list
 * view hands back for recycling, or builds a new one when there is none, and then binds the name
 * at that position.
 */
package com.renrevo.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Rows of category names, each shown by a CategoryItemView.
 */
public class CategoryListAdapter extends BaseAdapter {

	private Context context;
	private List<String> categories;

	public CategoryListAdapter(Context context, List<String> categories) {
		this.context = context;
		this.categories = categories;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryItemView categoryItemView;
		if (convertView == null) {
			categoryItemView = CategoryItemView_.build(context);
		} else {
			// A recycled view is a row this adapter returned earlier, and every such row comes
			// from CategoryItemView_.build, so the cast holds.
			categoryItemView = (CategoryItemView_) convertView;
		}
		categoryItemView.bind(getItem(position));
		return categoryItemView;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public String getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
