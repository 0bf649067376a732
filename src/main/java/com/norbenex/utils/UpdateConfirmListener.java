package com.norbenex.utils;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final UpdateChecker checker;

    UpdateConfirmListener(UpdateChecker paramUpdateChecker) {
        checker = paramUpdateChecker;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // Dismisses first, then starts and binds the download service.
        paramDialogInterface.dismiss();
        checker.startDownloadService();
    }
}
