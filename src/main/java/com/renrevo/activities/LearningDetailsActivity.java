/*
 * Shows the details of one course, chosen by the "courseId" extra, and lets the user either start
 * its download or open it. On creation it looks the course up in the Learning bean and places a
 * details fragment, handing it the course's registration id. The same refresh runs again whenever
 * the course viewer returns a result. The button handler checks the download status: available or
 * failed courses are downloaded in the background and the screen closes, and any other status
 * opens the viewer for the same id. Back and the action bar's up arrow both just close the screen.
 */
package com.renrevo.activities;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.renrevo.R;
import com.renrevo.adapters.Metrics;
import com.renrevo.fragments.LearningDetailsFragment_;
import com.renrevo.models.Course;
import com.renrevo.models.DownloadStatus;
import com.renrevo.models.Learning;
import com.renrevo.models.LearningDownloadManager;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;

@EActivity(R.layout.learning_details_activity)
public class LearningDetailsActivity extends Activity {

	/*
	 * Members
	 */

	@Extra ("courseId") 
	public
	String courseId;

	@Bean
	Learning learning;

	@Bean
	Metrics metrics;

	Course course;

	/*
	 * Android methods
	 */

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The up arrow comes back as android.R.id.home, which onOptionsItemSelected answers by
		// finishing.
		getActionBar().setDisplayHomeAsUpEnabled(true);

		updateDetailsFragment();
	}

	/*
	 * Event methods
	 */

	@UiThread
	public void updateDetailsFragment() {
		// The course is looked up again on every refresh so that status changes made by a download
		// or by the viewer show in the new fragment. downloadOrLaunchCourse reads this field, so a
		// refresh must have run before the button is used.
		course = learning.getCourseById(courseId);

		FragmentTransaction ft = getFragmentManager().beginTransaction();

		Bundle args = new Bundle();
		args.putSerializable("courseId", course.getRegistrationId());

		LearningDetailsFragment_ learningDetailsFragment = new LearningDetailsFragment_();
		learningDetailsFragment.setArguments(args);
		// Replacing rather than adding keeps a single details fragment in the container however
		// many refreshes run.
		ft.replace(R.id.learningDetails, learningDetailsFragment, "learningDescription");

		ft.commit();
	}

	public void downloadOrLaunchCourse(View v){
		if(course.getDownloadStatus() == DownloadStatus.AVAILABLE || course.getDownloadStatus() == DownloadStatus.ERROR){
			downloadCourse(course);
			finish();
		} else {
			// The request code only routes the result back to onActivityResult, which ignores it
			// and refreshes for any result.
			final int REQUEST_FOR_RESULT = 1;
			LearningViewActivity_.intent(this).courseId(courseId).startForResult(REQUEST_FOR_RESULT);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		updateDetailsFragment();
	}

	/*
	 * Download Methods
	 */

	@Background
	public void downloadCourse(Course course){
		this.course = course;
		getDownloadManager().trigger(course);
	}

	private LearningDownloadManager getDownloadManager(){
		return LearningDownloadManager.getInstance(this, metrics);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			result = true;
			break;
		default: 
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}
}
