/*
 * Runs course downloads one at a time, with a first-in first-out queue behind the active one.
 * trigger acts as a toggle driven by the user: it starts, cancels, dequeues or queues a course,
 * sets its status and posts a CourseUpdatedEvent. When a CourseDownload finishes or is cancelled,
 * it calls downloadCancelledOrCompleted, which starts the next queued course. trigger and the
 * callback are synchronized on the same instance, so they do not interleave over activeDownload
 * and the queue.
 */
package com.renrevo.models;

import android.content.Context;
import android.util.Log;

import com.renrevo.adapters.CourseDownload;
import com.renrevo.adapters.Metrics;
import com.renrevo.callbacks.CourseDownloadCallback;
import com.renrevo.events.CourseUpdatedEvent;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.Queue;

public class LearningDownloadManager implements CourseDownloadCallback {
    public CourseDownload activeDownload;
    public Queue<Course> downloads;
    private static LearningDownloadManager downloadManager = null;
    private Context context;
    private Metrics metrics;

    protected LearningDownloadManager(Context context, Metrics metrics) {
        this.downloads = new LinkedList<Course>();
        this.context = context;
        this.metrics = metrics;
    }

    /**
     * The context and metrics from the first call are kept; later arguments are ignored once the
     * instance exists.
     */
    public static LearningDownloadManager getInstance(Context context, Metrics metrics) {
        if (downloadManager == null) {
            downloadManager = new LearningDownloadManager(context, metrics);
        }
        return downloadManager;
    }

    /**
     * Four cases, checked in order: when idle the course starts, the active course is cancelled
     * back to AVAILABLE, a queued course is removed back to AVAILABLE, and anything else joins the
     * queue as QUEUED.
     */
    public synchronized void trigger(Course course) {
        DownloadStatus downloadStatus;
        if (activeDownload == null) {
            downloadStatus = DownloadStatus.DOWNLOADING;
            activeDownload = new CourseDownload(context, this, course, metrics);
        } else if (activeDownload.getCourse().equals(course)) {
            activeDownload.cancel(true);
            downloadStatus = DownloadStatus.AVAILABLE;
            activeDownload = null;
        } else if (downloads.contains(course)) {
            downloadStatus = DownloadStatus.AVAILABLE;
            downloads.remove(course);
        } else {
            downloadStatus = DownloadStatus.QUEUED;
            downloads.add(course);
        }
        Log.d("LearningDownloadManger", "Download Status: " + downloadStatus);
        // The status is set before anyone is told, and before the download can change it.
        course.setDownloadStatus(downloadStatus);
        EventBus.getDefault().post(new CourseUpdatedEvent(course));
        if (downloadStatus == DownloadStatus.DOWNLOADING) {
            startDownload(course);
        }
    }

    void startDownload(Course course) {
        String zipUrl = course.getUrl();
        activeDownload.execute(zipUrl);
    }

    @Override
    public synchronized void downloadCancelledOrCompleted() {
        activeDownload = null;
        if (downloads.size() > 0) {
            // poll takes the oldest queued course, so courses download in the order they were
            // triggered.
            Course nextCourseToDownload = downloads.poll();
            nextCourseToDownload.setDownloadStatus(DownloadStatus.DOWNLOADING);
            activeDownload = new CourseDownload(context, this, nextCourseToDownload, metrics);
            startDownload(nextCourseToDownload);
        }
    }

    public void cancelAllDownloads() {
        downloads.clear();
        if (activeDownload != null) {
            activeDownload.cancel(true);
            activeDownload = null;
        }
    }
}
