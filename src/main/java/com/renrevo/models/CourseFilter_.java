package com.renrevo.models;

import android.content.Context;

/**
 * getInstance_ always builds a new instance. rebind swaps the context and reruns init_.
 */
public final class CourseFilter_
        extends CourseFilter
{

    private Context context_;

    private CourseFilter_(Context context) {
        context_ = context;
        init_();
    }

    public static CourseFilter_ getInstance_(Context context) {
        return new CourseFilter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
