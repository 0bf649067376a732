/*
 * Closes the popupWindow held by UpdateMyAccountActivity when clicked, and does nothing else to
 * the account form.
 */
package com.norbenex.ui;

import android.view.View;

/**
 * 完善账号资料->关闭弹窗点击事件
 */
class AccountDismissClickListener implements View.OnClickListener {
    final UpdateMyAccountActivity activity;

    AccountDismissClickListener(UpdateMyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
    }
}
