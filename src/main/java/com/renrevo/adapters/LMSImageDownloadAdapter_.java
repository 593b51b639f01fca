package com.renrevo.adapters;

import android.content.Context;

import com.renrevo.util.FileSystemService_;

public final class LMSImageDownloadAdapter_
        extends LMSImageDownloadAdapter {

    private Context context_;

    private LMSImageDownloadAdapter_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call returns a new instance with a file system service built from the context.
     */
    public static LMSImageDownloadAdapter_ getInstance_(Context context) {
        return new LMSImageDownloadAdapter_(context);
    }

    private void init_() {
        fileSystemService = FileSystemService_.getInstance_(context_);
    }

    /**
     * Rebuilds that service for the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
