/*
 * Reads strings from the default shared preferences through App's context.
 */
package com.dalrivan.utils;

import android.preference.PreferenceManager;

import com.dalrivan.App;

/** The app's saved preferences. */
public class SpUtils {

    public static String getString(String key, String defValue) {
        // Works only after App.onCreate has set the context.
        return PreferenceManager.getDefaultSharedPreferences(App.getContext()).getString(key, defValue);
    }
}
