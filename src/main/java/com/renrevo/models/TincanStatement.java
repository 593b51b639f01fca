/*
 * ORMLite row that holds one raw statement string linked to a Course, stored as a foreign key in
 * the registration_id column and loaded with the row through auto-refresh.
 */
package com.renrevo.models;

import com.j256.ormlite.field.DatabaseField;

public class TincanStatement {
    public static final String REGISTRATION_ID_FIELD_NAME = "registration_id";

    @DatabaseField(generatedId = true) private int id;
    @DatabaseField(columnName = REGISTRATION_ID_FIELD_NAME, foreign = true, foreignAutoRefresh = true) private Course course;
    @DatabaseField String statement;

    /**
     * No-argument constructor that ORMLite uses to build rows when querying.
     */
    public TincanStatement() {}

    public TincanStatement(Course course, String statement) {
        this.course = course;
        this.statement = statement;
    }

    public int getId() {
        return id;
    }

    public Course getCourse() {
        return course;
    }

    public String getStatement() {
        return statement;
    }
}
