/*
 * Covers the course download manager from the row icon through the finished download. One test
 * downloads each kind of course and checks what each reveals about itself, and that the downloads
 * outlive a fresh process. Others serve a zip from a local HttpServer on a free port to check that
 * a zip entry cannot write outside its course folder and that a cut-off download leaves no partial
 * file. The remaining tests check that tapping a queued or running download takes it back, that a
 * refused download can be retried after the error, and that a failure which asks for removal takes
 * the course off the list.
 */
package com.renrevo.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.renrevo.AppTestBase;
import com.renrevo.R;
import com.renrevo.activities.LearningActivity;
import com.renrevo.dao.DatabaseManager;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class LearningDownloadManagerTest extends AppTestBase {

    /**
     * Finds the row by registration id and clicks its action icon, as a learner would; an unknown
     * id fails the test with that id as the message.
     */
    private static Course tapDownload(ListView list, String registrationId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Course course = (Course) list.getAdapter().getItem(i);
            if (course.getRegistrationId().equals(registrationId)) {
                View row = list.getAdapter().getView(i, null, list);
                row.findViewById(R.id.courseActionIcon).performClick();
                return course;
            }
        }
        throw new AssertionError(registrationId);
    }

    /**
     * Lists the registration ids of the courses the database holds as downloaded.
     */
    private static List<String> offlineIds() {
        List<String> ids = new ArrayList<String>();
        for (Course course : DatabaseManager.getInstance().getOfflineLearning()) {
            ids.add(course.getRegistrationId());
        }
        return ids;
    }

    @Test
    public void rowIconsDownloadEachKindAndTheyStayDownloaded() throws Exception {
        ListView list = showTab(startCourseList(), 1);
        final List<Course> tapped = new ArrayList<Course>();
        for (String id : new String[] {"reg-scorm12", "reg-scorm2004", "reg-tincan", "reg-pdf"}) {
            final Course course = tapDownload(list, id);
            // Each tap waits until its course leaves AVAILABLE, so the downloads queue in the
            // order tapped.
            waitFor(() -> course.getDownloadStatus() != DownloadStatus.AVAILABLE);
            tapped.add(course);
        }
        // Passes only once all four courses are downloaded.
        waitFor(() -> {
            for (Course course : tapped) {
                if (course.getDownloadStatus() != DownloadStatus.DOWNLOADED) return false;
            }
            return true;
        });

        // The standard is read from each package: scorm and scorm2004, tincan with its activity
        // id, and other for the PDF.
        assertEquals("scorm", tapped.get(0).getLearningStandard());
        assertEquals("index.html", tapped.get(0).getStartingPage());
        assertTrue(new File(tapped.get(0).getCourseOutputDir(), "index.html").isFile());
        assertEquals("scorm2004", tapped.get(1).getLearningStandard());
        assertEquals("quiz.html", tapped.get(1).getStartingPage());
        // The SCORM 2004 objectives come from the package, in the order given.
        assertEquals(List.of("conduct-basics", "conduct-reporting"), tapped.get(1).getObjectives());
        assertEquals("tincan", tapped.get(2).getLearningStandard());
        assertEquals("http://example.com/activities/first-aid", tapped.get(2).getActivityId());
        assertEquals("other", tapped.get(3).getLearningStandard());
        assertEquals("expense-policy.pdf", tapped.get(3).getStartingPage());
        // The download is also logged under the EasyTracker tag as a Course Download event that
        // names the course's activity id.
        assertTrue(ShadowLog.getLogsForTag("EasyTracker").stream().anyMatch(
                log -> log.msg.contains("Course Download") && log.msg.contains("http://example.com/activities/first-aid")));

        // After a fresh process the course list must reload the four downloads from the database;
        // sorting keeps the check independent of load order.
        freshProcess();
        openCourseList();
        assertEquals(List.of("reg-pdf", "reg-scorm12", "reg-scorm2004", "reg-tincan"),
                offlineIds().stream().sorted().toList());
    }

    @Test
    public void zipEntriesThatWouldLeaveTheCourseFolderAreSkipped() throws Exception {
        // An in-memory zip holds one normal entry and one whose name climbs out of the folder with
        // ../.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("guide.pdf"));
            zip.write("%PDF-1.4".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("../escaped.txt"));
            zip.write("outside".getBytes(StandardCharsets.UTF_8));
        }
        byte[] body = bytes.toByteArray();
        // Port 0 lets the system pick a free port, which is read back when the course URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/crafted.zip", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            LearningActivity activity = startCourseList();
            final Course course = new Course();
            course.setRegistrationId("reg-crafted");
            course.setName("Crafted");
            course.setUrl("http://localhost:" + server.getAddress().getPort() + "/crafted.zip");
            // The course joins the shared course list before the download starts.
            Learning_.getInstance_(activity).getCourses().add(course);
            activity.downloadOrLaunch(course);
            waitFor(() -> course.getDownloadStatus() == DownloadStatus.DOWNLOADED);
            // The normal entry still unpacks and becomes the starting page, while the escaping
            // entry is skipped.
            assertEquals("guide.pdf", course.getStartingPage());
            assertFalse(new File(activity.getExternalFilesDir(null), "escaped.txt").exists());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void downloadCutOffMidwayFailsAndLeavesNoPartialZip() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/cut.zip", exchange -> {
            // The response promises 100000 bytes but only 5000 are sent before the connection
            // closes, so the stream ends early.
            exchange.sendResponseHeaders(200, 100000);
            exchange.getResponseBody().write(new byte[5000]);
            exchange.close();
        });
        server.start();
        try {
            LearningActivity activity = startCourseList();
            final Course course = new Course();
            course.setRegistrationId("reg-cut");
            course.setUrl("http://localhost:" + server.getAddress().getPort() + "/cut.zip");
            Learning_.getInstance_(activity).getCourses().add(course);
            activity.downloadOrLaunch(course);
            waitFor(() -> course.getDownloadStatus() == DownloadStatus.ERROR);
            // No file whose name starts with "learning" may be left at the root of external
            // storage once the download has failed.
            assertEquals(0, Environment.getExternalStorageDirectory().list((dir, name) -> name.startsWith("learning")).length);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void tappingAQueuedOrDownloadingCourseTakesItBack() throws Exception {
        LearningActivity activity = startCourseList();
        List<Course> courses = Learning_.getInstance_(activity).getCourses();
        Course first = courses.get(0);
        Course second = courses.get(1);
        LearningDownloadManager manager = LearningDownloadManager.getInstance(activity, null);
        // Only one download runs at a time: the first trigger starts downloading and the second is
        // queued.
        manager.trigger(first);
        manager.trigger(second);
        assertEquals(DownloadStatus.DOWNLOADING, first.getDownloadStatus());
        assertEquals(DownloadStatus.QUEUED, second.getDownloadStatus());
        // Triggering a course that is queued or downloading takes it back to AVAILABLE.
        manager.trigger(second);
        assertEquals(DownloadStatus.AVAILABLE, second.getDownloadStatus());
        manager.trigger(first);
        assertEquals(DownloadStatus.AVAILABLE, first.getDownloadStatus());
        // The cancelled download clears activeDownload once it has stopped; only then is it sure
        // that nothing got saved.
        waitFor(() -> manager.activeDownload == null);
        assertFalse(first.isDownloaded());
        assertTrue(offlineIds().isEmpty());
    }

    @Test
    public void refusedDownloadShowsTheErrorAndCanBeTriedAgain() throws Exception {
        LearningActivity activity = startCourseList();
        ListView list = showTab(activity, 1);
        // With the learner's password changed, the download ends in ERROR and the error dialog
        // appears.
        com.renrevo.models.User.getLoggedInUser().setPassword("changed");
        final Course course = tapDownload(list, "reg-scorm12");
        waitFor(() -> course.getDownloadStatus() == DownloadStatus.ERROR);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.download_error), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        com.renrevo.models.User.getLoggedInUser().setPassword("secret");
        // After the dialog is closed and the password is restored, the same row can be tapped
        // again and the course downloads.
        tapDownload(list, "reg-scorm12");
        waitFor(() -> course.getDownloadStatus() == DownloadStatus.DOWNLOADED);
    }

    @Test
    public void failedDownloadThatAsksForRemovalTakesTheCourseOffTheList() throws Exception {
        LearningActivity activity = startCourseList();
        ListView list = showTab(activity, 1);
        Course course = (Course) list.getAdapter().getItem(0);
        // The true argument asks for the failed course to be removed from the list once the
        // learner confirms.
        activity.downloadFailed(course, R.string.claro_only_error, true);
        // Idling the main looper runs the posted dialog, and later the removal that follows the
        // confirm button.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Three rows remain once the failed course is taken off both the list and the shared
        // course list.
        assertEquals(3, list.getAdapter().getCount());
        assertFalse(Learning_.getInstance_(activity).getCourses().contains(course));
    }
}
