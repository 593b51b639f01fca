/*
 * Posts a Tin Can statement for the logged-in user to their learning record store, using the
 * user's LRS account and ScormCloudRequestOverrides. Returns whether a post was made without
 * throwing.
 */
package com.renrevo.adapters;

import android.util.Log;

import com.renrevo.models.TincanStatement;
import com.renrevo.models.User;
import com.renrevo.util.StringUtil;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class LRSStatementAdapter {
    @Bean
    AuthenticatedRestAdapter adapter;

    public boolean postResults(TincanStatement statement) {
        try {
            User user = User.getLoggedInUser();
            String url = lrsUrl(user);
            String lrsAccount = user.getLrsAccount();
            String lrsPassword = user.getLrsPassword();
            // With no LRS URL nothing is sent and the result is false.
            if (url != null) {
                adapter.post(statement.getStatement(), url, lrsAccount, lrsPassword, new ScormCloudRequestOverrides());
                return true;
            }
        } catch (Exception e) {
            Log.e("ScormCloudAdapter", "Error posting tincan results", e);
        }
        return false;
    }

    private String lrsUrl(User user) {
        String url = user.getLrsUrl();
        if (url == null) {
            return null;
        }
        // A slash is added when the check reports that url lacks one. Example: base becomes
        // base/statements, and base/ also gives base/statements.
        if (StringUtil.valueDoesNotEndWith(url, "/")) {
            url += "/";
        }
        return url + "statements";
    }
}
