/*
 * Wraps AuthenticatedRestAdapter for the learning-management server: logging in, listing a user's
 * courses and posting a completion. In standalone mode login is skipped and the course list comes
 * from a fixed demo address.
 */
package com.renrevo.adapters;

import android.util.Log;

import com.renrevo.models.ApplicationStateManager;
import com.renrevo.models.Course;
import com.renrevo.models.CourseCompletion;
import com.renrevo.models.User;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class LMSAdapter {
    @Bean
    AuthenticatedRestAdapter adapter;

    public User authenticate(String userId, String password, String lmsUrl, LMSError error) {
        if (ApplicationStateManager.getInstance().isStandaloneMode()) {
            // No request is made; an empty user stands in for the login.
            return User.makeEmptyUser();
        }
        // lmsUrl is joined as is, so it needs its trailing slash: base/ becomes base/learner.
        return adapter.doRequest(userId, password, lmsUrl + "learner", error, User.class);
    }

    public List<Course> getLearning(User user) {
        try {
            // A null error is passed; if the request fails, calling it throws, and the catch below
            // turns that into an empty list.
            Course[] learningListing = adapter.doRequest(user.getLogin(), user.getPassword(),
                    learningUrl(user), null, Course[].class);
            // A null from doRequest, whether offline or failed, becomes an empty list, so callers
            // never get null.
            return learningListing != null ? Arrays.asList(learningListing) : Collections.<Course>emptyList();
        } catch (Exception e) {
            Log.i("LMSAdapter", "Error getting course listing", e);
            return Collections.emptyList();
        }
    }

    public void postResults(User user, CourseCompletion completion) {
        String url = user.getLmsUrl() + "learning/" + completion.getRegistrationId();
        // post makes no network check, and its exceptions reach the caller.
        adapter.post(completion, url, user.getLogin(), user.getPassword());
    }

    private String learningUrl(User user) {
        if (ApplicationStateManager.getInstance().isStandaloneMode())
            return "http://helpdocs.example/Claro/getDemoCourses.cfm";
        return user.getLmsUrl() + "learning";
    }
}
