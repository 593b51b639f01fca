/*
 * Parses one raw xAPI statement JSON string into a tincan Statement at construction and maps it to
 * a CourseCompletion marked as synced. The constructor accepts either a single object or an array,
 * and keeps only the array's first element. getCompletion fills the status from the verb's en-US
 * display, the score from the raw score, and the time spent from the result duration.
 */
package com.renrevo.models.tincan;

import com.renrevo.models.CourseCompletion;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rusticisoftware.tincan.Score;
import com.rusticisoftware.tincan.Statement;

import org.joda.time.Period;
import org.joda.time.format.ISOPeriodFormat;

public class TincanStatementParser {
    private final Statement statement;

    public TincanStatementParser(String rawStatement) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            JsonFactory factory = mapper.getFactory();
            JsonParser jp = factory.createParser(rawStatement);
            JsonNode statementNode = mapper.readTree(jp);
            if (statementNode.isArray()) {
                // For an array, any statements after the first are ignored.
                statementNode = statementNode.get(0);
            }
            this.statement = new Statement(statementNode);
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse or mapping failure surfaces as an unchecked exception, so callers never
            // get a half-built parser.
            throw new RuntimeException("Error processing statement", e);
        }
    }

    public CourseCompletion getCompletion() {
        CourseCompletion completion = new CourseCompletion();
        completion.setCompletionStatus(getVerb());
        completion.setScore(getScore());
        completion.setTimeSpent(getDuration());
        completion.setSynced(true);

        return completion;
    }

    private String getScore() {
        String scoreText;
        // Assumes the statement has a result; a missing score or raw value gives "".
        Score score = statement.getResult().getScore();
        if(score != null && score.getRaw() != null) {
            Double raw = score.getRaw();
            // Truncates toward zero, e.g. raw 87.9 gives "87".
            scoreText = new Integer(raw.intValue()).toString();
        } else {
            scoreText = "";
        }

        return scoreText;
    }

    private String getVerb() {
        // Uses only the en-US display text as the completion status; other languages are not read.
        return statement.getVerb().getDisplay().get("en-US");
    }

    private String getDuration() {
        Period duration = statement.getResult().getDuration();

        // Prints an ISO-8601 period, for example "PT1H5M"; a missing duration gives "".
        return duration == null ? "" : ISOPeriodFormat.standard().print(duration);
    }
}
