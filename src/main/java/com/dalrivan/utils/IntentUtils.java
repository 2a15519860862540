/*
 * Tracks activities in one static list that callers add to and remove from.
 */
package com.dalrivan.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The activities that are open. */
public class IntentUtils {

    /**
     * Keeps each added activity until it is removed, so adding one twice stores it twice and
     * removing it takes out one entry.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
