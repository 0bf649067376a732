/*
 * Handles the server reply to a patient request made from the QR-code patient detail screen, and
 * shows a loading dialog while the request runs. For a new patient, a successful reply closes the
 * screen when verifyType is "confirm" and otherwise shows a message dialog. For an existing
 * patient, a successful reply closes the screen after a success toast. A false result only shows
 * the server message as a toast.
 */
package com.norbenex.ui;

import com.alibaba.fastjson.JSON;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

class PatientDetailQrCallback extends HttpCallback {
  final PatientDeatilByTwoDimensionalCodeActivity activity;

  PatientDetailQrCallback(final PatientDeatilByTwoDimensionalCodeActivity patientDeatilByTwoDimensionalCodeActivity) {
    activity = patientDeatilByTwoDimensionalCodeActivity;
  }

  @Override
  public void onStart() {
    super.onStart();
    LoadingDialogUtils.showLoading(activity);
  }

  @Override
  public void onSuccess(final int statusCode, final String result) {
    super.onSuccess(statusCode, result);
    // The loading dialog is dismissed here and in onFailure, because onFinish only calls super.
    LoadingDialogUtils.dismissLoading();
    final PalmClinicResult palmClinicResult = JSON.parseObject(result, PalmClinicResult.class);
    // A false result leaves the screen open.
    if (palmClinicResult.isResult()) {
      if (activity.patient.isVerify_is_new()) {
        if (activity.verifyType.equals("confirm")) {
          ToastUtils.showToast(activity.appContext, "成功添加患者到患者管理中!");
          activity.finish();
        } else {
          LoadingDialogUtils.showMessageDialog(activity, "您确定忽略该患者，不接收他成为您的付费用户?");
        }
      } else {
        ToastUtils.showToast(activity.appContext, "添加标签成功!");
        activity.finish();
      }

    } else {
      ToastUtils.showToast(activity.appContext, palmClinicResult.getMessage());
    }
  }

  @Override
  public void onFailure(final Throwable e, final String errorMsg) {
    super.onFailure(e, errorMsg);
    LogUtils.log(PatientDeatilByTwoDimensionalCodeActivity.TAG, "错误信息:" + errorMsg);
    LoadingDialogUtils.dismissLoading();
  }

  @Override
  public void onFinish() {
    super.onFinish();
  }
}
