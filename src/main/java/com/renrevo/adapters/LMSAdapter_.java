package com.renrevo.adapters;

import android.content.Context;

public final class LMSAdapter_
        extends LMSAdapter {

    private Context context_;

    private LMSAdapter_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Builds a new adapter per call, wired to its own REST adapter for this context.
     */
    public static LMSAdapter_ getInstance_(Context context) {
        return new LMSAdapter_(context);
    }

    private void init_() {
        adapter = AuthenticatedRestAdapter_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
