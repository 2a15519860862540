/*
 * Keeps at most one waiting dialog open across the app, in a static field that show and hide
 * share.
 */
package com.dalrivan.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

/** The waiting dialog that shows while a request runs. */
public class PopUtils {

    private static Dialog waitingDialog;

    public static void showWaitingDialog(Activity activity) {
        // Any dialog still open is closed first, so two requests never stack dialogs.
        hideWaitingDialog();
        waitingDialog = ProgressDialog.show(activity, null, "加载中…");
    }

    public static void hideWaitingDialog() {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
            // Cleared, so a second hide call does nothing.
            waitingDialog = null;
        }
    }
}
