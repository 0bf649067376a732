/*
 * Dialog button handler that dismisses the dialog and then finishes the activity given at
 * construction, which closes that screen.
 */
package com.norbenex.utils;

import android.app.Activity;
import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    ExitClickListener(Activity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.finish();
    }
}
