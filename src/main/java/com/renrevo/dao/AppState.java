/*
 * Persisted app flag whose static helpers delegate intro-screen checks to DatabaseManager; the
 * field is stored as an ORMLite column and defaults to true.
 */
package com.renrevo.dao;

import com.j256.ormlite.field.DatabaseField;

public class AppState {

	public static boolean isIntroScreenRequired() {
		return DatabaseManager.getInstance().isIntroScreenRequired();
	}

	public static void introScreenShown() {
		DatabaseManager.getInstance().introScreenShown();
	}

	@DatabaseField
	boolean introScreenSeen = true;

	public boolean isIntroScreenSeen() {
		return introScreenSeen;
	}

	public void setIntroScreenSeen(boolean introScreenSeen) {
		this.introScreenSeen = introScreenSeen;
	}
}
