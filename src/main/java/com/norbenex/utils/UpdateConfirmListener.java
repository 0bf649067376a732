/*
 * Handles the update dialog's confirm button: it dismisses the dialog, then has the checker start
 * and bind the download service.
 */
package com.norbenex.utils;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final UpdateChecker checker;

    UpdateConfirmListener(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        checker.startDownloadService();
    }
}
