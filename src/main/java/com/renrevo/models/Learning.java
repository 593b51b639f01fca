/*
 * Keeps the course list in one shared instance for searching and lookup, plus the course a search
 * last selected. setCourses fills the list and reset clears it back to null, which is what
 * noCourses tests; an empty list still counts as loaded.
 */
package com.renrevo.models;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class Learning {
    private List<Course> courses;
    private Course searchedCourse;

    public List<Course> getCourses() {
        return courses;
    }

    public void setCourses(List<Course> courses) {
        this.courses = courses;
    }

    public boolean noCourses() {
        return courses == null;
    }

    public List<Course> getMatchingCourses(String query) {
        ArrayList<Course> matchingCourses = new ArrayList<Course>();
        for (Course course : courses)
            if (matches(query, course.getName(), course.getDescription()))
                matchingCourses.add(course);
        return matchingCourses;
    }

    /**
     * A case-insensitive substring test that stops at the first field containing the query; an
     * empty query matches every course, because indexOf of an empty string is 0.
     */
    private boolean matches(String query, String... fields) {
        boolean found = false;
        for (String field : fields) {
            if (field.toLowerCase().indexOf(query.toLowerCase()) > -1) {
                found = true;
                break;
            }
        }
        return found;
    }

    public void reset() {
        courses = null;
    }

    public void setSearchedCourse(Course course) {
        this.searchedCourse = course;
    }

    public Course getSearchedCourse() {
        return searchedCourse;
    }

    /**
     * Compares registration ids and returns the first match, or null when none matches.
     */
    public Course getCourseById(String courseId) {
        for (Course course : courses)
            if (course.getRegistrationId().equals(courseId))
                return course;

        return null;
    }
}
