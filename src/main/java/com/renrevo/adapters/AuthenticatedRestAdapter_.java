package com.renrevo.adapters;

import android.content.Context;

import com.renrevo.models.NetworkManager_;

public final class AuthenticatedRestAdapter_
    extends AuthenticatedRestAdapter
{

    private Context context_;

    private AuthenticatedRestAdapter_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call builds a new adapter with its own network manager for this context.
     */
    public static AuthenticatedRestAdapter_ getInstance_(Context context) {
        return new AuthenticatedRestAdapter_(context);
    }

    private void init_() {
        networkManager = NetworkManager_.getInstance_(context_);
    }

    /**
     * Swaps the context and rebuilds the network manager from it.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
