/*
 * Dismisses AddCasePhotoActivity's picture-type popup, leaving typeEdit, picTypeIndex and the
 * modified flag untouched.
 */
package com.norbenex.ui;

import android.view.View;

/**
 * 新增患者图片资料->图片类型弹窗取消按钮点击事件
 */
class CasePhotoWheelCancelListener implements View.OnClickListener {
    final AddCasePhotoActivity activity;

    CasePhotoWheelCancelListener(AddCasePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.popup.dismiss();
    }
}
