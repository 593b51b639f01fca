package com.renrevo.models;

import com.j256.ormlite.field.DatabaseField;

/**
 * One stored suspend-data key and value per row, linked to the course it belongs to.
 */
public class SuspendData {
    public static final String REGISTRATION_ID_FIELD_NAME = "registration_id";

    @DatabaseField(generatedId = true) private int id;
    @DatabaseField(columnName = REGISTRATION_ID_FIELD_NAME, foreign = true) private Course course;
    @DatabaseField String key;
    @DatabaseField String value;

    /**
     * ORMLite needs this no-argument constructor.
     */
    public SuspendData() {}

    public SuspendData(Course course, String key, String value) {
        this.course = course;
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
