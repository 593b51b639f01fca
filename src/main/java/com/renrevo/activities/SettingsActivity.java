/*
 * Shows the logged-in user's profile and saves edits to it. Once the views are bound, showView
 * makes the user id and LMS URL read-only and hides the LMS URL when the app state says so. It
 * also shows the user's photo if that file exists. saveProfile copies every field back onto the
 * logged-in user, normalizes the Claro URL, saves the user through DatabaseManager and closes the
 * screen. deleteAccount and saveProfile take a View, as click handlers do; deleteAccount shows the
 * sign-out delegate's dialog.
 */
package com.renrevo.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.renrevo.R;
import com.renrevo.dao.DatabaseManager;
import com.renrevo.models.ApplicationStateManager;
import com.renrevo.models.User;
import com.renrevo.util.FileSystemService;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.settings_view)
public class SettingsActivity extends Activity {

	@ViewById(R.id.userId)
	EditText userId;
	
	@ViewById(R.id.lmsUrl)
	EditText lmsUrl;
	
	@ViewById(R.id.password)
	EditText password;

	@ViewById(R.id.userIcon)
	ImageView userIcon;	
	
	@ViewById(R.id.claroUrl)
	EditText claroUrl;		
	
	@Bean
	FileSystemService fileSystemService;
	
	@Bean
	SignOutDelegate signOutDelegate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	@AfterViews
	public void showView() {
		disableField(userId);
		
		disableField(lmsUrl);
		// The field is only hidden here; saveProfile still copies its text back onto the user.
		boolean isLmsUrlHidden = ApplicationStateManager.getInstance().isLmsUrlHidden();
		if (isLmsUrlHidden)
			lmsUrl.setVisibility(View.GONE);
		
		// if the student has a photo file, show it; otherwise hide the user icon
        User loggedInUser = User.getLoggedInUser();
        File imgFile = fileSystemService.getCategoryDownloadPath(loggedInUser.getLogin());
        if(imgFile != null && imgFile.exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            userIcon.setImageBitmap(myBitmap);
        } else {
            userIcon.setVisibility(View.GONE);
        }
	}
	
	private void disableField(EditText field) {
		// Removing the key listener as well as disabling the field stops any editing while the
		// text stays visible.
		field.setKeyListener(null);
		field.setEnabled(false);
	}
	
	public void deleteAccount(View v) {
		signOutDelegate.showAlertDialog(this).show();
	}
	
	public void saveProfile(View v) {
		User loggedInUser = User.getLoggedInUser();
		loggedInUser.setLogin(userId.getText().toString());
		loggedInUser.setLmsUrl(lmsUrl.getText().toString());
		loggedInUser.setPassword(password.getText().toString());
		loggedInUser.setClaroUrl(getClaroUrl());
		DatabaseManager.getInstance().updateUser(loggedInUser);
		finish();
	}
	
	private String getClaroUrl() {
		String claroUrl = this.claroUrl.getText().toString();
		// Empty input is saved as-is, with no scheme or suffix added.
		if (claroUrl != null && claroUrl.length() > 0) {
			if (!claroUrl.startsWith("http://") && !claroUrl.startsWith("https://")) claroUrl = "http://" + claroUrl;
			if (!claroUrl.endsWith("/madmin")) claroUrl = claroUrl + "/madmin";
		}
		
		return claroUrl;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean handled = true;
	    switch (item.getItemId()) {
	        // The action-bar home button closes the screen, the same as going back.
	        case android.R.id.home: finish(); break;
	        default: handled = super.onOptionsItemSelected(item);
	    }
	    return handled;
	}	
}
