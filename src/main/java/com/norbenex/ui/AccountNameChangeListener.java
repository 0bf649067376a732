/*
 * Marks the account form as modified whenever the text field with a delete button reports a new
 * value; the value itself is ignored.
 */
package com.norbenex.ui;

import com.norbenex.widgets.EditTextWithDelete;

/**
 * 完善账号资料->输入内容变化监听事件
 */
class AccountNameChangeListener implements EditTextWithDelete.TextChangeListener {
    final UpdateMyAccountActivity activity;

    AccountNameChangeListener(UpdateMyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getValue(String value) {
        activity.modified = true;
    }
}
