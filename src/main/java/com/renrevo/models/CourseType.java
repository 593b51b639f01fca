/*
 * Maps the course type strings from the learning server to a fixed set of kinds, and maps each
 * kind to its list icon and display label as Android resource ids. fromLMSType parses the incoming
 * value once, and getImageIcon and getLabel are then asked of the result when a course is shown. A
 * missing or unrecognised type lands on COURSE, which is also the default branch of both switches,
 * so a new constant without its own cases gets the course icon and label.
 */
package com.renrevo.models;

import com.renrevo.R;

public enum CourseType {
    ACTIVITY,
    ASSESSMENT,
    COURSE,
    EXPERIENCE,
    JOB_AID,
    PRESENTATION,
    SCENARIO,
    SIMULATION;

    /**
     * Matching is exact and case-sensitive, so "jobAid" maps to JOB_AID but "job_aid" or
     * "Activity" fall through to COURSE; null also gives COURSE, and the literal "course" needs no
     * branch because it reaches the same fallback.
     */
    public static CourseType fromLMSType(String lmsType) {
        return lmsType == null ? COURSE :
                lmsType.equals("activity") ? ACTIVITY :
                        lmsType.equals("assessment") ? ASSESSMENT :
                                lmsType.equals("jobAid") ? JOB_AID :
                                        lmsType.equals("presentation") ? PRESENTATION :
                                                lmsType.equals("experience") ? EXPERIENCE :
                                                        lmsType.equals("scenario") ? SCENARIO :
                                                                lmsType.equals("simulation") ? SIMULATION :
                                                                        COURSE;
    }

    /**
     * Returns a drawable id from one of two parallel switches, one per download state; for example
     * SCENARIO with downloaded false gives scenario_available, and COURSE always takes the default
     * case.
     */
    public int getImageIcon(boolean downloaded) {
        int imageIcon;

        if (downloaded) {
            switch (this) {
                case ACTIVITY:
                    imageIcon = R.drawable.activity_downloaded;
                    break;
                case ASSESSMENT:
                    imageIcon = R.drawable.assessment_downloaded;
                    break;
                case JOB_AID:
                    imageIcon = R.drawable.job_aid_downloaded;
                    break;
                case PRESENTATION:
                    imageIcon = R.drawable.presentation_downloaded;
                    break;
                case EXPERIENCE:
                    imageIcon = R.drawable.experience_downloaded;
                    break;
                case SCENARIO:
                    imageIcon = R.drawable.scenario_downloaded;
                    break;
                case SIMULATION:
                    imageIcon = R.drawable.simulation_downloaded;
                    break;
                default:
                    imageIcon = R.drawable.course_downloaded;
                    break;
            }
        } else {
            switch (this) {
                case ACTIVITY:
                    imageIcon = R.drawable.activity_available;
                    break;
                case ASSESSMENT:
                    imageIcon = R.drawable.assessment_available;
                    break;
                case JOB_AID:
                    imageIcon = R.drawable.job_aid_available;
                    break;
                case PRESENTATION:
                    imageIcon = R.drawable.presentation_available;
                    break;
                case EXPERIENCE:
                    imageIcon = R.drawable.experience_available;
                    break;
                case SCENARIO:
                    imageIcon = R.drawable.scenario_available;
                    break;
                case SIMULATION:
                    imageIcon = R.drawable.simulation_available;
                    break;
                default:
                    imageIcon = R.drawable.course_available;
                    break;
            }
        }

        return imageIcon;
    }

    /**
     * Returns a string resource id, not text, so the caller resolves it for the current locale;
     * COURSE again comes from the default case.
     */
    public int getLabel() {
        int label;
        switch(this) {
            case ACTIVITY:
                label = R.string.activity;
                break;
            case ASSESSMENT:
                label = R.string.assessment;
                break;
            case JOB_AID:
                label = R.string.jobAid;
                break;
            case PRESENTATION:
                label = R.string.presentation;
                break;
            case EXPERIENCE:
                label = R.string.experience;
                break;
            case SCENARIO:
                label = R.string.scenario;
                break;
            case SIMULATION:
                label = R.string.simulation;
                break;
            default:
                label = R.string.course;
                break;
        }
        return label;
    }
}
