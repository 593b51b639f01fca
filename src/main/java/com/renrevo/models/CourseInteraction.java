/*
 * Holds one interaction of an attempt as plain strings. Jackson writes each field under the JSON
 * key its annotation gives, since the class has no getters to expose them. Only the index is
 * required, at construction; each other field is set by its own setter and stays null until set.
 * Being Serializable lets it travel inside a serialized enclosing object.
 */
package com.renrevo.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One SCORM 2004 interaction of an attempt, posted inside the completion JSON.
 */
public class CourseInteraction implements Serializable {

    @JsonProperty("index")
    String index;

    @JsonProperty("id")
    String id;

    @JsonProperty("description")
    String description;

    @JsonProperty("type")
    String type;

    @JsonProperty("learnerResponse")
    String learnerResponse;

    @JsonProperty("correctResponse")
    String correctResponse;

    @JsonProperty("objectives")
    String objectives;

    @JsonProperty("result")
    String result;

    @JsonProperty("timestamp")
    String timestamp;

    @JsonProperty("weighting")
    String weighting;

    @JsonProperty("latency")
    String latency;

    /**
     * The index is the only value an interaction cannot be created without.
     */
    public CourseInteraction(String index) {
        this.index = index;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLearnerResponse(String learnerResponse) {
        this.learnerResponse = learnerResponse;
    }

    public void setCorrectResponse(String correctResponse) {
        this.correctResponse = correctResponse;
    }

    public void setObjectives(String objectives) {
        this.objectives = objectives;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setWeighting(String weighting) {
        this.weighting = weighting;
    }

    public void setLatency(String latency) {
        this.latency = latency;
    }
}
