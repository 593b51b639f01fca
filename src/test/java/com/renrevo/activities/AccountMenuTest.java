/*
 * Tests the course list's menu paths: settings, account deletion, logout, the help, about and
 * category-result pages, and the Claro link. Most tests start from startCourseList. confirm
 * presses the positive button of the newest dialog. startedClass imitates a new app start and
 * reports where MainActivity routes, which checks the state that survives an action.
 */
package com.renrevo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.renrevo.AppTestBase;
import com.renrevo.R;
import com.renrevo.adapters.LMSImageDownloadAdapter_;
import com.renrevo.dao.DatabaseHelper;
import com.renrevo.dao.DatabaseManager;
import com.renrevo.models.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AccountMenuTest extends AppTestBase {

    /**
     * Idling first lets a dialog shown by a posted action exist; idling after lets the click's
     * posted work run.
     */
    private static void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String startedClass() {
        // A new MainActivity reads the saved state, so the class it starts is what the next launch
        // would show.
        Robolectric.buildActivity(MainActivity.class).setup();
        return startedClassName(nextStartedActivity());
    }

    @Test
    public void settingsShowTheProfileAndSaveThePasswordAndClaroUrl() throws Exception {
        LearningActivity list = startCourseList();
        // Stores an image under the learner's login so the settings screen has a user icon to
        // show.
        LMSImageDownloadAdapter_.getInstance_(app()).downloadImage("learner@example.com", lms.url() + "images/learner.png");
        shadowOf(list).clickMenuItem(R.id.menu_settings);
        SettingsActivity settings = launchNext(SettingsActivity_.class);
        EditText userId = settings.findViewById(R.id.userId);
        assertEquals("learner@example.com", userId.getText().toString());
        // The login and LMS URL are shown but cannot be edited.
        assertFalse(userId.isEnabled());
        assertFalse(settings.findViewById(R.id.lmsUrl).isEnabled());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.userIcon).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.claroUrl).getVisibility());

        // A second stored user checks that saving changes only the logged-in user's row; its
        // password must stay as it was.
        User earlier = new User();
        earlier.setLogin("earlier@example.com");
        earlier.setPassword("earlier-secret");
        DatabaseManager.getInstance().saveUser(earlier);
        ((EditText) settings.findViewById(R.id.password)).setText("new-secret");
        ((EditText) settings.findViewById(R.id.claroUrl)).setText("claro.example.com");
        settings.findViewById(R.id.saveSettings).performClick();
        assertTrue(settings.isFinishing());
        User saved = DatabaseManager.getInstance().getLoggedInUser();
        assertEquals("new-secret", saved.getPassword());
        assertEquals("http://claro.example.com/madmin", saved.getClaroUrl());
        assertEquals("earlier-secret", new DatabaseHelper(app()).getUserDao().queryForEq("login", "earlier@example.com").get(0).getPassword());

        settings = Robolectric.buildActivity(SettingsActivity_.class).setup().get();
        ((EditText) settings.findViewById(R.id.claroUrl)).setText("https://claro.example.com");
        settings.findViewById(R.id.saveSettings).performClick();
        assertEquals("https://claro.example.com/madmin", DatabaseManager.getInstance().getLoggedInUser().getClaroUrl());
    }

    @Test
    public void deleteAccountWipesEverythingAndStartsOver() throws Exception {
        LearningActivity list = startCourseList();
        download(list, "reg-pdf");
        shadowOf(list).clickMenuItem(R.id.menu_settings);
        SettingsActivity settings = launchNext(SettingsActivity_.class);
        settings.findViewById(R.id.deleteAccount).performClick();
        confirm();
        // Deleting routes to MainActivity, leaves no logged-in user and no offline courses. The
        // next start opens the intro screen, as on a fresh install.
        assertEquals(MainActivity.class.getName(), startedClassName(nextStartedActivity()));
        assertNull(DatabaseManager.getInstance().getLoggedInUser());
        assertTrue(DatabaseManager.getInstance().getOfflineLearning().isEmpty());
        assertEquals(IntroScreenActivity_.class.getName(), startedClass());
    }

    @Test
    public void logOutShowsSignInNowAndOnTheNextStart() throws Exception {
        LearningActivity list = startCourseList();
        shadowOf(list).clickMenuItem(R.id.log_out);
        confirm();
        assertEquals(LoginActivity_.class.getName(), startedClassName(nextStartedActivity()));
        // Logging out opens sign-in now, and the next start goes there as well.
        assertEquals(LoginActivity_.class.getName(), startedClass());
    }

    @Test
    public void helpAboutAndCategoryResultsOpenTheirPages() throws Exception {
        LearningActivity list = startCourseList();
        shadowOf(list).clickMenuItem(R.id.menu_help);
        WebViewActivity help = launchNext(WebViewActivity_.class);
        assertEquals("Help", help.getTitle().toString());
        assertEquals(list.getString(R.string.help_url), shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl());
        shadowOf(list).clickMenuItem(R.id.menu_about);
        WebViewActivity about = launchNext(WebViewActivity_.class);
        assertEquals(list.getString(R.string.about_url), shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl());

        // A PopupMenu only supplies a Menu, so the visibility that onCreateOptionsMenu sets can be
        // read.
        Menu menu = new PopupMenu(list, list.findViewById(R.id.layoutRoot)).getMenu();
        list.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.category_results).isVisible());
        shadowOf(list).clickMenuItem(R.id.category_results);
        CategoryResultController results = launchNext(CategoryResultController_.class);
        ListView categories = results.findViewById(R.id.courseList);
        // Row 1 is the safety category, so its result page is the category results URL with
        // ?category=safety.
        categories.performItemClick(categories.getAdapter().getView(1, null, categories), 1, 1);
        WebViewActivity page = launchNext(WebViewActivity_.class);
        assertEquals(list.getString(R.string.category_results_url) + "?category=safety",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void claroOpensTheLearnersUrlOrLeadsToSettings() throws Exception {
        LearningActivity list = startCourseList();
        shadowOf(list).clickMenuItem(R.id.menu_claro);
        // Without a Claro URL the menu shows a dialog, and its positive button leads to settings.
        assertEquals(list.getString(R.string.claroUrlNotSetUp),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        assertEquals(SettingsActivity_.class.getName(), startedClassName(nextStartedActivity()));

        // Once the in-memory user has a URL, the menu starts a view intent for exactly that URL.
        User.getLoggedInUser().setClaroUrl("http://claro.example.com/madmin");
        shadowOf(list).clickMenuItem(R.id.menu_claro);
        Intent browser = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://claro.example.com/madmin", browser.getDataString());
    }
}
