/*
 * Account model used both as a JSON payload, read by Jackson with unknown keys ignored, and as an
 * ORMLite table keyed by login. A static field caches the logged-in user. getLoggedInUser fills
 * that field from DatabaseManager on first use, and setLoggedInUser, makeEmptyUser, signOut and
 * logOut change the cached instance. The id and imageUrl fields have no @DatabaseField, so they
 * are not persisted.
 */
package com.renrevo.models;

import com.renrevo.dao.DatabaseManager;
import com.renrevo.util.StringUtil;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@JsonIgnoreProperties(ignoreUnknown=true)
@DatabaseTable
public class User {
	private static User loggedInUser;

	@DatabaseField
	private String password;

    public static void setLoggedInUser(User user) {
        loggedInUser = user;
    }

    public static User getLoggedInUser() {
        if (loggedInUser == null) {
            // If the database has no logged-in user, this stays null and the next call queries
            // again.
            loggedInUser = DatabaseManager.getInstance().getLoggedInUser();
        }
        return loggedInUser;
    }

	/**
	 * The JSON "email" key feeds login, which is also the table's primary key.
	 */
	@JsonProperty("email")
	@DatabaseField(id=true)
	private String login;

	@JsonProperty("full_name")
	@DatabaseField
	private String fullName;

	@JsonProperty("company_id")
	@DatabaseField
	private String companyId;

    private String id;

	@JsonProperty("lrs_url")
	@DatabaseField
	private String lrsUrl;

	@JsonProperty("lrs_account")
	@DatabaseField
	private String lrsAccount;

	@JsonProperty("lrs_password")
	@DatabaseField
	private String lrsPassword;

    @DatabaseField
    private String lmsUrl;

    @DatabaseField
    private String claroUrl;

    @JsonProperty("image_url")
    private String imageUrl;

    /**
     * Boxed, so it reads as null when the column was never set.
     */
    @DatabaseField
    private Boolean loggedIn;

    @Override
    public String toString() {
        return "User{" +
            "password='" + password + '\'' +
            ", login='" + login + '\'' +
            ", fullName='" + fullName + '\'' +
            ", companyId='" + companyId + '\'' +
            '}';
    }

    public String getHashedUserId() {
        // Hex SHA-1 of login, so a given login always maps to the same id; a null login makes
        // getHashedValue throw.
        return StringUtil.getHashedValue(this.login);
    }

    public String asTincanJson() {
        // Builds an Agent JSON object with fullName as the name and login after the "|" in
        // accountName; both are inserted as given.
        return String.format("{   \"name\":[      \"%s\"   ],   \"account\":[      {         \"accountServiceHomePage\":\"http://cloud.scorm.com/\",         \"accountName\":\"APP_ID_PLACEHOLDER|%s\"      }   ],   \"objectType\":\"Agent\"}", this.fullName, this.login);
    }

    public void signOut() {
        // Deletes this user's row, then clears login, password and the LMS URLs on the cached
        // static user, so loggedInUser must already be set.
        DatabaseManager databaseManager = DatabaseManager.getInstance();
        databaseManager.deleteLearner(this);

        loggedInUser.setLogin(null);
        loggedInUser.setPassword(null);
		loggedInUser.setLmsUrl(null);
		loggedInUser.setClaroUrl(null);
    }

	public static User makeEmptyUser() {
		// Replaces the cached user with a default in-memory user marked logged in; nothing is
		// written to the database here.
		loggedInUser = new User();
		loggedInUser.setLogin("jdoe");
		loggedInUser.setFullName("John Doe");
		loggedInUser.setCompanyId("Unknown");
        loggedInUser.setLoggedIn(true);
		return loggedInUser;
	}

    public void logOut() {
        // Blanks the password on the cached user, which may first load it from the database,
        // before DatabaseManager records the log-out.
        User.getLoggedInUser().setPassword("");
        DatabaseManager.getInstance().logOut();
    }

    public void setLoggedIn(Boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public Boolean getLoggedIn() {
        return loggedIn;
    }

    public String getLrsUrl() {
        return lrsUrl;
    }

    public void setLrsUrl(String lrsUrl) {
        this.lrsUrl = lrsUrl;
    }

    public String getLrsAccount() {
        return lrsAccount;
    }

    public void setLrsAccount(String lrsAccount) {
        this.lrsAccount = lrsAccount;
    }

    public String getLrsPassword() {
        return lrsPassword;
    }

    public void setLrsPassword(String lrsPassword) {
        this.lrsPassword = lrsPassword;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLmsUrl() {
        return lmsUrl;
    }

    public void setLmsUrl(String lmsUrl) {
        this.lmsUrl = lmsUrl;
    }

    public String getClaroUrl() {
        return claroUrl;
    }

    public void setClaroUrl(String claroUrl) {
        this.claroUrl = claroUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
