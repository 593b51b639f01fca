/*
 * Checks that findLearning caches its list, returning the same object on repeated calls, until a
 * connectivity broadcast arrives. After that, the next call builds a new list, and that list is
 * cached again.
 */
package com.renrevo.activities;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.renrevo.AppTestBase;
import com.renrevo.models.Course;
import com.renrevo.models.User;

import java.util.List;

import org.junit.Test;

public class ConnectionStatusNotifierTest extends AppTestBase {

    @Test
    public void networkBackMakesTheNextListingReloadFromTheLms() throws Exception {
        startCourseList();
        LearningFinder finder = LearningFinder_.getInstance_(app());
        List<Course> listed = finder.findLearning(User.getLoggedInUser(), false);
        assertSame(listed, finder.findLearning(User.getLoggedInUser(), false));

        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // An always-true condition makes waitFor idle the main looper once, which delivers the
        // broadcast.
        waitFor(() -> true);
        List<Course> reloaded = finder.findLearning(User.getLoggedInUser(), false);
        assertNotSame(listed, reloaded);
        assertSame(reloaded, finder.findLearning(User.getLoggedInUser(), false));
    }
}
