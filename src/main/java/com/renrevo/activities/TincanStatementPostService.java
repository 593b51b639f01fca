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
	LRSStatementAdapter LRSStatementAdapter;

	public void sendPendingTincanStatements() {
		try {
			List<TincanStatement> completions = getPendingTincanStatements();
			for (TincanStatement completion : completions) {
				boolean posted = LRSStatementAdapter.postResults(completion);
				if (posted) {
					DatabaseManager.getInstance().deleteSyncedTincanStatement(completion);	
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
