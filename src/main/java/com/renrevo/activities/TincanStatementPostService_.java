package com.renrevo.activities;

import android.content.Context;

import com.renrevo.adapters.LRSStatementAdapter_;

public final class TincanStatementPostService_
    extends TincanStatementPostService
{

    private Context context_;

    private TincanStatementPostService_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Returns a new instance on every call, each with its own statement adapter bound to the given
     * context.
     */
    public static TincanStatementPostService_ getInstance_(Context context) {
        return new TincanStatementPostService_(context);
    }

    private void init_() {
        LRSStatementAdapter = LRSStatementAdapter_.getInstance_(context_);
    }

    /**
     * Swaps the context and builds a new statement adapter from it.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
