/*
 * Sends stored Tin Can statements to the LRS and deletes each one the adapter reports as posted.
 * Statements that were not posted stay stored for a later run. An exception ends the loop and is
 * passed to the Google Analytics Log class.
 */
package com.renrevo.activities;

import com.renrevo.adapters.LRSStatementAdapter;
import com.renrevo.dao.DatabaseManager;
import com.renrevo.models.TincanStatement;
import com.google.analytics.tracking.android.Log;

import java.sql.SQLException;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class TincanStatementPostService {

	@Bean
	LRSStatementAdapter lrsStatementAdapter;

	public void sendPendingTincanStatements() {
		try {
			List<TincanStatement> statements = getPendingTincanStatements();
			for (TincanStatement statement : statements) {
				boolean posted = lrsStatementAdapter.postResults(statement);
				// A false result keeps the statement in the database, so it will be retried on the
				// next run.
				if (posted) {
					DatabaseManager.getInstance().deleteSyncedTincanStatement(statement);	
				}				
			}
		} catch (Exception e) {
			Log.e(e);	
		}
	}

	private List<TincanStatement> getPendingTincanStatements()
			throws SQLException {
		DatabaseManager databaseManager = DatabaseManager.getInstance();
		return databaseManager.getPendingTincanStatements();

	}
}
