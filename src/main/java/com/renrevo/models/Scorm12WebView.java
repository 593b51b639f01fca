/*
 * Loads a downloaded SCORM course into a WebView by wrapping its launch page in a frame template.
 * loadWebView first registers the API object under the given JavaScript name, then loads the
 * filled-in template with the course content directory as its base URL, so relative links resolve
 * there.
 */
package com.renrevo.models;

import android.webkit.WebView;

import com.google.common.io.CharStreams;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Scorm12WebView {

    private WebView webView;
    private Course course;
    private InputStream courseFrameHtml;

    public Scorm12WebView(WebView webView, Course course, InputStream courseFrameHtml) {
        this.webView = webView;
        this.course = course;
        this.courseFrameHtml = courseFrameHtml;
    }

    public void loadWebView(ScormAPI scormAPI, final String variableName) {
        webView.addJavascriptInterface(scormAPI, variableName);
        webView.loadDataWithBaseURL(course.getContentDirectory(), loadCourseIntoFrame(course), "text/html", "UTF-8", null);
    }

    String loadCourseIntoFrame(Course course) {
        try {
            String frameHtml = CharStreams.toString(new InputStreamReader(courseFrameHtml, "UTF-8"));
            String viewport = getCourseViewportSize(course);
            // The template takes two %s slots in order: the viewport content, then the launch
            // page.
            return String.format(frameHtml, viewport, course.getLaunchPage());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private String getCourseViewportSize(Course course) throws IOException {
        String launchContent = Files.asCharSource(new File(course.getCourseOutputDir(), course.getStartingPage()),
                Charset.defaultCharset()).read();
        // Finds the first meta tag where name="viewport" comes before content=; for example
        // content="width=1024" gives width=1024, and without such a tag initial-scale=1 is used.
        Pattern pattern = Pattern.compile("name=\"viewport\".*?content=\"(.*?)\"");
        Matcher matcher = pattern.matcher(launchContent);
        String viewport = "initial-scale=1";
        if (matcher.find())
            viewport = matcher.group(1);
        return viewport;
    }
}
