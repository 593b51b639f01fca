/*
 * A process-wide singleton that wraps an ORMLite DatabaseHelper and performs every read and write
 * the app makes to its stored users, app state, courses, completion records, SCORM suspend data
 * and Tin Can statements. init must run before getInstance is used, because getInstance only
 * returns what init created. Course progress is saved by replacing the course's suspend rows,
 * updating its completion and inserting new statements. Later, pending completions and statements
 * are read back and removed once they are synced. Most write methods turn an SQLException into a
 * RuntimeException, while the read helpers either return a fallback value or pass the exception
 * on.
 */
package com.renrevo.dao;

import android.content.Context;

import com.renrevo.activities.SuspendDataWrapper;
import com.renrevo.models.Course;
import com.renrevo.models.CourseCompletion;
import com.renrevo.models.DownloadStatus;
import com.renrevo.models.SuspendData;
import com.renrevo.models.TincanStatement;
import com.renrevo.models.User;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Singleton giving the rest of the app access to the stored users, courses and their progress.
 */
public class DatabaseManager {

    /**
     * Set once by init and never replaced; it stays null until init has run.
     */
    private static DatabaseManager instance;
    private DatabaseHelper helper;

    /**
     * Later calls do nothing, so the first Context passed in is the one the helper keeps.
     */
    public static void init(Context ctx) {
        if (instance == null) {
            instance = new DatabaseManager(ctx);
        }
    }

    /**
     * Returns null if init has not been called yet.
     */
    public static DatabaseManager getInstance() {
        return instance;
    }

    private DatabaseManager(Context ctx) {
        helper = new DatabaseHelper(ctx);
    }

    private DatabaseHelper getHelper() {
        return helper;
    }

    /**
     * Returns null both when no row has loggedIn set and when the query fails, so callers cannot
     * tell these two cases apart.
     */
    public User getLoggedInUser() {
        User user = null;
        try {
            user = getUserBy("loggedIn", true);
        } catch (SQLException e) {
        }
        return user;
    }

    /**
     * The intro screen is needed while the AppState table is empty. introScreenShown adds the row
     * that turns this off, and a failed query also counts as needing the intro.
     */
    public boolean isIntroScreenRequired() {
        try {
            List<AppState> appStates = getHelper().getAppStateDao().queryForAll();
            return appStates.size() == 0;
        } catch (SQLException e) {
        }
        return true;
    }

