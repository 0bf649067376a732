/*
 * Dialog button handler that closes the dialog and then finishes SetPhoneInquiryTimeActivity, so
 * any button leaves the inquiry time screen.
 */
package com.norbenex.ui;

import android.content.DialogInterface;

class PhoneTimeDismissListener implements DialogInterface.OnClickListener {
    final SetPhoneInquiryTimeActivity activity;

    PhoneTimeDismissListener(SetPhoneInquiryTimeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.finish();
    }
}
