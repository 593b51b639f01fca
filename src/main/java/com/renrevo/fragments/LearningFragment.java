/*
 * Lets the activity ask a fragment to reload the learning it shows.
 */
package com.renrevo.fragments;

public interface LearningFragment {

    void loadLearning();
}
