package com.renrevo.activities;

import android.content.Context;

import com.renrevo.models.Learning_;

public final class SignOutDelegate_
    extends SignOutDelegate
{

    private Context context_;

    private SignOutDelegate_(Context context) {
        context_ = context;
        init_();
    }

    public static SignOutDelegate_ getInstance_(Context context) {
        return new SignOutDelegate_(context);
    }

    private void init_() {
        learning = Learning_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
