/*
 * Supplies the course list, reloading it only when needed and otherwise returning what the
 * Learning bean already holds. A reload runs when no courses are held, when a sideloaded course is
 * present, when the application state reports a network reconnect, or when the caller forces it.
 * The reload merges offline courses from the database, the sideloaded course and the LMS courses
 * into one set, starts category image downloads for the LMS courses, stamps the update time and
 * returns the set sorted. The application state is reset after each reload.
 */
package com.renrevo.activities;

import com.renrevo.adapters.LMSAdapter;
import com.renrevo.adapters.LMSImageDownloadAdapter;
import com.renrevo.dao.DatabaseManager;
import com.renrevo.models.ApplicationStateManager;
import com.renrevo.models.Course;
import com.renrevo.models.Learning;
import com.renrevo.models.SideLoader;
import com.renrevo.models.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class LearningFinder {
    Date lastUpdatedDate;
    @Bean
    LMSImageDownloadAdapter imageDownloadAdapter;
    @Bean
    LMSAdapter lmsAdapter;
    @Bean
    public
    Learning learning;
    @Bean
    public
    SideLoader loader;

    public List<Course> findLearning(User loggedInUser, boolean force) {
        if (learning.noCourses() || (loader.isSideloaded() || ApplicationStateManager.getInstance().isNetworkReConnected() || force)) {
            ArrayList<Course> courses = loadLearning(loggedInUser);
            learning.setCourses(courses);
            ApplicationStateManager.getInstance().reset();
        }
        return learning.getCourses();
    }

    private ArrayList<Course> loadLearning(User loggedInUser) {
        // The set drops a course that arrives both offline and from the LMS whenever Course
        // equality matches them; the offline entry is added first and is the one kept.
        Set<Course> allLearning = new HashSet<Course>();
        allLearning.addAll(getOfflineLearning());
        if (loader.isSideloaded()) {
            allLearning.add(loader.getCourse());
        }
        List<Course> availableLearning = lmsAdapter.getLearning(loggedInUser);
        allLearning.addAll(availableLearning);

        for(Course course : availableLearning){
            imageDownloadAdapter.downloadImage(course.getCategory(), course.getCategoryImageUrl());
        }

        lastUpdatedDate = new Date();

        ArrayList<Course> allLearningAsList = new ArrayList<Course>(allLearning);
        // The order comes from Course's natural ordering, so Course must be Comparable or this
        // throws.
        Collections.sort(allLearningAsList);
        return allLearningAsList;
    }

    List<Course> getOfflineLearning() {
        return DatabaseManager.getInstance().getOfflineLearning();
    }

    public Date getLastUpdatedDate() {
        return lastUpdatedDate;//Null until learning has been loaded
    }
}
