/*
 * Applies the bank wheel's selection to UpdateMyAccountActivity and flags the form as modified.
 * bankNames and bankTelNumbers are read at the same wheel index, so the two arrays must stay
 * parallel.
 */
package com.norbenex.ui;

import android.text.Html;
import android.view.View;

import com.norbenex.widgets.WheelView;

/**
 * 完善账号资料->银行选择弹窗确定按钮点击事件
 */
class AddressConfirmClickListener implements View.OnClickListener {
    final UpdateMyAccountActivity activity;
    private final WheelView wheel;

    AddressConfirmClickListener(UpdateMyAccountActivity activity, WheelView wheel) {

        this.activity = activity;
        this.wheel = wheel;
    }

    @Override
    public void onClick(View v) {
        this.activity.modified = true;
        this.activity.bankNameEdit.setText(this.activity.bankNames[this.wheel.getCurrentItem()]);
        String tel = this.activity.bankTelNumbers[this.wheel.getCurrentItem()];
        // Wrapping the number in u tags and parsing it with Html.fromHtml makes the phone text
        // appear underlined.
        this.activity.bankTelView.setText(Html.fromHtml("<u>" + tel + "</u>"));
        this.activity.popupWindow.dismiss();
    }
}
