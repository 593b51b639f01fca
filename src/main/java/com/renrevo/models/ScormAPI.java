/*
 * Common view of both SCORM bridges: their shared data map and current attempt.
 */
package com.renrevo.models;

import java.util.Map;

public interface ScormAPI {

    public Map<String, Object> getData();

    public String getAttemptValue();
}
