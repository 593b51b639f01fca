/*
 * Single-method listener for a course download ending, by cancellation or completion.
 */
package com.renrevo.callbacks;

public interface CourseDownloadCallback {
	public void downloadCancelledOrCompleted();
}
