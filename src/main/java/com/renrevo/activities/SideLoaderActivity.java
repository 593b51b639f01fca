/*
 * Entry point for opening a course from a URI. It initializes the database and passes the URI's
 * url query parameter to SideLoader to download the course. It then sets the app name and starts
 * MainActivity. A failure is logged and an error dialog is shown, but MainActivity is still
 * started afterwards.
 */
package com.renrevo.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.renrevo.R;
import com.renrevo.dao.DatabaseManager;
import com.renrevo.models.ApplicationStateManager;
import com.renrevo.models.SideLoader;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

@EActivity
public class SideLoaderActivity extends Activity {

	@Bean
	SideLoader sideLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The database is set up before the download call and before anything else in this entry
		// point.
		DatabaseManager.init(this);
		setSideloadedCourse();
		ApplicationStateManager.getInstance().setAppName(this);
		Intent intent = new Intent(this, MainActivity.class);
	    startActivity(intent);
	}

	private void setSideloadedCourse() {
		try {
			// A missing intent URI throws here and is handled by the catch in the same way as a
			// failed download.
			Uri data = getIntent().getData();
			String url = data.getQueryParameter("url");
			sideLoader.downloadCourse(url);
		} catch (Exception e) {
			Log.e("SideLoaderActivity", "Error doing course sideload", e);
			alertFailedDownload();
		}
	}

	private void alertFailedDownload() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be cancelled, so it stays until the user taps OK.
		builder.setMessage(R.string.download_error)
		       .setCancelable(false)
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
