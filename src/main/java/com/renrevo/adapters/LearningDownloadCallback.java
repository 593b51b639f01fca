/*
 * Polled by LearningZipDownloader to stop copying; CourseDownload implements it.
 */
package com.renrevo.adapters;

public interface LearningDownloadCallback {
    public void somethingHappened();

    public boolean isCancelled();
}
