/*
 * Background IntentService that sends pending SCORM completions and then pending Tin Can
 * statements. It does this only when the network is online and the app is not in standalone mode.
 * Each intent is handled on the IntentService worker thread, so the two uploads run one after the
 * other.
 */
package com.renrevo.activities;

import android.app.IntentService;
import android.content.Intent;

import com.renrevo.models.ApplicationStateManager;
import com.renrevo.models.NetworkManager;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EService;

@EService
public class TinMobileService extends IntentService {
	
	@Bean
	ScormCourseCompletionPostService scormCourseCompletionPostService;

	@Bean
	TincanStatementPostService tincanStatementPostService;
	
	@Bean
	NetworkManager networkManager;
		
	public TinMobileService() {
		super(TinMobileService.class.getSimpleName());
	}

	@Override
	protected void onHandleIntent(Intent intent) { 
		boolean networkOnline = networkManager.isNetworkOnline();
		boolean standaloneMode = ApplicationStateManager.getInstance().isStandaloneMode();
		// When this check fails, nothing is sent and the pending items stay in the database for a
		// later intent.
		if (networkOnline && !standaloneMode) {
			scormCourseCompletionPostService.sendPendingScormCompletions();
			tincanStatementPostService.sendPendingTincanStatements();
		}
	}

}
