/*
 * Handles the reply to the request that loads a patient's case and shows a loading dialog from
 * start to finish. The JSON reply is parsed into PalmClinicResult. On success the form is shown,
 * the raw case JSON is cached in preferences and the activity's fields are filled; a failed result
 * shows its message as a toast. onFailure logs the reply content. The callback writes straight
 * into the activity's package-visible fields and calls its fillCaseForm and bindTextWatchers.
 */
package com.norbenex.ui;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norbenex.http.HttpCallback;
import com.norbenex.entity.Case;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.PrefsHelper;
import com.norbenex.utils.ToastUtils;

/**
 * 新增患者->获取病历信息请求回调
 */
class AddCaseLoadCallback extends HttpCallback {
    final AddCaseActivity activity;

    AddCaseLoadCallback(AddCaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // show closes any dialog that is already open first, so a second request replaces the
        // dialog instead of stacking a new one on it.
        LoadingDialogUtils.show(this.activity);
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        PalmClinicResult result = JSON.parseObject(content, PalmClinicResult.class);
        if (result.isResult()) {
            // These views are shown on any successful reply, even one without case data.
            this.activity.scrollView.setVisibility(View.VISIBLE);
            this.activity.bottomLayout.setVisibility(View.VISIBLE);
            this.activity.rightButton.setVisibility(View.VISIBLE);
            String infos = result.getInfo();
            // An empty info string means no saved case, and the form stays blank.
            if (!infos.equals("")) {
                // caseBean is replaced only when info is non-empty, so an empty reply leaves
                // whatever the activity already held.
                this.activity.caseBean = JSON.parseObject(infos, Case.class);
                // The cache key is "case_bean" plus case_id, or plus user_id when case_id is
                // empty, e.g. case 12 gives "case_bean12".
                if (!TextUtils.isEmpty(this.activity.caseBean.getCase_id())) {
                    PrefsHelper.putString("case_bean" + this.activity.caseBean.getCase_id(), infos);
                } else {
                    PrefsHelper.putString("case_bean" + this.activity.caseBean.getUser_id(), infos);
                }
                // The form is filled before the watchers are bound in this branch.
                this.activity.fillCaseForm();
                this.activity.bindTextWatchers();
            }
        } else {
            ToastUtils.showToast(this.activity.appContext, result.getMessage());
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        LogUtils.error(AddCaseActivity.TAG, "错误信息:" + content);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        LoadingDialogUtils.dismiss();
        // Runs after every request, failure included; with case data bindTextWatchers is also
        // called from onSuccess.
        this.activity.bindTextWatchers();
    }
}
