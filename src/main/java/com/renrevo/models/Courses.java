/*
 * Holds the course list in one shared instance and answers filtered views of it. A caller stores
 * the list with setCourses, picks a filter with setFilter or setCategoryFilter, then reads
 * getFilteredCourses, while getCategories lists the choices for the category filter. The filter
 * and category are shared state, so one screen's choice affects every later reader.
 */
package com.renrevo.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class Courses {
    private List<Course> courses;
    private CourseFilterType filter;
    private String categoryFilter;

    public List<Course> getCourses() {
        return courses;
    }

    /**
     * Also switches the filter to CATEGORY, so supplying a category is enough to select category
     * mode.
     */
    public void setCategoryFilter(String categoryFilter) {
        this.filter = CourseFilterType.CATEGORY;
        this.categoryFilter = categoryFilter;
    }

    public void setCourses(List<Course> courses) {
        this.courses = courses;
    }

    public void setFilter(CourseFilterType filter) {
        this.filter = filter;
    }

    public CourseFilterType getFilter() {
        return filter;
    }

    /**
     * Collects the distinct non-null categories and sorts them in String order, which is
     * case-sensitive; for example B, A, null, A gives A, B.
     */
    public List<String> getCategories() {
        Set<String> categories = new HashSet<String>();
        for (Course course : this.courses) {
            if (course.getCategory() != null)
                categories.add(course.getCategory());
        }
        List<String> sortedCategories = new ArrayList<String>(categories);
        Collections.sort(sortedCategories);
        return sortedCategories;
    }

    public List<Course> getFilteredCourses() {
        return filter != null && filter == CourseFilterType.CATEGORY ? filterCoursesByCategory() : filterCoursesByDownloadStatus();
    }

    private List<Course> filterCoursesByCategory() {
        List<Course> coursesInCategory = new ArrayList<Course>();
        for (Course course : courses) {
            if (course.getCategory() != null && course.getCategory().equals(categoryFilter)) {
                coursesInCategory.add(course);
            }
        }
        Collections.sort(coursesInCategory);
        return coursesInCategory;
    }

    /**
     * With no filter or ALL, the stored list itself is returned rather than a copy; AVAILABLE and
     * SAMPLES keep courses that are not downloaded, and any other filter keeps the downloaded
     * ones.
     */
    private List<Course> filterCoursesByDownloadStatus() {
        return filter != null && filter != CourseFilterType.ALL ?
                filter == CourseFilterType.AVAILABLE || filter == CourseFilterType.SAMPLES ? filterCourseByDownloadStatus(courses, false) : filterCourseByDownloadStatus(courses, true) : courses;
    }

    private List<Course> filterCourseByDownloadStatus(List<Course> courses, boolean isDownloaded) {
        ArrayList<Course> filteredCourses = new ArrayList<Course>();
        for (Course course : courses) {
            if (course.isDownloaded() == isDownloaded)
                filteredCourses.add(course);
        }
        return filteredCourses;
    }
}
