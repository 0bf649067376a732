/*
 * Dialog button handler that only closes the dialog, whatever button was pressed, and leaves the
 * screen behind it open.
 */
package com.norbenex.ui;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final AddCaseLongClickListener listener;

    DismissClickListener(AddCaseLongClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
