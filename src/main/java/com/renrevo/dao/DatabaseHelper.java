/*
 * ORMLite open helper for the app's SQLite database: onCreate makes one table per model class,
 * onUpgrade adds columns for older schema versions, and each getter lazily creates and caches a
 * DAO for its model. Android calls onCreate or onUpgrade when the helper first opens the database,
 * depending on the stored version.
 */
package com.renrevo.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renrevo.models.Course;
import com.renrevo.models.CourseCompletion;
import com.renrevo.models.SuspendData;
import com.renrevo.models.TincanStatement;
import com.renrevo.models.User;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	// name of the database file
	private static final String DATABASE_NAME = "TinmobileDB.sqlite";

	// schema version; onUpgrade migrates older versions to this one
	private static final int DATABASE_VERSION = 5;

	/**
	 * Each DAO starts null and is filled by its getter on first use; a failed lookup leaves it
	 * null, so the next call tries again.
	 */
	private Dao<User, Integer> userDao = null;
	private Dao<AppState, Integer> appStateDao = null;
	private Dao<Course, Integer> courseDao = null;
	private Dao<CourseCompletion, Integer> courseCompletionDao = null;
	private Dao<SuspendData, Integer> suspendDataDao = null;
	private Dao<TincanStatement, Integer> tincanStatementDao = null;

	public DatabaseHelper(Context context) {
		// Passing null uses the default cursor factory; DATABASE_VERSION decides whether onUpgrade
		// runs for an existing file.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * This is called when the database is first created. Creates all the tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		// The android SQLException is rethrown as a RuntimeException, while ORMLite's
		// java.sql.SQLException is only printed and the remaining tables are skipped.
		try {
			TableUtils.createTable(connectionSource, User.class);
			TableUtils.createTable(connectionSource, AppState.class);
			TableUtils.createTable(connectionSource, Course.class);
			TableUtils.createTable(connectionSource, CourseCompletion.class);
			TableUtils.createTable(connectionSource, SuspendData.class);
      TableUtils.createTable(connectionSource, TincanStatement.class);
		} catch (SQLException e) {
			Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
			throw new RuntimeException(e);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This is called when the stored database has an older version number. Cases fall through so that every
	 * migration after the old version is applied.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			List<String> allSql = new ArrayList<String>();
			// Cases start at the stored version and fall through, e.g. version 2 runs all six
			// ALTER statements, 3 runs the last three, 4 only the objectives column, and any other
			// version adds nothing.
			switch (oldVersion) {
				case 2:
					// New columns are nullable VARCHARs, so existing rows read them as null.
					allSql.add("alter table user add column `lrsUrl` VARCHAR");
					allSql.add("alter table user add column `lrsAccount` VARCHAR");
					allSql.add("alter table user add column `lrsPassword` VARCHAR");
				case 3:
					allSql.add("alter table course add column `category` VARCHAR");
					allSql.add("alter table course add column `categoryImageUrl` VARCHAR");
				case 4:
					allSql.add("alter table course add column `objectives` VARCHAR");
			}
			// Statements are collected first and then executed in order; an android SQLException
			// from execSQL stops the run and is rethrown.
			for (String sql : allSql) {
				sqLiteDatabase.execSQL(sql);
			}
		} catch (SQLException e) {
			Log.e(DatabaseHelper.class.getName(), "exception during onUpgrade", e);
			throw new RuntimeException(e);
		}

	}

	public Dao<User, Integer> getUserDao() {
		// Returns null if the lookup failed, so callers must handle a null DAO.
		if (userDao == null) {
			try {
				userDao = getDao(User.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		}
		return userDao;
	}

	public Dao<AppState, Integer> getAppStateDao() {
		if (appStateDao == null) {
			try {
				appStateDao = getDao(AppState.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		}
		return appStateDao;
	}

	public Dao<Course, Integer> getCourseDao() {
		if (courseDao == null) {
			try {
				courseDao = getDao(Course.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		}
		return courseDao;
	}

	public Dao<CourseCompletion, Integer> getCourseCompletionDao() {
		if (courseCompletionDao == null) {
			try {
				courseCompletionDao = getDao(CourseCompletion.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		}
		return courseCompletionDao;
	}

	public Dao<SuspendData, Integer> getSuspendDataDao() {
		if (suspendDataDao == null) {
			try {
				suspendDataDao = getDao(SuspendData.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		}
		return suspendDataDao;
	}

  public Dao<TincanStatement, Integer> getTincanStatementDao() {
    // Same lazy, cached pattern as the other getters, including the null result on failure.
    if(tincanStatementDao == null) {
      try {
        tincanStatementDao = getDao(TincanStatement.class);
      } catch (java.sql.SQLException e) {
        e.printStackTrace();
      }
    }
    return tincanStatementDao;
  }
}
