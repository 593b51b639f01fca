/*
 * Builds the launch URL for the local Tin Can server on port 9999. The tracking endpoint,
 * registration, actor JSON and activity id are passed as query parameters.
 */
package com.renrevo.activities;

import android.net.Uri;

import com.renrevo.models.Course;
import com.renrevo.models.User;

public class TincanLaunchUrl {

	public static String build(User user, Course course) {
		String actor = user.asTincanJson();
		String launchPage = course.getStartingPage();
		String activityId = course.getActivityId();
		String registrationId = course.getRegistrationId();		
		String fmt = "http://localhost:9999/%s?endpoint=http://localhost:9999/tracking/&registration=%s&actor=%s&activity_id=%s";
		
		// Registration, actor and activity id are URI-encoded; the launch page is inserted as it
		// is, so its path separators are kept.
		return String.format(fmt, launchPage, Uri.encode(registrationId), Uri.encode(actor), Uri.encode(activityId));
	}
}
