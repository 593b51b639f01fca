/*
 * Launches courses that are neither SCORM nor Tin Can by opening their starting page as a PDF in
 * an outside viewer app; the WebView is not used. The file path is the course output directory
 * joined to the starting page with "/". If no app can show PDFs, a long toast says so. postLaunch
 * replaces the course's SCORM suspend data with an empty map.
 */
package com.renrevo.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.Toast;

import com.renrevo.models.Course;

import java.io.File;
import java.util.HashMap;

public class NotScormLaunchHandler implements LaunchHandler {

	/*
	 * Members
	 */

	private Course course;
	private LearningViewActivity activity;

	/*
	 * Constructor / Initialization methods
	 */

	public NotScormLaunchHandler(Course course, LearningViewActivity activity) {
		this.course = course;
		this.activity = activity;
	}

	/*
	 * LaunchHandler interface methods
	 */

	@Override
	public void launch(WebView webView) {
		try {
			File pdfFile = new File(course.getCourseOutputDir() + "/" + course.getStartingPage());
			Uri path = Uri.fromFile(pdfFile);
			 Intent intentUrl = new Intent(Intent.ACTION_VIEW);
	         intentUrl.setDataAndType(path, "application/pdf");
	         intentUrl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intentUrl);

		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "No PDF Viewer Installed", Toast.LENGTH_LONG).show(); 
		}
	}
	
	@Override
	public void postLaunch() {
		course.setScormSuspendData(new HashMap<String, Object>());
	}

}
