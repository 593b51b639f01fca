/*
 * Completion record for one course, kept in its own ORMLite table under the course's registration
 * id and read from the JSON fields status, score, successStatus, time and interactions. Factories
 * build the not-attempted and in-progress starting records, and the status checks compare the
 * status text. The time string becomes readable text through TimeFactory and DurationFormatter.
 * The synced flag and registration id stay local and are skipped by Jackson.
 */
package com.renrevo.models;

import com.renrevo.util.DurationFormatter;
import com.renrevo.util.TimeChunks;
import com.renrevo.util.TimeFactory;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Strings;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable
public class CourseCompletion implements Serializable{

    @DatabaseField(id = true)
    @JsonIgnore
    private String registrationId;

    @JsonProperty("status")
    @DatabaseField
    String completionStatus;

    @JsonProperty("score")
    @DatabaseField
    String score;

    @DatabaseField
    @JsonProperty("successStatus")
    String successStatus;

    @JsonProperty("time")
    @DatabaseField
    String timeSpent;

    @DatabaseField
    @JsonIgnore
    boolean synced;

    /**
     * Filled only from JSON; not a database column, so it is null on a record loaded from the
     * table.
     */
    @JsonProperty("interactions")
    List<CourseInteraction> interactions;


    /**
     * JsonIgnore keeps this derived text out of serialized output.
     */
    @JsonIgnore
    public String getPrettyFormattedTotalTime() {
        TimeChunks timeChunks = TimeFactory.getFormatter(timeSpent);
        DurationFormatter durationFormatter = new DurationFormatter();
        return durationFormatter.pretty(timeChunks);
    }

    /**
     * A null status reads as In Progress and that value is written back into the field, so
     * isInProgress is true afterwards too.
     */
    public String getCompletionStatus() {
        if (completionStatus == null){
            completionStatus = "In Progress";
        }
        return completionStatus;
    }

    public void setCompletionStatus(String completionStatus) {
        this.completionStatus = completionStatus;
    }

    public String getTimeSpent() {
        return timeSpent;
    }

    public void setTimeSpent(String timeSpent) {
        this.timeSpent = timeSpent;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * Example: 80 gives true, while 0 or an empty string gives false; a score such as 80.5 throws
     * NumberFormatException.
     */
    public boolean hasScore(){
        return ! Strings.isNullOrEmpty(score) && new Integer(score) > 0;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    /**
     * Starts as synced, with zero time and an empty score so hasScore is false.
     */
    public static CourseCompletion notAttempted() {
        CourseCompletion notAttempted = new CourseCompletion();
        notAttempted.setCompletionStatus("Not Attempted");
        notAttempted.setScore("");
        notAttempted.setTimeSpent("00:00:00");
        notAttempted.setSynced(true);
        return notAttempted;
    }

    /**
     * Sets only the status; synced stays false, so the record counts as needing sync.
     */
    public static CourseCompletion inProgress() {
        CourseCompletion inProgress = new CourseCompletion();
        inProgress.setCompletionStatus("In Progress");
        return inProgress;
    }

    /**
     * Completed and Passed match in any case, while isInProgress needs the exact case.
     */
    @JsonIgnore
    public boolean isCompleted(){
        return completionStatus != null && (completionStatus.equalsIgnoreCase("Completed")
                || completionStatus.equalsIgnoreCase("Passed"));
    }

    @JsonIgnore
    public boolean isInProgress(){
        return completionStatus != null && (completionStatus.equals("In Progress"));
    }

    public List<CourseInteraction> getInteractions() {
        return interactions;
    }

    public void setInteractions(List<CourseInteraction> interactions) {
        this.interactions = interactions;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public String getSuccessStatus() {
        return successStatus;
    }

    public void setSuccessStatus(String successStatus) {
        this.successStatus = successStatus;
    }
}
