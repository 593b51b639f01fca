/*
 * Downloads a course zip, unpacks it into the app's external files folder under the course's
 * registration id, and fills the Course from its manifest before saving it. doInBackground hands
 * the HTTP transfer to LearningZipDownloader on a single-thread executor and waits for it. The
 * downloader polls isCancelled through the LearningDownloadCallback this task implements. Status
 * moves through EXTRACTING to DOWNLOADED or ERROR, or to AVAILABLE on cancel, and each change
 * reaches listeners as a CourseUpdatedEvent via publishProgress and onProgressUpdate. The
 * CourseDownloadCallback is told once the task ends either way.
 */
package com.renrevo.adapters;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.renrevo.R;
import com.renrevo.callbacks.CourseDownloadCallback;
import com.renrevo.dao.DatabaseManager;
import com.renrevo.events.CourseDownloadFailedEvent;
import com.renrevo.events.CourseUpdatedEvent;
import com.renrevo.models.ApplicationStateManager;
import com.renrevo.models.Course;
import com.renrevo.models.CourseCompletion;
import com.renrevo.models.DownloadStatus;
import com.renrevo.models.User;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.zeroturnaround.zip.NameMapper;
import org.zeroturnaround.zip.ZipUtil;

/**
 * AsyncTask's own isCancelled method fulfils the LearningDownloadCallback contract, so the
 * downloader sees cancel calls on this task directly.
 */
public class CourseDownload extends AsyncTask<String, String, String> implements
        LearningDownloadCallback {
    private Context context;
    private Course course;
    private CourseDownloadCallback downloadCallback;
    private Metrics metrics;
    /**
     * Created in doInBackground and shut down in its finally block, where shutdownNow interrupts
     * the download thread.
     */
    ExecutorService executorService = null;

    public CourseDownload(Context context, CourseDownloadCallback downloadCallback, Course course,
            Metrics metrics) {
        this.context = context;
        this.course = course;
        this.downloadCallback = downloadCallback;
        this.metrics = metrics;
    }

    @Override
    protected void onCancelled() {
        // AsyncTask calls this instead of onPostExecute after a cancel, so only here is a
        // cancelled course reset and the callback told.
        course.setDownloadStatus(DownloadStatus.AVAILABLE);
        downloadCallback.downloadCancelledOrCompleted();
        EventBus.getDefault().post(new CourseUpdatedEvent(course));
    }

    @Override
    protected void onPostExecute(String path) {
        // A null path covers every failure, including the Claro-only rejection, so those courses
        // end as ERROR.
        if (path != null) {
            course.setDownloadStatus(DownloadStatus.DOWNLOADED);
        } else {
            course.setDownloadStatus(DownloadStatus.ERROR);
        }
        downloadCallback.downloadCancelledOrCompleted();

        // Runs on the UI thread after the work ends and still routes through onProgressUpdate to
        // post a final CourseUpdatedEvent.
        publishProgress();
    }

    @Override
    protected String doInBackground(final String... urls) {
        try {
            executorService = Executors.newSingleThreadExecutor();
            final LearningZipDownloader zipDownloader = new LearningZipDownloader(this.course, this);
            Future<File> future = executorService.submit(new Callable<File>() {
                @Override
                public File call() throws Exception {
                    return zipDownloader.downloadCourse(urls[0]);
                }
            });

            // Blocks this background thread until the downloader finishes; an interrupt here lands
            // in the InterruptedException catch.
            File zipFile = future.get();
            course.setDownloadStatus(DownloadStatus.EXTRACTING);
            publishProgress();
            // When cancelled, the downloaded zip is deleted, not unpacked, and the task returns null.
            if (!isCancelled()) {
                // Each course gets its own folder, named by its registration id, inside the app's
                // external files folder.
                File courseOutputDir = new File(context.getExternalFilesDir(null), course.getRegistrationId());
                course.setCourseOutputDir(courseOutputDir.getAbsolutePath());
                // entriesInside drops entries that would land outside courseOutputDir; the zip is
                // deleted only after unpacking finishes.
                ZipUtil.unpack(zipFile, courseOutputDir, entriesInside(courseOutputDir));
                zipFile.delete();

                // Throws when no manifest type matches, which the generic catch turns into a
                // download_error event.
                ManifestParser parser = new ManifestParserFactory().getManifestParser(courseOutputDir);
                String startingPage = parser.getLandingPage();
                String activityId = parser.getActivityId();
                course.setActivityId(activityId);
                course.setStartingPage(startingPage);
                course.setLearningStandard(parser.getLearningStandard());
                course.setCompletion(CourseCompletion.notAttempted());
                course.setObjectives(parser.getObjectives());
                // In standalone mode only Claro courses are accepted, and their name is taken from
                // the manifest.
                if (ApplicationStateManager.getInstance().isStandaloneMode()) {
                    if (!course.isClaro()) {
                        EventBus.getDefault().post(
                                new CourseDownloadFailedEvent(course, R.string.claro_only_error,
                                        true));
                        return null;
                    }
                    course.setName(parser.getName());
                }
                // Set before saving so the stored course records the finished state.
                course.setDownloadStatus(DownloadStatus.DOWNLOADED);
                DatabaseManager.getInstance().saveCourse(course);
                metrics.courseDownloaded(course, User.getLoggedInUser());
                return courseOutputDir.getAbsolutePath();
            } else if (zipFile != null) {
                zipFile.delete();
            }
        } catch (InterruptedException e) {
            // No failure event is posted here, since an interrupt comes from cancelling the task.
            Log.e("CourseDownload", "Course download cancelled");
        } catch (Exception e) {
            Log.e("CourseDownload", "Error downloading learning", e);
            EventBus.getDefault().post(new CourseDownloadFailedEvent(course,
                    R.string.download_error, ApplicationStateManager.getInstance().isStandaloneMode()));
        } finally {
            if (executorService != null) {
                executorService.shutdownNow();
            }
        }
        return null;
    }

    /**
     * Notifies listeners that the course state changed.
     **/
    @Override
    protected void onProgressUpdate(String... progress) {
        EventBus.getDefault().post(new CourseUpdatedEvent(course));
    }

    public Course getCourse() {
        return course;
    }

    private static NameMapper entriesInside(final File dir) throws IOException {
        // The trailing separator stops a sibling such as /data/c2 from passing as inside /data/c.
        final String base = dir.getCanonicalPath() + File.separator;
        return new NameMapper() {
            @Override
            public String map(String name) {
                try {
                    String target = new File(dir, name).getCanonicalPath();
                    // Example: with dir /data/c, entry ../x resolves to /data/x and maps to null,
                    // which ZipUtil takes as skip; a/b.html resolves inside and keeps its name.
                    return target.startsWith(base) ? name : null;
                } catch (IOException e) {
                    return null;
                }
            }
        };
    }

    @Override
    public void somethingHappened() {
        // Routes through onProgressUpdate so the event is posted on the UI thread.
        publishProgress();
    }
}
