/*
 * Startup entry that prepares shared services and sends the user to the first real screen. It
 * initialises the database manager and push notifications, then loads the app name, custom
 * category, LMS URL settings and results URL from string resources into the application state. It
 * opens the intro screen when required, otherwise the learning list if a user is logged in, and
 * otherwise the login screen.
 */
package com.renrevo.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renrevo.R;
import com.renrevo.dao.AppState;
import com.renrevo.dao.DatabaseManager;
import com.renrevo.models.ApplicationStateManager;
import com.renrevo.models.User;
import com.onesignal.OneSignal;

public class MainActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DatabaseManager.init(this);

        OneSignal.startInit(this).
                inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification).
                unsubscribeWhenNotificationsAreDisabled(true).
                init();


        ApplicationStateManager stateManager = ApplicationStateManager.getInstance();
        stateManager.setAppName(this);
        stateManager.setCustomCategory(getString(R.string.custom_category));
        stateManager.setLmsUrlHidden(getString(R.string.lms_url_hidden));
        stateManager.setDefaultLMSUrl(getString(R.string.lms_default_url));
        stateManager.setCategoryResultsUrl(getString(R.string.category_results_url));

        User user = User.getLoggedInUser();

        Intent nextScreenIntent;
        if(AppState.isIntroScreenRequired()) {
            nextScreenIntent = new Intent(MainActivity.this,IntroScreenActivity_.class);
        }
        else if(user != null) {
            nextScreenIntent = new Intent(MainActivity.this, LearningActivity_.class);
        }else{
            nextScreenIntent = new Intent(MainActivity.this, LoginActivity_.class);
        }

        // This activity starts the next screen without finishing itself.
        startActivity(nextScreenIntent);
    }
}
