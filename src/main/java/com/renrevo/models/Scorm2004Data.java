/*
 * Builds the starting SCORM 2004 data map for a user launching a course. Stored suspend data is
 * copied in with the entry set to resume; otherwise defaults set a first, normal, credited
 * attempt, the attempt counter at zero and the course objectives. Scorm2004API.Initialize later
 * reads the attempt value from this map.
 */
package com.renrevo.models;

import static com.renrevo.models.Scorm2004API.CREDIT;
import static com.renrevo.models.Scorm2004API.ENTRY;
import static com.renrevo.models.Scorm2004API.LESSON_MODE;
import static com.renrevo.models.Scorm2004API.LESSON_STATUS;
import static com.renrevo.models.Scorm2004API.OBJECTIVE_COUNT;
import static com.renrevo.models.Scorm2004API.STUDENT_ID;
import static com.renrevo.models.Scorm2004API.STUDENT_NAME;

import com.j256.ormlite.dao.ForeignCollection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Scorm2004Data {

    public Map<String, Object> prepareData(User loggedInUser, Course course) {
        ForeignCollection<SuspendData> suspendData = course.getSuspendData();

        Map<String, Object> props = new HashMap<String, Object>();
        boolean hasSuspendData = false;
        for (SuspendData scormSuspendData : suspendData) {
            System.out.println("scormSuspendData.getKey() = " + scormSuspendData.getKey() + " " + scormSuspendData.getValue());
            props.put(scormSuspendData.getKey(), scormSuspendData.getValue());
            hasSuspendData = true;
        }

        // On resume nothing else supplies attempt, so it has to be among the stored suspend data
        // for Initialize to parse.
        if (!hasSuspendData)
            loadDefaultData(loggedInUser, props, course);
        else
            props.put(ENTRY, "resume");

        return props;
    }

    private void loadDefaultData(User loggedInUser, Map<String, Object> props, Course course) {
        props.put(STUDENT_ID, loggedInUser.getLogin());
        props.put(STUDENT_NAME, loggedInUser.getFullName());
        props.put(LESSON_MODE, "normal");
        props.put(CREDIT, "credit");
        props.put(ENTRY, "ab-initio");
        props.put(LESSON_STATUS, "not attempted");
        props.put("attempt", "0");

        // Objectives are listed by position; for example, two objectives give _count "2" and ids
        // at cmi.objectives.0.id and cmi.objectives.1.id.
        List<String> objectives = course.getObjectives();
        props.put(OBJECTIVE_COUNT, "" + objectives.size());
        for (int i = 0; i < objectives.size(); i++) {
            props.put("cmi.objectives." + i + ".id", objectives.get(i));
        }
    }
}
