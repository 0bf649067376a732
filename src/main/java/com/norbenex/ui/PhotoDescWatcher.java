/*
 * Marks the case photo screen as modified whenever its description text changes: afterTextChanged
 * sets the activity's modified flag, and the other two callbacks do nothing.
 */
package com.norbenex.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 病历照片->描述内容变化监听
 */
class PhotoDescWatcher implements TextWatcher {

    final AddCasePhotoActivity activity;

    PhotoDescWatcher(AddCasePhotoActivity activity) {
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
