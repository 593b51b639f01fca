package com.renrevo.models;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SideLoader_
    extends SideLoader
{

    private static SideLoader_ instance_;
    private Context context_;

    private SideLoader_(Context context) {
        context_ = context;

    }

    /**
     * The first caller's context creates the instance; contexts passed on later calls are ignored.
     */
    public static SideLoader_ getInstance_(Context context) {
        if (instance_ == null) {
            // The notifier is detached while the bean is set up and restored afterwards, so setup
            // does not attach to a view being built at that moment.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Holds the application context rather than the caller's, because the singleton
            // outlives any activity.
            instance_ = new SideLoader_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }


    private void init_() {context = context_;
    }

}
