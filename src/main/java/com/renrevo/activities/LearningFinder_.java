package com.renrevo.activities;

import android.content.Context;

import com.renrevo.adapters.LMSAdapter_;
import com.renrevo.adapters.LMSImageDownloadAdapter_;
import com.renrevo.models.Learning_;
import com.renrevo.models.SideLoader_;

/**
 * Subclass that wires the injected beans for a context.
 */
public
final class LearningFinder_
    extends LearningFinder
{

    private Context context_;

    private LearningFinder_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Returns a new instance on every call; nothing is shared between callers.
     */
    public static LearningFinder_ getInstance_(Context context) {
        return new LearningFinder_(context);
    }

    private void init_() {
        learning = Learning_.getInstance_(context_);
        loader = SideLoader_.getInstance_(context_);
        imageDownloadAdapter = LMSImageDownloadAdapter_.getInstance_(context_);
        lmsAdapter = LMSAdapter_.getInstance_(context_);
    }

    /**
     * Rebinding rebuilds all four beans against the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
