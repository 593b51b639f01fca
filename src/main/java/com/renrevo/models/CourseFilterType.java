/*
 * Maps a filter list position to a label string resource and to a filter kind, laid out
 * differently in standalone and online modes. Standalone has two positions, downloaded then
 * available. Online lists all, available and downloaded, and any higher label position falls
 * through to downloaded.
 */
package com.renrevo.models;

import com.renrevo.R;

public enum CourseFilterType {
    ALL,
    AVAILABLE,
    DOWNLOADED,
    SAMPLES,
    CATEGORY;

    public static int getFilterLabel(int position) {
        ApplicationStateManager application = ApplicationStateManager.getInstance();
        boolean isStandalone = application.isStandaloneMode();

        return isStandalone? switchOffline(position) :
                switchOnline(position);
    }

    /**
     * Every position other than 0 gives the available label.
     */
    private static int switchOffline(int position) {
        switch (position) {
            case 0:
                return R.string.downloaded_courses;
            default:
                return R.string.available_courses;
        }
    }

    private static int switchOnline(int position) {
        switch (position) {
            case 0:
                return R.string.all_courses;
            case 1:
                return R.string.available_courses;
            default:
                return R.string.downloaded_courses;
        }
    }

    /**
     * With categories enabled, positions shift down by one before indexing values(). Example:
     * position 3 gives DOWNLOADED with categories and SAMPLES without; with categories, position 0
     * would index -1 and throw, so callers must pass at least 1.
     */
    public static CourseFilterType getFilterType(int position) {
        ApplicationStateManager application = ApplicationStateManager.getInstance();
        boolean isStandalone = application.isStandaloneMode();
        boolean isCategoryEnabled = application.isCategoriesEnabled();

        return isStandalone ?
                    handleStandalone(position)
                    : isCategoryEnabled ?
                        handleOnline(position - 1)
                    :
                        handleOnline(position);
    }

    private static CourseFilterType handleOnline(int position) {
        return CourseFilterType.values()[position];
    }

    private static CourseFilterType handleStandalone(int position) {
        return position == 0 ? DOWNLOADED : AVAILABLE;
    }
}
