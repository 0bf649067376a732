/*
 * Marks the account form as edited whenever the bank field's text changes, by setting the
 * activity's modified flag after each edit; the other two callbacks do nothing.
 */
package com.norbenex.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 完善账号资料->开户行输入内容变化监听
 */
class AccountTextWatcher implements TextWatcher {

    final UpdateMyAccountActivity activity;

    AccountTextWatcher(UpdateMyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable edit) {
        activity.modified = true;
    }
}
