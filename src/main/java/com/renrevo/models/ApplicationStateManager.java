/*
 * Lazily created process-wide singleton holding application state: the app label read from a
 * Context, a network-reconnected flag, and category, category results URL and LMS URL settings
 * that callers inject through setters. The boolean getters derive their answers from these
 * strings. setAppName must run before isStandaloneMode, and setLmsUrlHidden before isLmsUrlHidden,
 * because both call equals on the stored field.
 */
package com.renrevo.models;

import android.content.Context;

public class ApplicationStateManager {

    private static ApplicationStateManager manager;
    private boolean networkReConnected;
    private String appName;

    private String customCategory;
    private String categoryResultsUrl;
    private String lmsUrlHidden;
    private String defaultLMSUrl;

    /**
     * The first call creates the instance; every later call returns that same object.
     */
    public static ApplicationStateManager getInstance() {
        if( manager == null ) {
            manager = new ApplicationStateManager();
        }

        return manager;
    }

    /**
     * Standalone mode depends only on the application label matching this exact string.
     */
    public boolean isStandaloneMode() {
        return appName.equals("renreVo Mobile");
    }

    public void setNetworkReConnected() {
        networkReConnected = true;
    }

    public boolean isNetworkReConnected() {
        return networkReConnected;
    }

    /**
     * Clears only the reconnected flag; all other settings are kept.
     */
    public void reset(){
        networkReConnected = false;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Looks up the application's label resource id and loads its string, so a translated label
     * changes what isStandaloneMode sees.
     */
    public void setAppName(Context context) {
        int app_name_id = context.getApplicationInfo().labelRes;
        appName = context.getString(app_name_id);
    }

    public boolean isCategoriesEnabled() {
        return customCategory != null && customCategory.length() > 0;
    }

    public void setCustomCategory(String customCategory) {
        this.customCategory = customCategory;
    }

    public void setLmsUrlHidden(String lmsUrlHidden) {
        this.lmsUrlHidden = lmsUrlHidden;
    }

    public boolean isLmsUrlHidden() {
        return lmsUrlHidden.equals("true");
    }

    public void setDefaultLMSUrl(String defaultLMSUrl) {
        this.defaultLMSUrl = defaultLMSUrl;
    }

    /**
     * Only null counts as unset; an empty string still counts as set, unlike the category checks,
     * which also require a non-empty value.
     */
    public boolean isDefaultLmsUrlSet() {
        return defaultLMSUrl != null;
    }

    public String getDefaultLMSUrl() {
        return defaultLMSUrl;
    }

    public String getCustomCategory() {
        return customCategory;
    }

    public void setCategoryResultsUrl(String categoryResultsUrl) {
        this.categoryResultsUrl = categoryResultsUrl;
    }

    public String getCategoryResultsUrl() {
        return categoryResultsUrl;
    }

    public Boolean isCategoryResultsEnabled() {
        return categoryResultsUrl != null && categoryResultsUrl.length() > 0;
    }
}
