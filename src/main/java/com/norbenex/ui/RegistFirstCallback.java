/*
 * Handles the reply to the first registration step. A loading dialog is shown in onStart and
 * dismissed in onFinish rather than in the success or failure handlers. A true result opens
 * RegistSecondActivity with the activity's phone number under the "phone" key. A false result
 * toasts the server message, and a transport failure is only logged.
 */
package com.norbenex.ui;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

class RegistFirstCallback extends HttpCallback {
  final RegistFirstActivity activity;

  RegistFirstCallback(final RegistFirstActivity registFirstActivity) {
    activity = registFirstActivity;
  }

  @Override
  public void onStart() {
    super.onStart();
    LoadingDialogUtils.showLoading(activity);
  }

  @Override
  public void onSuccess(final int statusCode, final String result) {
    super.onSuccess(statusCode, result);
    final PalmClinicResult palmClinicResult = JSON.parseObject(result, PalmClinicResult.class);
    if (palmClinicResult.isResult()) {
      final Intent intent = new Intent(activity, RegistSecondActivity.class);
      final Bundle bundle = new Bundle();
      bundle.putString("phone", activity.phone);
      intent.putExtras(bundle);
      // The first screen is not finished here, so it stays on the back stack beneath the second
      // step.
      activity.startActivity(intent);
    } else {
      ToastUtils.showToast(activity.appContext, palmClinicResult.getMessage());
    }
  }

  @Override
  public void onFailure(final Throwable e, final String errorMsg) {
    super.onFailure(e, errorMsg);
    LogUtils.log(RegistFirstActivity.TAG, "错误信息:" + errorMsg);
  }

  @Override
  public void onFinish() {
    super.onFinish();
    LoadingDialogUtils.dismissLoading();
  }
}
