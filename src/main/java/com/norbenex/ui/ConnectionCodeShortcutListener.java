/*
 * A click on the home screen opens MyConectionCodeActivity with an explicit intent and no extras.
 * The behavior is identical to ConnectionCodeClickListener.
 */
package com.norbenex.ui;

import android.content.Intent;
import android.view.View;

/**
 * @Description: 查看连接码
 */
class ConnectionCodeShortcutListener implements View.OnClickListener {

    final HomeActivity activity;

    ConnectionCodeShortcutListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, MyConectionCodeActivity.class);
        activity.startActivity(intent);
    }
}
