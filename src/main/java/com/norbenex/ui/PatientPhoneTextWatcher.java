/*
 * Enables the confirm button on the phone-linked patient screen only while the label field holds
 * text.
 */
package com.norbenex.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.norbenex.R;

class PatientPhoneTextWatcher implements TextWatcher {

    final PatientDeatilByPhoneActivity activity;

    PatientPhoneTextWatcher(final PatientDeatilByPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads labelEdit itself rather than the Editable passed in. Any non-empty text, even a
        // single space, enables the button with the clickable drawable. Empty text disables it and
        // restores the normal drawable.
        String name = activity.labelEdit.getText().toString();
        if ((name != null) && !name.equals("")) {
            activity.sureButton.setBackgroundResource(R.drawable.xhx_sure_click);
            activity.sureButton.setEnabled(true);
        } else {
            activity.sureButton.setBackgroundResource(R.drawable.xhx_sure_normal);
            activity.sureButton.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
