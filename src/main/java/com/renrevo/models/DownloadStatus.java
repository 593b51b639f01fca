package com.renrevo.models;

/**
 * States a course passes through. LearningDownloadManager sets AVAILABLE, QUEUED and DOWNLOADING.
 */
public enum DownloadStatus {
    AVAILABLE,
    QUEUED,
    DOWNLOADING,
    DOWNLOADED,
    EXTRACTING,
    ERROR,
    DELETING
}
