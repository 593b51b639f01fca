/*
 * Builds, but does not show, a dialog that asks before logging out; the caller must show it.
 * Cancel only closes the dialog. The positive button logs the current user out, clears the
 * process-wide logged-in user, opens the login screen and finishes the calling activity.
 */
package com.renrevo.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.renrevo.R;
import com.renrevo.models.User;

/**
 * Logs the learner out after a confirmation and shows the login screen.
 */
public class LogOutDelegate {

	public static AlertDialog showAlertDialog(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.logoutConfirm)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.log_out, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// A logged-in user must exist when the button is pressed. It is logged out
						// first and only then cleared.
						User.getLoggedInUser().logOut();
						User.setLoggedInUser(null);
						Intent intent = new Intent(activity, LoginActivity_.class);
						// If the login activity is already in the task, the activities above it
						// are removed instead of stacking a second copy.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						activity.startActivity(intent);
						activity.finish();
					}
				});
		return builder.create();
	}
}
