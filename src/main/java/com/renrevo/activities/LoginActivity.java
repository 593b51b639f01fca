/*
 * Signs a user in against an LMS and moves on to the course list. After the views are bound it
 * adapts the form from the application state: different button text in standalone mode, a
 * prefilled default LMS URL, and a hidden URL field. The login button shows a progress dialog and
 * runs login in the background. On success, login fills in the user, starts the avatar download,
 * makes it the logged-in user, saves it and opens the learning screen. The activity passes itself
 * to authenticate as the LMSError callback, and error runs on the UI thread to close the dialog
 * and alert the user.
 */
package com.renrevo.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renrevo.R;
import com.renrevo.adapters.LMSAdapter;
import com.renrevo.adapters.LMSError;
import com.renrevo.adapters.LMSImageDownloadAdapter;
import com.renrevo.dao.DatabaseManager;
import com.renrevo.models.ApplicationStateManager;
import com.renrevo.models.User;
import com.renrevo.util.StringUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.login_view)
public class LoginActivity extends Activity implements LMSError {

	/*
	 * Members
	 */

	@ViewById(R.id.lmsUrl)
	EditText lmsUrl;

	@ViewById(R.id.signupButton)
	Button button;

	@ViewById(R.id.userId)
	EditText userId;

	@ViewById(R.id.password)
	EditText password;

	@Bean
	LMSAdapter lmsAdapter;

	@Bean
	LMSImageDownloadAdapter imageDownloadAdapter;

	ProgressDialog pd;

	/*
	 * Activity methods
	 */

	@AfterViews
	public void updateLoginButtonText(){
		ApplicationStateManager stateManager = ApplicationStateManager.getInstance();
		boolean isStandalone = stateManager.isStandaloneMode();
		if(isStandalone){
			button.setText(R.string.save_name);
		}
		boolean isLmsUrlDefaulted = stateManager.isDefaultLmsUrlSet();
		if(isLmsUrlDefaulted){
			lmsUrl.setText(stateManager.getDefaultLMSUrl());
		}
		boolean isLmsUrlHidden = stateManager.isLmsUrlHidden();
		if(isLmsUrlHidden){
			lmsUrl.setVisibility(View.GONE);
		}
	}

	public void loginButtonClick(View v) {
		// The dialog is stored so that both the success path and error can dismiss it.
		pd = ProgressDialog.show(this, getString(R.string.login), getString(R.string.loading_wait));
		login();
	}

	/*
	 * Event methods
	 */

	@Background
	void login() {
		String loginIdAsString = userId.getText().toString();
		String passwordAsString = password.getText().toString();
		String lmsUrlAsString = getLmsUrl();

		// A null user ends the method here with the dialog still showing; this activity is passed
		// in as the error callback.
		User user = lmsAdapter.authenticate(loginIdAsString, passwordAsString, lmsUrlAsString, this);

		if(user != null){
			user.setLogin(loginIdAsString);
			user.setLmsUrl(lmsUrlAsString);
			user.setPassword(passwordAsString);
			user.setLoggedIn(true);

			imageDownloadAdapter.downloadImage(loginIdAsString, user.getImageUrl());

			User.setLoggedInUser(user);
			DatabaseManager.getInstance().saveUser(user);
			pd.dismiss();
			LearningActivity_.intent(this).start();
		}
	}

	/*
	 * Utility methods
	 */

	private String getLmsUrl() {
		// A value without a trailing slash gets one, so "lms" becomes "lms/". Otherwise the field
		// is reread through valueOrDefault, which swaps in the default LMS URL when the text is
		// empty.
		String lmsUrl_value = lmsUrl.getText().toString();

		if (StringUtil.valueDoesNotEndWith(lmsUrl_value, "/")) {
			lmsUrl_value += "/";
		} else {
			String defaultUrl = ApplicationStateManager.getInstance()
					.getDefaultLMSUrl();
			lmsUrl_value = valueOrDefault(lmsUrl, defaultUrl);
		}

		return lmsUrl_value;
	}

	private String valueOrDefault(EditText text, String defaultValue) {
		String value = text.getText().toString();
		// Only an empty field falls back to the default.
		if (value.length() <= 0) {
			value = defaultValue;
		}
		return value;
	}

	@Override
	@UiThread
	public void error() {
		pd.dismiss();
		// The alert cannot be cancelled; OK closes it and leaves the user on the form to try
		// again.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.error);
		builder.setMessage(R.string.unable_to_login).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

}
