/*
 * Applies the wheel's current item to AddCaseActivity. It shows the matching sexOptions label,
 * stores the index as userSex, flags the form as edited, then closes the popup and resets the
 * field background.
 */
package com.norbenex.ui;

import android.view.View;

import com.norbenex.R;
import com.norbenex.widgets.WheelView;

/**
 * 新增患者页面滚轮点击确定按钮事件
 */
class AddCaseWheelConfirmListener implements View.OnClickListener {
    final AddCaseActivity activity;
    private final WheelView wheel;

    AddCaseWheelConfirmListener(AddCaseActivity activity, WheelView wheel) {

        this.activity = activity;
        this.wheel = wheel;
    }

    @Override
    public void onClick(View v) {
        this.activity.edited = true;

        this.activity.sexEdit.setText(this.activity.sexOptions[this.wheel.getCurrentItem()]);

        // userSex holds the index as text, so item 1 is stored as "1", not as the label.
        this.activity.userSex = this.wheel.getCurrentItem() + "";
        this.activity.popupHelper.dismiss();
        this.activity.sexEdit.setBackgroundResource(R.drawable.tjbl_inputbox_normal);
    }
}
