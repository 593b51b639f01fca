/*
 * Builds the path of a category's PNG image under the app's external files folder, inside a
 * Categories folder that it creates on demand.
 */
package com.renrevo.util;

import android.content.Context;

import java.io.File;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class FileSystemService {
    @RootContext Context context;

    public File getCategoryDownloadPath(String category) {
        File filesDirectory = context.getExternalFilesDir(null);
        File categoriesDirectory = new File(filesDirectory, "Categories");
        if (! categoriesDirectory.exists()) {
            categoriesDirectory.mkdir();
        }

        // Only the path is returned; the image file itself is not created here.
        return new File(categoriesDirectory, String.format("%s.png", category));
    }
}
