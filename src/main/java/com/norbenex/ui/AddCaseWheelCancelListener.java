/*
 * Closes AddCaseActivity's sex-selection wheel popup without applying a choice, and restores the
 * sex field's normal input background.
 */
package com.norbenex.ui;

import android.view.View;

import com.norbenex.R;

/**
 * 新增患者页面滚轮点击取消按钮事件
 */
class AddCaseWheelCancelListener implements View.OnClickListener {
    final AddCaseActivity activity;

    AddCaseWheelCancelListener(AddCaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.popupHelper.dismiss();
        activity.sexEdit.setBackgroundResource(R.drawable.tjbl_inputbox_normal);
    }
}
