/*
 * Receives item clicks on the closed phone inquiry list. onItemClick takes no action, so tapping a
 * row leaves the screen unchanged.
 */
package com.norbenex.ui;

import android.view.View;
import android.widget.AdapterView;

class ClosedPhoneInquiryItemClickListener implements AdapterView.OnItemClickListener {
    final ClosedPhoneInquiryActivity activity;

    ClosedPhoneInquiryItemClickListener(ClosedPhoneInquiryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
