/*
 * Dialog button handler that dismisses the dialog and does nothing else, whatever button index it
 * receives.
 */
package com.norbenex.utils;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
