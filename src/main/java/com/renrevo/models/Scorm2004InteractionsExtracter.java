/*
 * Rebuilds the interactions that a SCORM 2004 course recorded in one attempt from the flat
 * key-value map. Keys of the form attempt_cmi.interactions.N are grouped by N into
 * CourseInteractionContainer objects, which are sorted and each turned into one CourseInteraction.
 * It runs either on the live map with the API's attempt value, or on a SuspendDataWrapper's launch
 * attempt and data.
 */
package com.renrevo.models;

import com.renrevo.activities.SuspendDataWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Scorm2004InteractionsExtracter {

    public Map<String, Object> data;
    private String attemptValue;

    public Scorm2004InteractionsExtracter(String attemptValue, Map<String, Object> data) {
        this.attemptValue = attemptValue;
        this.data = data;
    }

    public Scorm2004InteractionsExtracter(SuspendDataWrapper suspendedData) {
        attemptValue = suspendedData.getLaunchAttempt();
        data = suspendedData.getData();
    }

    public List<CourseInteraction> getInteractions() {
        List<CourseInteraction> results = new ArrayList<CourseInteraction>();
        for (CourseInteractionContainer courseInteractionContainer : getInteractionContainers()) {
            results.add(courseInteractionContainer.getResults());
        }
        return results;
    }

    private List<CourseInteractionContainer> getInteractionContainers() {
        Map<String, CourseInteractionContainer> containers = pluckInteractions(data.entrySet());
        List<CourseInteractionContainer> interactions = new ArrayList<CourseInteractionContainer>(containers.values());
        Collections.sort(interactions);
        return interactions;
    }

    private Map<String, CourseInteractionContainer> pluckInteractions(Set<Map.Entry<String, Object>> entries) {
        Map<String, CourseInteractionContainer> containers = new HashMap<String, CourseInteractionContainer>();
        // For attempt 1, the keys 1_cmi.interactions.0.id, 1_cmi.interactions.0.result and
        // 1_cmi.interactions.1.id form two groups, 0 and 1.
        Pattern pattern = Pattern.compile(attemptValue + "_" + "cmi\\.interactions\\.(\\d+)");

        for (Map.Entry<String, Object> entry : entries) {
            String key = entry.getKey();
            Matcher matcher = pattern.matcher(key);
            // find searches anywhere in the key, and N is the run of digits after
            // cmi.interactions.; a key such as cmi.interactions._count has no digits there and is
            // skipped.
            if (matcher.find()) {
                String interactionIndex = matcher.group(1);
                CourseInteractionContainer container = getContainerByIndex(containers, interactionIndex);
                // Values are cast to String, so interaction entries must hold strings.
                container.addInteraction(key, (String) entry.getValue());
            }
        }
        return containers;
    }

    /**
     * Creates the container for an index the first time it appears and reuses it for later keys
     * with the same index.
     */
    private CourseInteractionContainer getContainerByIndex(Map<String, CourseInteractionContainer> containers, String interactionIndex) {
        CourseInteractionContainer value = containers.get(interactionIndex);
        if (value == null) {
            value = new CourseInteractionContainer(interactionIndex);
            containers.put(interactionIndex, value);
        }
        return value;
    }
}
