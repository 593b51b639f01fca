package com.renrevo.adapters;

import android.content.Context;

public final class LRSStatementAdapter_
    extends LRSStatementAdapter
{

    private Context context_;

    private LRSStatementAdapter_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call returns a new instance with its own REST adapter bound to the context.
     */
    public static LRSStatementAdapter_ getInstance_(Context context) {
        return new LRSStatementAdapter_(context);
    }

    private void init_() {
        adapter = AuthenticatedRestAdapter_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
