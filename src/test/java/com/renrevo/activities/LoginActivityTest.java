/*
 * Checks the sign-in screen against the fake LMS server, for both an accepted and a refused
 * password. The helper skips the intro, fills the learner id, password and server URL, and presses
 * the sign-in button. Sign-in finishes off the main thread, so each test waits for its result
 * before checking what was saved or shown.
 */
package com.renrevo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.EditText;

import com.renrevo.AppTestBase;
import com.renrevo.R;
import com.renrevo.dao.AppState;
import com.renrevo.dao.DatabaseManager;
import com.renrevo.models.User;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginActivityTest extends AppTestBase {

    /**
     * MainActivity runs once first, the intro is marked as shown, and the activity start it queued
     * is thrown away so that it does not count as the result of signing in.
     */
    private LoginActivity signIn(String password) {
        Robolectric.buildActivity(MainActivity.class).setup();
        AppState.introScreenShown();
        nextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        ((EditText) login.findViewById(R.id.userId)).setText("learner@example.com");
        ((EditText) login.findViewById(R.id.password)).setText(password);
        String url = lms.url();
        ((EditText) login.findViewById(R.id.lmsUrl)).setText(url.substring(0, url.length() - 1));
        login.findViewById(R.id.signupButton).performClick();
        return login;
    }

    @Test
    public void signInSavesTheLearnerAndPhotoAndOpensTheCourseList() throws Exception {
        signIn("secret");
        // Sign-in completes in the background, so the test polls until an activity start appears.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(LearningActivity_.class.getName(), startedClassName(nextStartedActivity()));

        User saved = DatabaseManager.getInstance().getLoggedInUser();
        assertEquals("Lee Learner", saved.getFullName());
        assertEquals(lms.url(), saved.getLmsUrl());
        // The LRS URL is derived from the LMS URL by appending "lrs/".
        assertEquals(lms.url() + "lrs/", saved.getLrsUrl());
        // The learner's photo is saved as a PNG named after the learner id, in a Categories folder
        // under the external files directory.
        assertTrue(new File(app().getExternalFilesDir(null), "Categories/learner@example.com.png").isFile());
    }

    @Test
    public void refusedSignInShowsTheError() throws Exception {
        LoginActivity login = signIn("wrong");
        // A progress dialog shows while the request runs; the test waits until a different dialog
        // replaces it.
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.unable_to_login), shadowOf(dialog).getMessage().toString());
        assertNull(nextStartedActivity());
        assertNull(DatabaseManager.getInstance().getLoggedInUser());
    }
}
