/*
 * Checks which screen MainActivity opens at start: the intro on first run, then the course list
 * for a signed-in learner and the sign-in screen otherwise.
 */
package com.renrevo.activities;

import static org.junit.Assert.assertEquals;

import com.renrevo.AppTestBase;
import com.renrevo.dao.AppState;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

    /**
     * Builds MainActivity and returns the class name of the activity it started.
     */
    private String startApp() {
        Robolectric.buildActivity(MainActivity.class).setup();
        return startedClassName(nextStartedActivity());
    }

    @Test
    public void firstRunOpensTheIntro() {
        assertEquals(IntroScreenActivity_.class.getName(), startApp());
    }

    @Test
    public void signedInLearnerGoesToTheCourseListAndOthersToSignIn() {
        savedLearner();
        AppState.introScreenShown();
        assertEquals(LearningActivity_.class.getName(), startApp());

        // Both the stored learner and the in-memory logged-in user are cleared before the third
        // start.
        com.renrevo.dao.DatabaseManager.getInstance().logOut();
        com.renrevo.models.User.setLoggedInUser(null);
        assertEquals(LoginActivity_.class.getName(), startApp());
    }
}
