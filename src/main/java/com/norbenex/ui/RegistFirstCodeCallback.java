/*
 * Handles the reply to a verification code request on the first registration screen. A true result
 * shows a tip toast and starts a 60-second countdown. A false result or a transport failure
 * restores the get-code button's text, enabled state and background so the user can ask again.
 * Only a false result also toasts the server message.
 */
package com.norbenex.ui;

import com.alibaba.fastjson.JSON;
import com.norbenex.R;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

class RegistFirstCodeCallback extends HttpCallback {
  final RegistFirstActivity activity;

  RegistFirstCodeCallback(final RegistFirstActivity registFirstActivity) {
    activity = registFirstActivity;
  }

  @Override
  public void onSuccess(final int statusCode, final String result) {
    super.onSuccess(statusCode, result);
    final PalmClinicResult palmClinicResult = JSON.parseObject(result, PalmClinicResult.class);
    if (palmClinicResult.isResult()) {
      ToastUtils.showToast(activity.appContext, R.string.regist_first_code_tips);
      activity.countdownSeconds = 60;
      // isCounting is cleared so that the first countdown tick records its start time in
      // preferences.
      activity.isCounting = false;
      activity.startCountdown();
    } else {
      activity.getCodeButton.setText(R.string.reigst_first_again_get_code);
      activity.getCodeButton.setEnabled(true);
      activity.getCodeButton.setBackgroundResource(R.drawable.login_btn_selector);
      ToastUtils.showToast(activity.appContext, palmClinicResult.getMessage());
    }
  }

  @Override
  public void onFailure(final Throwable e, final String errorMsg) {
    super.onFailure(e, errorMsg);
    LogUtils.log(RegistFirstActivity.TAG, "错误信息" + errorMsg);
    activity.getCodeButton.setText(R.string.reigst_first_again_get_code);
    activity.getCodeButton.setEnabled(true);
    activity.getCodeButton.setBackgroundResource(R.drawable.login_btn_selector);
  }
}
