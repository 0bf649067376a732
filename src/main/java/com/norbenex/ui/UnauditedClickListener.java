/*
 * Click handler that only shows a toast. The toast says the qualification audit has not passed yet
 * and that the connection code will be provided once it does.
 */
package com.norbenex.ui;

import android.view.View;

import com.norbenex.utils.ToastUtils;

/**
 * @Description: 未通过审核时的提示
 */
class UnauditedClickListener implements View.OnClickListener {

    final HomeActivity activity;

    UnauditedClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ToastUtils.showToast(activity, "您还没有通过资质审核，审核通过后会为您提供专属好医连接码！");
    }
}
