/*
 * Copies the picture-type wheel's selection into AddCasePhotoActivity. The picTypes label goes
 * into typeEdit and the raw index into picTypeIndex, the form is flagged modified, and the popup
 * closes.
 */
package com.norbenex.ui;

import android.view.View;

import com.norbenex.widgets.WheelView;

/**
 * 新增患者图片资料->图片类型弹窗确定按钮点击事件
 */
class CasePhotoWheelConfirmListener implements View.OnClickListener {
    final AddCasePhotoActivity activity;
    private final WheelView wheel;

    CasePhotoWheelConfirmListener(AddCasePhotoActivity activity, WheelView wheel) {
        this.activity = activity;
        this.wheel = wheel;
    }

    @Override
    public void onClick(View v) {
        this.activity.modified = true;
        this.activity.typeEdit.setText(this.activity.picTypes[this.wheel.getCurrentItem()]);
        this.activity.picTypeIndex = this.wheel.getCurrentItem();
        this.activity.popup.dismiss();
    }
}
