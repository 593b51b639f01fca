/*
 * Serves a SCORM 2004 course page as a JavaScript bridge over the shared data map prepared by
 * Scorm2004Data. Initialize must run first: it advances the attempt counter, and every interaction
 * key read or written afterwards is prefixed with that attempt, so each attempt keeps its own
 * interactions in the same map. The interaction count is not stored;
 * Scorm2004InteractionsExtracter computes it from those prefixed keys.
 */
package com.renrevo.models;

import android.webkit.JavascriptInterface;

import com.renrevo.activities.LearningViewActivity;

import java.util.Map;

public class Scorm2004API implements ScormAPI {

    public static final String LESSON_STATUS = "cmi.completion_status";
    public static final String STUDENT_ID = "cmi.learner_id";
    public static final String SCORE_RAW = "cmi.score.raw";
    public static final String CREDIT = "cmi.credit";
    public static final String LESSON_MODE = "cmi.mode";
    public static final String ENTRY = "cmi.entry";
    public static final String STUDENT_NAME = "cmi.learner_name";
    public static final String SUCCESS_STATUS = "cmi.success_status";
    public static final String TOTAL_TIME = "cmi.total_time";
    public static final String OBJECTIVE_COUNT = "cmi.objectives._count";
    public static final String SESSION_TIME = "cmi.session_time";

    private LearningViewActivity learningViewActivity;

    private String attemptValue;

    public Map<String, Object> data;

    public Scorm2004API(Map<String, Object> data, LearningViewActivity learningViewActivity) {
        this.data = data;
        this.learningViewActivity = learningViewActivity;
    }

    /**
     * Parses the stored attempt and adds one, so the default "0" gives "1" on the first call; a
     * missing or non-numeric attempt makes parseInt throw.
     */
    @JavascriptInterface
    public String Initialize(String s) {
        String attempt = (String) data.get("attempt");
        attemptValue = "" + (Integer.parseInt(attempt) + 1);
        data.put("attempt", attemptValue);
        return "true";
    }

    @JavascriptInterface
    public String GetValue(String key) {
        String value;
        // The count is derived from the stored keys; for example, keys for interactions 0 and 1 in
        // the current attempt give "2".
        if (key.equals("cmi.interactions._count")) {
            value = "" + getInteractionCount();
            System.out.println("Interactions Count" + value);
        } else {
            // interactions are read from the current attempt, where SetValue stores them
            String dataKey = key.startsWith("cmi.interactions") ? attemptValue + "_" + key : key;
            value = data.get(dataKey) != null ? (String) data.get(dataKey) : "";
            System.out.println("LMSGetValue = " + key + " " + value);
        }

        return value;
    }

    @JavascriptInterface
    public String SetValue(String key, String value) {
        System.out.println("LMSSetValue = " + key + " " + value);
        // interactions are stored per attempt
        String dataKey = key.startsWith("cmi.interactions") ? attemptValue + "_" + key : key;
        data.put(dataKey, value);
        return "true";
    }

    @JavascriptInterface
    public String Commit(String s) {
        return "true";
    }

    @JavascriptInterface
    public String GetLastError() {
        return "0";
    }

    @Override
    public String getAttemptValue() {
        return attemptValue;
    }

    @JavascriptInterface
    public String GetErrorString() {
        return null;
    }

    @JavascriptInterface
    public String Terminate(String s) {
        return "true";
    }

    @Override
    public Map<String, Object> getData() {
        return data;
    }

    /**
     * Counts the distinct interaction indices under the current attempt's prefix.
     */
    private int getInteractionCount() {
        Scorm2004InteractionsExtracter interactionsExtracter = new Scorm2004InteractionsExtracter(attemptValue, data);
        return interactionsExtracter.getInteractions().size();
    }
}
