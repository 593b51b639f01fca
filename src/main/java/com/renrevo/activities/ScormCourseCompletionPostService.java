/*
 * Uploads course completions that are stored locally and not yet synced. It loads the pending
 * completions from the database and reattaches interactions rebuilt from each registration's
 * suspend data. It then posts each completion to the LMS for the logged-in user, marks it synced
 * and saves it. Any exception ends the loop and is only logged, so the failing completion and all
 * later ones stay pending for a later run.
 */
package com.renrevo.activities;

import android.util.Log;

import com.renrevo.adapters.LMSAdapter;
import com.renrevo.dao.DatabaseManager;
import com.renrevo.models.CourseCompletion;
import com.renrevo.models.Scorm2004InteractionsExtracter;
import com.renrevo.models.User;

import java.sql.SQLException;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class ScormCourseCompletionPostService {

	private static final String TAG = "SCCompletionPostService";
	
	@Bean
	LMSAdapter lmsAdapter;
	
	public void sendPendingScormCompletions() {
		try {
			List<CourseCompletion> completions = getPendingCourseCompletions();
			for (CourseCompletion completion : completions) {
				lmsAdapter.postResults(User.getLoggedInUser(), completion);
				// The synced flag is set only after postResults returns without throwing, and it
				// is saved immediately for each completion.
				completion.setSynced(true);
				DatabaseManager.getInstance().updateCompletionInfo(completion);
			}
		} catch (Exception e) {
			Log.e(TAG, "Error sending scorm completions", e);
		}
	}

	private List<CourseCompletion> getPendingCourseCompletions()
			throws SQLException {
		DatabaseManager databaseManager = DatabaseManager.getInstance();
		List<CourseCompletion> pendingCourseCompletions = databaseManager.getPendingCourseCompletions();
		
		for (CourseCompletion pendingCourseCompletion : pendingCourseCompletions) {
			// Interactions come from the suspend data saved under the completion's registration
			// id, not from the completion's own record.
			SuspendDataWrapper suspendedData = databaseManager.getSuspendedData(pendingCourseCompletion.getRegistrationId());
			Scorm2004InteractionsExtracter interactionsExtracter = new Scorm2004InteractionsExtracter(suspendedData);
			pendingCourseCompletion.setInteractions(interactionsExtracter.getInteractions());
		}
		
		return pendingCourseCompletions;
	}
}
