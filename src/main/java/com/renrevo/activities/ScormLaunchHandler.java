/*
 * Launches a SCORM course in a WebView and collects its results afterwards. launch uses
 * course.isScorm() to choose between SCORM 1.2 and 2004. It prepares the initial data, builds the
 * matching API object, and exposes it to the content under the JavaScript name that version of the
 * standard uses. postLaunch must run after launch, because it reads the scormAPI field that launch
 * sets. It stores the runtime data as suspend data and merges the new results with the course's
 * previous completion.
 */
package com.renrevo.activities;

import android.webkit.WebView;

import com.renrevo.R;
import com.renrevo.models.Course;
import com.renrevo.models.CourseCompletion;
import com.renrevo.models.Scorm12API;
import com.renrevo.models.Scorm12Data;
import com.renrevo.models.Scorm12WebView;
import com.renrevo.models.Scorm2004API;
import com.renrevo.models.Scorm2004Data;
import com.renrevo.models.ScormAPI;
import com.renrevo.models.User;

import java.io.InputStream;
import java.util.Map;

public class ScormLaunchHandler implements LaunchHandler {

	private Course course;
	private LearningViewActivity activity;
	private ScormAPI scormAPI;

	
	public ScormLaunchHandler(Course course, LearningViewActivity activity) {
		this.course = course;
		this.activity = activity;
	}
	
	@Override
	public void launch(WebView webView) {
		String api; 
		if (course.isScorm()) {
			api = "API";
			Map<String, Object> props = new Scorm12Data().prepareData(User.getLoggedInUser(), course);
			scormAPI = new Scorm12API(props, activity);
	
		} else {
			api = "API_1484_11";
			Map<String, Object> props = new Scorm2004Data().prepareData(User.getLoggedInUser(), course);
			scormAPI = new Scorm2004API(props, activity);
		}
	
		// Both SCORM versions load the same frame page resource; only the API object and its
		// exposed name differ.
		InputStream courseFrameHtml = activity.getResources().openRawResource(R.raw.scorm12);
		Scorm12WebView scorm12WebView = new Scorm12WebView(webView, course, courseFrameHtml);
		scorm12WebView.loadWebView(scormAPI, api);		
	}

	@Override
	public void postLaunch() {
		Map<String, Object> data = scormAPI.getData();
		course.setScormSuspendData(data);
	
		CourseCompletion results = getResults(scormAPI.getAttemptValue(), data);
		// The success and completion statuses are each merged with the previously stored
		// completion before the result replaces it on the course.
		String successStatus = getSuccessStatus(results.getSuccessStatus());
		results.setSuccessStatus(successStatus);
		String completionStatus = getCompletionStatus(results);	
		results.setCompletionStatus(completionStatus);
		course.setCompletion(results);
	}
	
	private CourseCompletion getResults(String attemptValue, Map<String, Object> data) {
		CourseCompletion results;
		if (course.isScorm()) {
			Scorm12ResultHandler resultHandler = new Scorm12ResultHandler();
			results = resultHandler.getResults(data);	
		} else {
			Scorm2004ResultHandler resultHandler = new Scorm2004ResultHandler();
			results = resultHandler.getResults(attemptValue, data);
		}
		return results;
	}

	/**
	 * Only "passed" or "failed" replace the old value. For example, null or "unknown" keeps the
	 * success status from the course's current completion.
	 */
	private String getSuccessStatus(String incomingSuccessStatus) {
		return incomingSuccessStatus != null && incomingSuccessStatus.matches("passed|failed")
				? incomingSuccessStatus : course.getCompletion().getSuccessStatus();
	}
	
	/**
	 * A completed course cannot go back to incomplete. For example, a previous "completed" plus a
	 * new non-completed attempt keeps the previous status; in every other case the new status is
	 * used.
	 */
	private String getCompletionStatus(CourseCompletion incomingCompletionStatus) {
		return course.getCompletion().isCompleted() && !incomingCompletionStatus.isCompleted()
				? course.getCompletion().getCompletionStatus() : incomingCompletionStatus.getCompletionStatus();
	}
}
