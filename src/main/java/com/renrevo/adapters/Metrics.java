/*
 * Reports a course download to Google Analytics as one event, tagged with seven custom dimensions
 * describing the course, app, user and mode. As a singleton bean, all callers share one instance
 * and its root context.
 */
package com.renrevo.adapters;

import android.content.Context;

import com.renrevo.models.ApplicationStateManager;
import com.renrevo.models.Course;
import com.renrevo.models.User;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class Metrics {
    @RootContext
    Context context;

    public void courseDownloaded(Course course, User user) {
        ApplicationStateManager application = ApplicationStateManager.getInstance();
        // Stored as labels rather than booleans, so reports show readable values.
        String claro = course.isClaro() ? "Claro" : "Not Claro";
        String tincan = course.isTinCan() ? "Tincan" : "Scorm";
        String company = user.getCompanyId();
        String appName = application.getAppName();
        String mode = application.isStandaloneMode() ? "Standalone" : "Connected";
        String id = user.getHashedUserId();

        EasyTracker tracker = EasyTracker.getInstance(context);
        // Dimensions are set on the tracker before send so the event carries them.
        tracker.set(Fields.customDimension(1), course.getActivityId());
        tracker.set(Fields.customDimension(2), appName);
        tracker.set(Fields.customDimension(3), company);
        tracker.set(Fields.customDimension(4), mode);
        tracker.set(Fields.customDimension(5), claro);
        tracker.set(Fields.customDimension(6), id);
        tracker.set(Fields.customDimension(7), tincan);
        // Category Course Download, with no action or label and a value of 1.
        tracker.send(MapBuilder.createEvent("Course Download", null, null, 1L).build());
    }
}
