/*
 * Serves a SCORM 1.2 course page as a JavaScript bridge: the page calls the LMS-prefixed methods,
 * which read and write the shared data map prepared by Scorm12Data. Values the course sets land in
 * that same map, which the owner reads back through getData. LMSFinish closes the hosting
 * activity, which ends the session.
 */
package com.renrevo.models;

import android.webkit.JavascriptInterface;

import com.renrevo.activities.LearningViewActivity;

import java.util.Map;

public class Scorm12API implements ScormAPI {

    public static final String LESSON_STATUS = "cmi.core.lesson_status";
    public static final String STUDENT_ID = "cmi.core.student_id";
    public static final String SCORE_RAW = "cmi.core.score.raw";
    public static final String CREDIT = "cmi.core.credit";
    public static final String LESSON_MODE = "cmi.core.lesson_mode";
    public static final String ENTRY = "cmi.core.entry";
    public static final String STUDENT_NAME = "cmi.core.student_name";

    private LearningViewActivity learningViewActivity;

    public Map<String, Object> data;

    public Scorm12API(Map<String, Object> data, LearningViewActivity learningViewActivity) {
        this.data = data;
        this.learningViewActivity = learningViewActivity;

    }

    @JavascriptInterface
    public String LMSInitialize(String s) {
        System.out.println("LMSInitialize = " + s);
        return "true";
    }

    @JavascriptInterface
    public String LMSGetValue(String key) {
        // A missing key returns an empty string; stored values are cast to String, so the map must
        // hold strings.
        String value = data.get(key) != null ? (String) data.get(key) : "";
        System.out.println("LMSGetValue = " + key + " " + value);
        return value;
    }

    @JavascriptInterface
    public String LMSSetValue(String key, String value) {
        System.out.println("LMSSetValue = " + key + " " + value);
        data.put(key, value);
        return "true";
    }

    @JavascriptInterface
    public String LMSCommit(String s) {
        return "true";
    }

    @JavascriptInterface
    public String LMSGetLastError() {
        return "0";
    }

    @JavascriptInterface
    public String LMSFinish(String s) {
        learningViewActivity.finish();
        return "true";
    }

    /**
     * This bridge keeps no attempt counter, so it returns null.
     */
    @Override
    public String getAttemptValue() {
        return null;
    }

    @Override
    public Map<String, Object> getData() {
        return data;
    }
}
