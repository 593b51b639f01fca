/*
 * Picks the starting filter position once, in standalone mode only: 0 if the database holds
 * offline learning, otherwise 1; every other call returns -1.
 */
package com.renrevo.models;

import com.renrevo.dao.DatabaseManager;

import java.util.List;

public class ActiveFilterChooser {
    /**
     * Set on the first standalone call, so later calls on the same instance return -1.
     */
    private boolean initialDisplay;

    public int select() {
        int activeFilterPosition = -1;
        ApplicationStateManager application = ApplicationStateManager.getInstance();
        boolean isStandaloneMode = application.isStandaloneMode();
        if (!initialDisplay && isStandaloneMode){
            initialDisplay = true;
            if (hasOfflineLearning()){
                activeFilterPosition = 0;
            } else {
                activeFilterPosition = 1;
            }
        }
        return activeFilterPosition;
    }

    boolean hasOfflineLearning() {
        List<Course> offlineLearning = DatabaseManager.getInstance().getOfflineLearning();
        return offlineLearning.size() > 0;
    }
}
