/*
 * Shows the course categories from the Courses bean as a list. Tapping a category stores it as the
 * category filter and replaces the layoutRoot container with a LearningListFragment whose action
 * bar is enabled. The list is built once after view injection and rebuilt each time loadLearning
 * is called, on the UI thread.
 */
package com.renrevo.fragments;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renrevo.R;
import com.renrevo.activities.CategoryListAdapter;
import com.renrevo.models.Courses;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_learning_list)
public class CategoryListFragment extends Fragment implements LearningFragment {

    @Bean
    Courses courses;

    @ViewById(R.id.courseList)
    ListView courseList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The up arrow is hidden at category level. LearningListFragment turns it back on when
        // actionBarEnabled is true, and its home press leads back here through launchCategoryView.
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @AfterViews
    void calledAfterViewInjection() {
        setupCategoryView();
    }

    @Override
    @UiThread
    public void loadLearning() {
        // Builds a fresh adapter each time instead of updating the existing one.
        setupCategoryView();
    }

    private void setupCategoryView() {
        CategoryListAdapter adapter = new CategoryListAdapter(getActivity(), courses.getCategories());
        courseList.setAdapter(adapter);
        courseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list items are category strings, so the clicked item is cast to String. It
                // is stored as the filter before the list fragment is built and swapped in.
                String categoryFilter = (String) courseList.getItemAtPosition(position);
                courses.setCategoryFilter(categoryFilter);
                Fragment learningFragment = LearningListFragment_.builder().actionBarEnabled(true).build();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.layoutRoot, learningFragment);
                fragmentTransaction.commit();
            }
        });
    }
}
