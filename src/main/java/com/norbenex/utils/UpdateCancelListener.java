package com.norbenex.utils;

import android.content.DialogInterface;

/**
 * The "later" button only closes the dialog; no download starts.
 */
class UpdateCancelListener implements DialogInterface.OnClickListener {
    final UpdateChecker checker;

    UpdateCancelListener(UpdateChecker paramUpdateChecker) {
        checker = paramUpdateChecker;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
    }
}
