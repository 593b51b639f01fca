/*
 * Small replacement for the TinCanJava result (see Statement): its score and its ISO 8601
 * duration.
 */
package com.rusticisoftware.tincan;

import com.fasterxml.jackson.databind.JsonNode;

import org.joda.time.Period;

public class Result {
    private final Score score;
    private final Period duration;

    Result(JsonNode json) {
        JsonNode scoreNode = json.path("score");
        score = scoreNode.isObject() ? new Score(scoreNode) : null;
        JsonNode durationNode = json.path("duration");
        duration = durationNode.isTextual() ? new Period(durationNode.asText()) : null;
    }

    public Score getScore() {
        return score;
    }

    public Period getDuration() {
        return duration;
    }
}
