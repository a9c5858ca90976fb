/*
 * Holds static helpers for activities; the one here builds an AppCompat confirmation dialog styled
 * by the given activity.
 */
package com.pelvavex.wapp.utils;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class AppUtils {
    /**
     * Builds, without showing it, a dialog whose two buttons both call listener; the caller tells
     * them apart by the button it receives.
     */
    public static AlertDialog createAlertDialog(Activity activity, String message, String positive,
                                                String negative, DialogInterface.OnClickListener listener) {
        // listener receives DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE as which;
        // cancelling with back or an outside tap calls it with neither.
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(positive, listener)
                .setNegativeButton(negative, listener)
                .create();
    }
}
