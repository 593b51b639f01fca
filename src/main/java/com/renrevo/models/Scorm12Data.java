/*
 * Builds the starting SCORM 1.2 data map for a user launching a course. Any stored suspend data is
 * copied in and the entry is set to resume; otherwise defaults describe a first, credited,
 * normal-mode attempt with the user's login and full name.
 */
package com.renrevo.models;

import static com.renrevo.models.Scorm12API.CREDIT;
import static com.renrevo.models.Scorm12API.ENTRY;
import static com.renrevo.models.Scorm12API.LESSON_MODE;
import static com.renrevo.models.Scorm12API.LESSON_STATUS;
import static com.renrevo.models.Scorm12API.STUDENT_ID;
import static com.renrevo.models.Scorm12API.STUDENT_NAME;

import com.j256.ormlite.dao.ForeignCollection;

import java.util.HashMap;
import java.util.Map;

public class Scorm12Data {

    public Map<String, Object> prepareData(User loggedInUser, Course course) {
        Map<String, Object> props = new HashMap<String, Object>();

        boolean hasSuspendData = false;
        ForeignCollection<SuspendData> suspendData = course.getSuspendData();
        for (SuspendData scormSuspendData : suspendData) {
            System.out.println("scormSuspendData.getKey() = " + scormSuspendData.getKey() + " " + scormSuspendData.getValue());
            props.put(scormSuspendData.getKey(), scormSuspendData.getValue());
            hasSuspendData = true;
        }
        if (!hasSuspendData)
            loadDefaultData(loggedInUser, props);
        else
            props.put(ENTRY, "resume");

        return props;
    }

    /**
     * Runs only when the course has no suspend data, so these defaults never overwrite stored
     * progress.
     */
    private void loadDefaultData(User loggedInUser, Map<String, Object> props) {
        props.put(STUDENT_ID, loggedInUser.getLogin());
        props.put(STUDENT_NAME, loggedInUser.getFullName());
        props.put(LESSON_MODE, "normal");
        props.put(CREDIT, "credit");
        props.put(ENTRY, "ab-initio");
        props.put(LESSON_STATUS, "not attempted");
    }
}
