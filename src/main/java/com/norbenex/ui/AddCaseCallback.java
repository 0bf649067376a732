/*
 * Reports the outcome of the case upload: a loading dialog is shown from onStart and dismissed in
 * onFinish. A success logs and closes the add-case screen. A failure only logs the server content,
 * so the screen stays open for another try.
 */
package com.norbenex.ui;

import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.LogUtils;

/**
 * Closes the screen once the case has been uploaded.
 */
class AddCaseCallback extends HttpCallback {

    /**
     * The screen that hosts the dialog and is finished on success.
     */
    final AddCaseActivity activity;

    AddCaseCallback(AddCaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        LoadingDialogUtils.show(activity);
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        LogUtils.log(AddCaseActivity.TAG, "上传成功!");
        activity.finish();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        LogUtils.log(AddCaseActivity.TAG, "上传失败!" + content);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        LoadingDialogUtils.dismiss();
    }
}
