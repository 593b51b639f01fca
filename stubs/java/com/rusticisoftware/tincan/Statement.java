/*
 * Small replacement for the TinCanJava statement model, which no registry here serves: it reads
 * the verb, the result's score and its duration from the statement JSON.
 */
package com.rusticisoftware.tincan;

import com.fasterxml.jackson.databind.JsonNode;

public class Statement {
    private final Verb verb;
    private final Result result;

    public Statement(JsonNode json) {
        JsonNode verbNode = json.path("verb");
        verb = verbNode.isObject() ? new Verb(verbNode) : null;
        JsonNode resultNode = json.path("result");
        result = resultNode.isObject() ? new Result(resultNode) : null;
    }

    public Verb getVerb() {
        return verb;
    }

    public Result getResult() {
        return result;
    }
}
