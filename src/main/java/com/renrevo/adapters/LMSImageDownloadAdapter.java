package com.renrevo.adapters;

import android.util.Log;

import com.renrevo.util.FileSystemService;
import com.google.common.io.Files;
import com.google.common.io.Resources;

import java.net.URL;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class LMSImageDownloadAdapter {
    @Bean
    FileSystemService fileSystemService;

    /**
     * Stores the image under the given name. Without a URL nothing is fetched, and a failed fetch
     * is only logged.
     */
    public void downloadImage(String name, String imageUrl) {
        if (imageUrl == null || imageUrl.length() == 0) {
            return;
        }
        try {
            Files.write(Resources.toByteArray(new URL(imageUrl)), fileSystemService.getCategoryDownloadPath(name));
        } catch (Exception e) {
            Log.w("LMSImageDownloadAdapter", "Error downloading image " + imageUrl, e);
        }
    }
}
