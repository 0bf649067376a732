/*
 * Handles the update dialog's negative button by dismissing the dialog and doing nothing more.
 */
package com.norbenex.utils;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {
    final UpdateChecker checker;

    UpdateCancelListener(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
