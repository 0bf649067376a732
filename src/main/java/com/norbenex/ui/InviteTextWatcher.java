/*
 * Keeps InviteActivity's remaining-characters counter and its send button in step with a
 * 140-character limit on the content field.
 */
package com.norbenex.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * @Description: 侦听器
 */
class InviteTextWatcher implements TextWatcher {

    final InviteActivity activity;

    InviteTextWatcher(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The length is read from the field rather than from s. For example, 150 characters give
        // 140 - 150 = -10, so the counter shows 10 in red and the button is disabled. With 120
        // characters the counter shows 20 and the button is enabled.
        int num = activity.contentEdit.getText().toString().length();
        int displayCount = 140 - num;
        if (displayCount < 0) {
            //超出的字数
            displayCount = num - 140;
            activity.canInputNumView.setTextColor(Color.RED);//设置红色
            activity.rightButton.setEnabled(false);
        } else {
            activity.rightButton.setEnabled(true);
        }
        activity.canInputNumView.setText(String.valueOf(displayCount));
    }

    @Override
    public void afterTextChanged(Editable edit) {
    }
}
