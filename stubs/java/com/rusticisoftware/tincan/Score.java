/*
 * Small replacement for the TinCanJava score (see Statement): its raw value.
 */
package com.rusticisoftware.tincan;

import com.fasterxml.jackson.databind.JsonNode;

public class Score {
    private final Double raw;

    Score(JsonNode json) {
        JsonNode rawNode = json.path("raw");
        raw = rawNode.isNumber() ? rawNode.asDouble() : null;
    }

    public Double getRaw() {
        return raw;
    }
}
