package com.renrevo.adapters;

/**
 * Called by AuthenticatedRestAdapter.doRequest when its GET throws.
 */
public interface LMSError {
    void error();
}
