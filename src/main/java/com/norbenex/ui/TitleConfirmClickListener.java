/*
 * Applies the card-type wheel's selection to UpdateMyAccountActivity. The cardTypes entry at the
 * wheel index goes into cardNameView, the form is flagged modified, and the popup closes.
 */
package com.norbenex.ui;

import android.view.View;

import com.norbenex.widgets.WheelView;

/**
 * 完善账号资料->卡类型弹窗确定按钮点击事件
 */
class TitleConfirmClickListener implements View.OnClickListener {
    final UpdateMyAccountActivity activity;
    private final WheelView wheel;

    TitleConfirmClickListener(UpdateMyAccountActivity activity, WheelView wheel) {

        this.activity = activity;
        this.wheel = wheel;
    }

    @Override
    public void onClick(View v) {
        this.activity.modified = true;
        this.activity.cardNameView.setText(this.activity.cardTypes[this.wheel.getCurrentItem()]);
        this.activity.popupWindow.dismiss();
    }
}
