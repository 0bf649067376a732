/*
 * Closes the popupWindow of UpdateMyAccountActivity when the bound view is clicked, changing
 * nothing else on the form.
 */
package com.norbenex.ui;

import android.view.View;

/**
 * 完善账号资料->关闭弹窗点击事件
 */
class AccountBackClickListener implements View.OnClickListener {
    final UpdateMyAccountActivity activity;

    AccountBackClickListener(UpdateMyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.popupWindow.dismiss();
    }
}
