/*
 * Android fragment, bound by AndroidAnnotations to the login_fragment layout, that shows login
 * fields and fills them from the logged-in user once its views are injected. prefillInfo first
 * hides fields the current context does not use: the claro URL outside SettingsActivity_, and
 * password and LMS URL in standalone mode. It then copies the stored user's values in. Hidden
 * fields are still filled, only not shown.
 */
package com.renrevo.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.renrevo.R;
import com.renrevo.activities.SettingsActivity_;
import com.renrevo.models.ApplicationStateManager;
import com.renrevo.models.User;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.login_fragment)
public class UserFragment extends Fragment {
    @ViewById(R.id.userId)
    EditText userId;

    @ViewById(R.id.password)
    EditText password;

    @ViewById(R.id.lmsUrl)
    EditText lmsUrl;

    @ViewById(R.id.claroUrl)
    EditText claroUrl;

    @AfterViews
    public void prefillInfo(){
        toggleClaroUrl();
        toggleStandaloneFields();

        // With no logged-in user the fields keep whatever the layout gives them.
        User loggedInUser = User.getLoggedInUser();
        if (loggedInUser != null){
            userId.setText(loggedInUser.getLogin());
            password.setText(loggedInUser.getPassword());
            lmsUrl.setText(loggedInUser.getLmsUrl());
            claroUrl.setText(loggedInUser.getClaroUrl());
        }
    }

    private void toggleStandaloneFields() {
        ApplicationStateManager application = ApplicationStateManager.getInstance();
        if (application.isStandaloneMode()){
            userId.setHint(R.string.name);
            password.setVisibility(View.GONE);
            lmsUrl.setVisibility(View.GONE);
        }
    }

    private void toggleClaroUrl() {
        Activity activity = getActivity();
        if (!(activity instanceof SettingsActivity_)){
            claroUrl.setVisibility(View.GONE);
        }
    }
}
