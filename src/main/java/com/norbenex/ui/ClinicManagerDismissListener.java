/*
 * Handles a dialog button for ClinicManagerActivity. It only closes the dialog and, unlike the
 * confirm listener, never calls logout.
 */
package com.norbenex.ui;

import android.content.DialogInterface;

class ClinicManagerDismissListener implements DialogInterface.OnClickListener {
    final ClinicManagerActivity activity;

    ClinicManagerDismissListener(ClinicManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
