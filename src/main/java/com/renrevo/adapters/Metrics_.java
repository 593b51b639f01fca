package com.renrevo.adapters;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Metrics_
    extends Metrics
{

    private static Metrics_ instance_;
    private Context context_;

    private Metrics_(Context context) {
        context_ = context;
    }

    public static Metrics_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new Metrics_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        context = context_;
    }

}
