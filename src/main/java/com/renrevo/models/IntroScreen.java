/*
 * Opens a language-specific intro HTML file from the app assets when constructed and exposes the
 * open stream. The path is name-language.html, so intro and en give intro-en.html; if opening
 * fails, the stream stays null and exists reports false.
 */
package com.renrevo.models;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class IntroScreen {
    private final AssetManager assetManager;
    private InputStream fileInputStream;

    public IntroScreen(AssetManager assetManager, String introHtmlFileName, String language) {
        this.assetManager = assetManager;
        setup(introHtmlFileName, language);
    }

    private void setup(String introHtmlFileName, String language) {
        try {
            String filePath = String.format("%s-%s.html", introHtmlFileName, language);
            fileInputStream = assetManager.open(filePath);
        } catch (IOException e) {
        }
    }

    public boolean exists() {
        return fileInputStream != null;
    }

    public InputStream getFileContents() {
        return fileInputStream;
    }
}
