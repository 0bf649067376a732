/*
 * Handles a dialog button for ClinicManagerActivity. The dialog is closed first, and then the
 * activity's logout method is called.
 */
package com.norbenex.ui;

import android.content.DialogInterface;

class ClinicManagerConfirmListener implements DialogInterface.OnClickListener {
    final ClinicManagerActivity activity;

    ClinicManagerConfirmListener(ClinicManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.logout();
    }
}
