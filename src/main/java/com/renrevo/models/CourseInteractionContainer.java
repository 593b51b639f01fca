/*
 * Collects raw SCORM cmi.interactions key/value pairs for one interaction index and turns them
 * into a CourseInteraction. Keys arrive through addInteraction. getResults then matches each key's
 * ending against cmi.interactions.<index>.<field> and copies the value into the matching setter,
 * ignoring keys that match nothing. Containers sort by their index compared as strings.
 */
package com.renrevo.models;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CourseInteractionContainer implements Serializable, Comparable<CourseInteractionContainer> {

    /**
     * Keyed by the full key, so a repeated key keeps only its last value; HashMap gives no
     * iteration order.
     */
    private Map<String, String> interactions;
    private String interactionIndex;

    public CourseInteractionContainer(String index) {
        interactions = new HashMap<String, String>();
        interactionIndex = index;
    }

    public CourseInteraction getResults() {
        CourseInteraction courseInteraction = new CourseInteraction(interactionIndex);
        for (Map.Entry<String, String> entry : interactions.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (isId(key)) {
                courseInteraction.setId(value);
            } else if (isDescription(key)) {
                courseInteraction.setDescription(value);
            } else if (isType(key)) {
                courseInteraction.setType(value);
            } else if (isLearnerResponse(key)) {
                courseInteraction.setLearnerResponse(value);
            } else if (isCorrectResponse(key)) {
                courseInteraction.setCorrectResponse(value);
            } else if (isObjectives(key)) {
                courseInteraction.setObjectives(value);
            } else if (isResult(key)) {
                courseInteraction.setResult(value);
            } else if (isTimestamp(key)) {
                courseInteraction.setTimestamp(value);
            } else if (isWeighting(key)) {
                courseInteraction.setWeighting(value);
            } else if (isLatency(key)) {
                courseInteraction.setLatency(value);
            }
        }
        return courseInteraction;
    }

    /**
     * Only the first objective id is read; later objectives are dropped.
     */
    private boolean isObjectives(String key) {
        return isInteractionMatch(key, ".objectives.0.id");
    }

    private boolean isId(String key) {
        return isInteractionMatch(key, ".id");
    }

    private boolean isDescription(String key) {
        return isInteractionMatch(key, ".description");
    }

    private boolean isType(String key) {
        return isInteractionMatch(key, ".type");
    }

    private boolean isLearnerResponse(String key) {
        return isInteractionMatch(key, ".learner_response");
    }

    private boolean isCorrectResponse(String key) {
        // Only the first correct response pattern is read; later patterns are dropped.
        return isInteractionMatch(key, ".correct_responses.0.pattern");
    }

    private boolean isResult(String key) {
        return isInteractionMatch(key, ".result");
    }

    private boolean isWeighting(String key) {
        return isInteractionMatch(key, ".weighting");
    }

    private boolean isTimestamp(String key) {
        return isInteractionMatch(key, ".timestamp");
    }

    private boolean isLatency(String key) {
        return isInteractionMatch(key, ".latency");
    }

    /**
     * The whole cmi.interactions.<index> path is part of the suffix, so a key from another index,
     * or a nested one such as objectives.0.id, never matches the plain .id check. Example: index 2
     * with key cmi.interactions.2.result matches isResult, but cmi.interactions.12.result does
     * not.
     */
    private boolean isInteractionMatch(String key, String end) {
        return key.endsWith("cmi.interactions." +interactionIndex + end);
    }

    void addInteraction(String key, String value) {
        interactions.put(key,value);
    }

    private String getInteractionIndex() {
        return interactionIndex;
    }
    
    /**
     * String comparison, so index 10 sorts before 2.
     */
    @Override
    public int compareTo(CourseInteractionContainer another) {
        return getInteractionIndex().compareTo(another.getInteractionIndex());
    }
}
