/*
 * Holds at most one pending course download URL in this app-wide singleton and turns it into a
 * placeholder Course on request. downloadCourse stores the escaped URL, isSideloaded reports
 * whether one is pending, and getCourse consumes it, so getCourse must follow downloadCourse.
 */
package com.renrevo.models;

import android.content.Context;
import android.content.res.Resources;

import com.renrevo.R;
import com.renrevo.util.StringUtil;
import com.renrevo.util.URLUtil;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class SideLoader {

    @RootContext Context context;
    private String courseDownloadUrl;

    public boolean isSideloaded() {
        return courseDownloadUrl != null;
    }

    public Course getCourse() {
        Course course = new Course();
        Resources resources = context.getResources();

        course.setName(resources.getString(R.string.pending_download));
        course.setDescription("");
        course.setRegistrationId(StringUtil.getHashedValue(courseDownloadUrl));
        course.setUrl(courseDownloadUrl);
        course.setSideLoaded(true);
        // Clearing the URL makes isSideloaded false, so each stored URL yields one Course; calling
        // again first would hash a null URL.
        courseDownloadUrl = null;

        return course;
    }

    public void downloadCourse(String url) {
        courseDownloadUrl = URLUtil.escapeFileDownloadUrl(url);
    }
}
