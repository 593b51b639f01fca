/*
 * Builds, but does not show, a warning dialog for deleting the account. Confirming signs the
 * current user out, clears the logged-in user and resets the injected Learning bean. It then
 * restarts at MainActivity and finishes the calling activity. Because learning is filled in by
 * injection, callers must use the generated bean instance rather than new.
 */
package com.renrevo.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.renrevo.R;
import com.renrevo.models.Learning;
import com.renrevo.models.User;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * Deletes the account: every stored learner, course and progress row goes, and the app starts
 * over.
 */
@EBean
public class SignOutDelegate {

	@Bean
	Learning learning;

	public AlertDialog showAlertDialog(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.warning)
				.setMessage(R.string.sign_out_delete_data)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.delete_account, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						User.getLoggedInUser().signOut();
						User.setLoggedInUser(null);
						// Learning is reset after the user is cleared, so the course state goes
						// along with the account before the app restarts.
						learning.reset();
						Intent intent = new Intent(activity, MainActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						activity.startActivity(intent);
						activity.finish();
					}
				});
		return builder.create();
	}
}
