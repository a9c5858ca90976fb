/*
 * Displays a titled OK/Cancel alert whose button presses go to the two listeners passed in.
 */
package com.pelvavex.wapp.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class PermissionDialog extends androidx.appcompat.app.AlertDialog {
    public PermissionDialog(
            Context context,
            DialogInterface.OnClickListener okClick,
            DialogInterface.OnClickListener cancelClick,
            String message,
            String title
    ) {
        super(context);
        // The visible dialog is built and shown by a separate Builder, so the alert appears as
        // soon as this constructor runs.
        Builder dialog = new Builder(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(android.R.string.ok, okClick);
        dialog.setNegativeButton(android.R.string.cancel, cancelClick);
        dialog.create().show();
    }
}