    public void introScreenShown() {

        try {
            getHelper().getAppStateDao().create(new AppState());
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The user is matched on login. An existing row is updated through updateUser, which also
     * marks it logged in. A new row is stored with whatever loggedIn value the object already
     * holds.
     */
    public void saveUser(User user) {
        try {
            User existingUser = getUserBy("login", user.getLogin());
            if (existingUser != null) {
                updateUser(user);
            } else {
                getHelper().getUserDao().create(user);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the first matching row, or null when no row matches.
     */
    private User getUserBy(String field, Object value) throws SQLException {
        return getHelper().getUserDao().queryBuilder().where().eq(field, value).queryForFirst();
    }

    /**
     * The completion row is created before the course row, so it is already stored when the course
     * that refers to it is written. Empty foreign collections are then assigned so the in-memory
     * course can take suspend data and statements without a null collection.
     */
    public void saveCourse(Course course) {
        try {
            DatabaseHelper dbHelper = getHelper();
            dbHelper.getCourseCompletionDao().create(course.getCompletion());
            Dao<Course, Integer> courseDao = dbHelper.getCourseDao();
            courseDao.create(course);
            courseDao.assignEmptyForeignCollection(course, "suspendData");
            courseDao.assignEmptyForeignCollection(course, "tincanStatements");
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Every stored course is marked DOWNLOADED in memory only; the status is not written back. If
     * the query fails, an empty list is returned.
     */
    public List<Course> getOfflineLearning() {
        List<Course> list = null;
        try {
            list = getHelper().getCourseDao().queryForAll();
            for (Course course : list)
                course.setDownloadStatus(DownloadStatus.DOWNLOADED);
        } catch (SQLException e) {
            e.printStackTrace();
            list = Collections.emptyList();
        }
        return list;
    }

    /**
     * The steps run in order: suspend data, then completion, then statements. An SQLException
     * stops the remaining steps and is only printed, so a partial save is possible.
     */
    public void updateCourseState(Course course) {
        try {
            saveScormState(course);
            updateCompletionInfo(course.getCompletion());
            saveStatements(course);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateCompletionInfo(CourseCompletion completion) throws SQLException {
        getHelper().getCourseCompletionDao().update(completion);
    }

    /**
     * All suspend rows for the registration are deleted first, then one row is written per map
     * entry. For example, a map {a="1", b="2"} leaves exactly two rows, whatever was stored
     * before.
     */
    private void saveScormState(Course course) throws SQLException {
        Map<String, Object> data = course.getScormSuspendData();
        DeleteBuilder<SuspendData, Integer> deleteBuilder = getHelper().getSuspendDataDao().deleteBuilder();
        deleteBuilder.where().eq("registration_id", course.getRegistrationId());
        deleteBuilder.delete();
        Set<String> keys = data.keySet();
        for (String key : keys) {
            SuspendData suspendData = new SuspendData(course, key, (String) data.get(key));
            getHelper().getSuspendDataDao().create(suspendData);
        }
    }

    /**
     * createIfNotExists skips statements whose id is already stored, so saving the same course
     * twice does not duplicate statements.
     */
    private void saveStatements(Course course) throws SQLException {
        for (TincanStatement tincanStatement : course.getTincanStatements()) {
            getHelper().getTincanStatementDao().createIfNotExists(tincanStatement);
        }
    }

    /**
     * These are the completion rows whose synced column is false.
     */
    public List<CourseCompletion> getPendingCourseCompletions() throws SQLException {
        return getHelper().getCourseCompletionDao().queryForEq("synced", false);
    }

    public SuspendDataWrapper getSuspendedData(String registrationId) throws SQLException {
        List<SuspendData> suspendDatas = getHelper().getSuspendDataDao().queryForEq("registration_id", registrationId);
        return new SuspendDataWrapper(suspendDatas);
    }

    /**
     * The course row is deleted first, then its suspend data, statements and completion, all
     * matched on the registration id. The completion table is filtered on the column
     * registrationId, while the other two use registration_id.
     */
    public void deleteCourse(Course course) {
        try {
            getHelper().getCourseDao().delete(course);
            DeleteBuilder<SuspendData, Integer> scormSuspendData = getHelper().getSuspendDataDao().deleteBuilder();
            scormSuspendData.where().eq("registration_id", course.getRegistrationId());
            scormSuspendData.delete();
            DeleteBuilder<TincanStatement, Integer> tincanStatements = getHelper().getTincanStatementDao().deleteBuilder();
            tincanStatements.where().eq("registration_id", course.getRegistrationId());
            tincanStatements.delete();
            DeleteBuilder<CourseCompletion, Integer> courseCompletionDeleteBuilder = getHelper().getCourseCompletionDao().deleteBuilder();
            courseCompletionDeleteBuilder.where().eq("registrationId", course.getRegistrationId());
            courseCompletionDeleteBuilder.delete();
        } catch (SQLException e) {
            throw new RuntimeException("Error deleting course", e);
        }
    }

    /**
     * Only the row with this login gets these values and is marked logged in.
     */
    public void updateUser(User loggedInUser) {
        try {
            UpdateBuilder<User, Integer> updateBuilder = getHelper().getUserDao().updateBuilder();
            updateBuilder.updateColumnValue("login", loggedInUser.getLogin());
            updateBuilder.updateColumnValue("password", loggedInUser.getPassword());
            updateBuilder.updateColumnValue("lmsUrl", loggedInUser.getLmsUrl());
            updateBuilder.updateColumnValue("claroUrl", loggedInUser.getClaroUrl());
            updateBuilder.updateColumnValue("loggedIn", true);
            // Without this clause the update would write these values into every user row.
            updateBuilder.where().eq("login", loggedInUser.getLogin());
            updateBuilder.update();
        } catch (SQLException e) {
            throw new RuntimeException("Error updating profile", e);
        }
    }

    /**
     * Empties all six tables. Because AppState is cleared too, isIntroScreenRequired returns true
     * afterwards.
     */
    public void deleteLearner(User user) {
        try {
            getHelper().getCourseDao().deleteBuilder().delete();
            getHelper().getUserDao().deleteBuilder().delete();
            getHelper().getSuspendDataDao().deleteBuilder().delete();
            getHelper().getCourseCompletionDao().deleteBuilder().delete();
            getHelper().getTincanStatementDao().deleteBuilder().delete();
            getHelper().getAppStateDao().deleteBuilder().delete();
        } catch (SQLException e) {
            throw new RuntimeException("Error deleting user", e);
        }
    }

    /**
     * Every stored statement counts as pending. Statements leave the table only through
     * deleteSyncedTincanStatement or a course delete.
     */
    public List<TincanStatement> getPendingTincanStatements() throws SQLException {
        return getHelper().getTincanStatementDao().queryForAll();
    }

    public void deleteSyncedTincanStatement(TincanStatement statement) throws SQLException {
        getHelper().getTincanStatementDao().delete(statement);
    }

    /**
     * There is no where clause, so every user row is set to logged out.
     */
    public void logOut() {
        UpdateBuilder<User, Integer> updateBuilder = getHelper().getUserDao().updateBuilder();
        try {
            updateBuilder.updateColumnValue("loggedIn", false);
            updateBuilder.update();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
