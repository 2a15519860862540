/*
 * Stand-in for LitePal's LitePalApplication (LitePal is served by no registry here): it only holds the
 * context that DataSupport opens the database with.
 */
package org.litepal;

import android.content.Context;

/**
 * Unlike in LitePal, this extends no Application.
 */
public class LitePalApplication {

    private static Context context;

    public static void initialize(Context context) {
        LitePalApplication.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
