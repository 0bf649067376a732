/*
 * Receives the latest version from VersionCheckThread on the checker's thread and decides what to
 * show. It shows the update dialog when that version differs from the installed one, and otherwise
 * a toast, which is suppressed when AppConfig.enabled is true.
 */
package com.norbenex.utils;

import android.os.Handler;
import android.os.Message;

import com.norbenex.AppConfig;
import com.norbenex.R;

class UpdateHandler extends Handler {
    final UpdateChecker checker;

    UpdateHandler(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                checker.latestVersion = (String) message.obj;

                if(checker.hasNewVersion(checker.latestVersion)){
                    checker.showUpdateDialog();
                }else {
                    if (!AppConfig.enabled)
                    ToastUtils.showToast(checker.activity, R.string.current_isnewest);
                }
                break;
        }
    }
}
