/*
 * Shows short toasts through the application context, so callers need no activity, and a resource
 * id is turned into its text first.
 */
package com.dalrivan.utils;

import android.widget.Toast;

import com.dalrivan.App;

public class ToastUtils {

    public static void show(int resId) {
        show(App.getContext().getString(resId));
    }

    public static void show(String text) {
        Toast.makeText(App.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
