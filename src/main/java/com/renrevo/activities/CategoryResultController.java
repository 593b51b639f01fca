/*
 * Lists course categories and opens a web page of results for the tapped category. The list is
 * built from the injected courses bean once views are injected, and again whenever loadLearning is
 * called, which runs on the UI thread. Each build replaces both the adapter and the click
 * listener. The action bar's up button finishes the activity.
 */
package com.renrevo.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renrevo.R;
import com.renrevo.models.Courses;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.fragment_learning_list)
public class CategoryResultController extends Activity {

    @ViewById(R.id.courseList)
    ListView courseList;

    @Bean
    Courses courses;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(R.string.category_results);


    }

    @AfterViews
    void calledAfterViewInjection() {
        setupCategoryView();
    }


    @UiThread
    public void loadLearning() {
        setupCategoryView();
    }

    private void setupCategoryView() {
        // Each list item is a category string, which the click handler below casts back from the
        // list.
        CategoryListAdapter adapter = new CategoryListAdapter(this, courses.getCategories());
        courseList.setAdapter(adapter);
        final CategoryResultController controller = this;
        courseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped category is passed on as the only query parameter, under the key
                // category, together with the results URL resource and the title.
                String categoryFilter = (String) courseList.getItemAtPosition(position);
                HashMap<String,String> queryParams = new HashMap<String, String>();
                queryParams.put("category", categoryFilter);
                WebViewActivity_.intent(controller)
                        .title(R.string.category_results)
                        .urlResourceId(R.string.category_results_url)
                        .queryParams(queryParams)
                        .start();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is consumed here; every other item goes to the superclass, whose
        // answer is returned.
        boolean retVal = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
        }

        return retVal;
    }

}
