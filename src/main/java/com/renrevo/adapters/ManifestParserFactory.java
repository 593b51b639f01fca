/*
 * Picks a manifest parser for the unpacked course folder. It checks for imsmanifest.xml first,
 * then tincan.xml, then a folder holding a single entry.
 */
package com.renrevo.adapters;

import java.io.File;

public class ManifestParserFactory {
    public ManifestParser getManifestParser(File courseContentDirectory) {
        ManifestParser parser;
        // Order matters: a package with both manifests is read as SCORM.
        if (exists(courseContentDirectory, "imsmanifest.xml")) {
            parser = new ScormManifestParser(courseContentDirectory);
        } else if (exists(courseContentDirectory, "tincan.xml")) {
            parser = new TincanManifestParser(courseContentDirectory);
        } else if (isNotScormContent(courseContentDirectory)) {
            parser = new NotScormManifestParser(courseContentDirectory);
        } else {
            throw new RuntimeException("No manifest files found in package " + courseContentDirectory.getPath());
        }
        return parser;
    }

    private boolean isNotScormContent(File courseContentDirectory) {
        // Counts files and folders alike; a folder holding just index.html qualifies.
        return courseContentDirectory.listFiles().length == 1;
    }

    private boolean exists(File courseContentDirectory, String manifestFile) {
        return new File(courseContentDirectory, manifestFile).exists();
    }
}
