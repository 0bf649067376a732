/*
 * Click listener for the add-case screen. A tap closes the activity's popup helper and puts the
 * department field back to its normal input-box background.
 */
package com.norbenex.ui;

import android.view.View;

import com.norbenex.R;

class AddCaseClickListener implements View.OnClickListener {
    final AddCaseActivity activity;

    AddCaseClickListener(AddCaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.popupHelper.dismiss();
        this.activity.departmentEdit.setBackgroundResource(R.drawable.tjbl_inputbox_normal);
    }
}
