package com.renrevo.activities;

import android.content.Context;

import com.renrevo.adapters.LMSAdapter_;

public final class ScormCourseCompletionPostService_
    extends ScormCourseCompletionPostService
{

    private Context context_;

    private ScormCourseCompletionPostService_(Context context) {
        context_ = context;
        init_();
    }

    public static ScormCourseCompletionPostService_ getInstance_(Context context) {
        return new ScormCourseCompletionPostService_(context);
    }

    private void init_() {
        lmsAdapter = LMSAdapter_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
