/*
 * Flags the voice case screen as having unsaved changes whenever the description text changes, by
 * setting hasUnsavedChanges after each edit; the other two callbacks are empty and the flag is
 * never cleared here.
 */
package com.norbenex.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 病历语音->描述内容变化监听
 */
class AddCaseVoiceTextWatcher implements TextWatcher {

    final AddCaseVoiceActivity activity;

    AddCaseVoiceTextWatcher(AddCaseVoiceActivity activity) {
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
        activity.hasUnsavedChanges = true;
    }
}
