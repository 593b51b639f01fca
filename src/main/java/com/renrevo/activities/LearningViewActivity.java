/*
 * Plays one downloaded course, chosen by the "courseId" extra, in a WebView or hands it to an
 * outside viewer. After the views are bound it loads the course, prepares the WebView and picks a
 * launch handler: Tin Can, other (an outside PDF viewer), or SCORM. Closing, whether by the user
 * or by a CourseFinishedEvent, lets the handler wrap up, saves the course state, starts the
 * results service, blanks the WebView and returns RESULT_OK.
 */
package com.renrevo.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.renrevo.R;
import com.renrevo.dao.DatabaseManager;
import com.renrevo.events.CourseFinishedEvent;
import com.renrevo.events.CourseUpdatedEvent;
import com.renrevo.models.Course;
import com.renrevo.models.Learning;
import com.renrevo.util.WebViewDefaults;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.learning_view)
public class LearningViewActivity extends Activity {

	/*
	 * Members
	 */

	@Extra("courseId")
	String courseId;

	@ViewById
	WebView webView;

	@Bean
	Learning learning;

	Course course;
	LaunchHandler handler;

	/*
	 * Android interface methods
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only CourseFinishedEvent is registered; it arrives in onEventMainThread on the main
		// thread.
		EventBus.getDefault().register(this, CourseFinishedEvent.class);
	}

	@AfterViews
	public void launchCourse(){
		course = learning.getCourseById(courseId);

		WebViewDefaults webViewDefaults = new WebViewDefaults();
		webViewDefaults.prepWebView(webView, this);
	
		webView.setWebChromeClient(new CourseWebChromeClient(this));

		handler = getLaunchHandler();
		handler.launch(webView);
	}

	@Override
	public void finish() {
		// Every exit runs through here, and it needs handler and course set, so launchCourse must
		// have run first.
		courseEndedPossibly();	
		stopWebView();
		
		Intent intent = getIntent();
		setResult(Activity.RESULT_OK, intent);
		super.finish();
	}

	public void courseEndedPossibly() {
		handler.postLaunch();

		DatabaseManager dbManager = DatabaseManager.getInstance();
		dbManager.updateCourseState(course);

		postResults();
	}
	
	public void stopWebView(){
		// Posting queues the stop and the blank page on the view's UI thread after the current
		// work.
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.stopLoading();
				webView.loadUrl("about:blank");

			}
		});
	}
	
	@Override
	protected void onDestroy() {
		webView.getSettings().setBuiltInZoomControls(true);
		
		 // On Android 4.3 and older, the view is detached from its parent and its children are
		 // cleared before destroy; newer versions destroy it directly.
		 if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
		        destroyPre44();
		    } else {
		        webView.destroy();
		    }
		
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	private void destroyPre44() {
		 if (webView != null) {
		        ViewGroup parent = (ViewGroup) webView.getParent();
		        if (parent != null) {
		            parent.removeView(webView);
		        }
		        webView.removeAllViews();
		        webView.destroy();
		    }
	}

	/*
	 * Events Methods
	 */

	public void onEventMainThread(CourseFinishedEvent event) {
		finish();
	}

	/*
	 * Utility Methods
	 */

	void postResults() {
		TinMobileService_.intent(getApplication()).start();
	}

	private LaunchHandler getLaunchHandler() {
		return course.isTinCan() ? new TincanLaunchHandler(course) : course.isOther() ? new NotScormLaunchHandler(course, this) : new ScormLaunchHandler(course, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Whenever this screen resumes with a PDF handler it closes at once, which ends the course
		// and saves its state.
		if(handler instanceof NotScormLaunchHandler){
			finish();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().removeStickyEvent(CourseUpdatedEvent.class);
	}
}
