package com.renrevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.renrevo.activities.LearningActivity;
import com.renrevo.activities.LearningActivity_;
import com.renrevo.activities.MainActivity;
import com.renrevo.dao.AppState;
import com.renrevo.dao.DatabaseManager;
import com.renrevo.models.Course;
import com.renrevo.models.CourseCompletion;
import com.renrevo.models.DownloadStatus;
import com.renrevo.models.Learning_;
import com.renrevo.models.User;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import lmsstandin.LmsStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test starts as a fresh install: the app's process-wide singletons are cleared, and the LMS
 * stand-in serves its sample data on a free port of this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Created on the first test of a class and reused by the later ones, so every test in a class
     * sees the same address.
     */
    protected static LmsStandIn lms;

    @Before
    public void freshProcess() throws Exception {
        // Nulling each field makes the next access build a new instance. If a class or field is
        // renamed, Class.forName or getDeclaredField throws, and every test fails here.
        clear("com.renrevo.dao.DatabaseManager", "instance");
        clear("com.renrevo.models.ApplicationStateManager", "manager");
        clear("com.renrevo.models.LearningDownloadManager", "downloadManager");
        clear("com.renrevo.models.Learning_", "instance_");
        clear("com.renrevo.models.Courses_", "instance_");
        clear("com.renrevo.models.SideLoader_", "instance_");
        clear("com.renrevo.adapters.Metrics_", "instance_");
        clear("de.greenrobot.event.EventBus", "defaultInstance");
        User.setLoggedInUser(null);
        if (lms == null) {
            lms = new LmsStandIn(new File("stubs/lms/data"), 0);
        }
    }

    @AfterClass
    public static void stopLms() {
        if (lms != null) {
            lms.stop();
            lms = null;
        }
    }

    /**
     * Only static fields can be cleared this way, since the value is set with a null target.
     */
    private static void clear(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, null);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A learner who signed in before, as sign-in leaves them in the database.
     */
    protected static User savedLearner() {
        // Sets up the database that saveUser below and every later getInstance call depend on.
        DatabaseManager.init(app());
        User user = new User();
        user.setLogin("learner@example.com");
        user.setPassword("secret");
        user.setFullName("Lee Learner");
        user.setLmsUrl(lms.url());
        user.setLrsUrl(lms.url() + "lrs/");
        user.setLrsAccount("lrs-key");
        user.setLrsPassword("lrs-secret");
        user.setLoggedIn(true);
        DatabaseManager.getInstance().saveUser(user);
        return user;
    }

    /**
     * A course downloaded before: its files in its own folder, its completion kept.
     */
    protected static Course downloadedCourse(String registrationId, String name, String type, String standard, CourseCompletion completion) {
        Course course = new Course();
        course.setRegistrationId(registrationId);
        course.setName(name);
        course.setDescription(name + " (downloaded)");
        course.setType(type);
        // Each course gets its own folder, named by its registration id under the external files
        // directory, created if it is missing.
        File folder = new File(app().getExternalFilesDir(null), registrationId);
        folder.mkdirs();
        course.setCourseOutputDir(folder.getAbsolutePath());
        course.setStartingPage("index.html");
        course.setLearningStandard(standard);
        course.setObjectives(java.util.Collections.<String>emptyList());
        course.setCompletion(completion);
        DatabaseManager.getInstance().saveCourse(course);
        return course;
    }

    /**
     * The app started as a signed-in learner's: the course list, loaded from the LMS stand-in.
     */
    protected static LearningActivity startCourseList() throws Exception {
        savedLearner();
        // Marking the intro as shown makes MainActivity route to the course list rather than the
        // intro screen, which a fresh start opens.
        AppState.introScreenShown();
        return openCourseList();
    }

    protected static LearningActivity openCourseList() throws Exception {
        // MainActivity only routes: it starts the next activity, and launchNext builds that one.
        Robolectric.buildActivity(MainActivity.class).setup();
        final LearningActivity activity = launchNext(LearningActivity_.class);
        // The list's fragment is attached later, so the loop waits until one sits in layoutRoot.
        waitFor(() -> activity.getFragmentManager().findFragmentById(R.id.layoutRoot) != null);
        return activity;
    }

    /**
     * Selects a tab of the course list and returns the list it shows.
     */
    protected static ListView showTab(LearningActivity activity, int position) throws Exception {
        activity.getActionBar().getTabAt(position).select();
        return shownList(activity);
    }

    protected static ListView shownList(LearningActivity activity) throws Exception {
        // The fragment's view may not exist yet after a tab switch, so the loop waits for it
        // before reading the list.
        waitFor(() -> activity.getFragmentManager().findFragmentById(R.id.layoutRoot).getView() != null);
        return (ListView) activity.getFragmentManager().findFragmentById(R.id.layoutRoot).getView().findViewById(R.id.courseList);
    }

    /**
     * Downloads a listed course from the LMS stand-in, as its row icon does.
     */
    protected static Course download(LearningActivity activity, String registrationId) throws Exception {
        final Course course = Learning_.getInstance_(activity).getCourseById(registrationId);
        // The download finishes in the background; polling the course's status waits until it
        // reaches DOWNLOADED.
        activity.downloadOrLaunch(course);
        waitFor(() -> course.getDownloadStatus() == DownloadStatus.DOWNLOADED);
        return course;
    }

    /**
     * Builds the activity the app started last, after checking it is the expected one.
     */
    protected static <T extends Activity> T launchNext(Class<T> expected) {
        Intent next = nextStartedActivity();
        // Fails with the class that did start, or with null when nothing was started.
        assertEquals(expected.getName(), startedClassName(next));
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /**
     * Runs the main looper until the condition holds, as background work and posts land.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Allows 15 seconds. Each pass idles the main looper, checks the condition and sleeps 20
        // ms, so work on other threads can post back.
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                // fail throws, which is what ends the loop on timeout.
                fail("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    protected static Intent nextStartedActivity() {
        // Each call takes the next intent off the shadow's queue, so a second call returns a later
        // intent or null.
        return shadowOf(app()).getNextStartedActivity();
    }

    protected static String startedClassName(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
