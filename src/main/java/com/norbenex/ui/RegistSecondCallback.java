/*
 * Loads the department list for the second registration screen. On a true result the info string
 * is parsed as a JSON array of Deaprt into departments, which the wheel and confirm listeners
 * read. A false result toasts the server message, and a transport failure is only logged.
 */
package com.norbenex.ui;

import com.alibaba.fastjson.JSON;
import com.norbenex.entity.Deaprt;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

class RegistSecondCallback extends HttpCallback {
  final RegistSecondActivity activity;

  RegistSecondCallback(final RegistSecondActivity registSecondActivity) {
    activity = registSecondActivity;
  }

  @Override
  public void onSuccess(final int statusCode, final String result) {
    super.onSuccess(statusCode, result);
    final PalmClinicResult palmClinicResult = JSON.parseObject(result, PalmClinicResult.class);
    if (palmClinicResult.isResult()) {
      final String info = palmClinicResult.getInfo();
      // Nothing is redrawn here; the departments list is read later by the wheel and confirm
      // listeners.
      activity.departments = JSON.parseArray(info, Deaprt.class);
    } else {
      ToastUtils.showToast(activity.appContext, palmClinicResult.getMessage());
    }
  }

  @Override
  public void onFailure(final Throwable e, final String errorMsg) {
    super.onFailure(e, errorMsg);
    LogUtils.log(RegistSecondActivity.TAG, "错误信息:" + errorMsg);
  }
}
