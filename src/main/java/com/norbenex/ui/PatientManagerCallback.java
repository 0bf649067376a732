/*
 * Parses the patient list reply for the patient manager screen. On a true result the info string
 * becomes a list of patients, which showPatients then renders. On a false result or a transport
 * failure the loading view is hidden and loadFailed runs, and only the false result also toasts
 * the server message.
 */
package com.norbenex.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.entity.Patient;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

class PatientManagerCallback extends HttpCallback {
  final PatientManagerActivity activity;

  PatientManagerCallback(final PatientManagerActivity patientManagerActivity) {
    activity = patientManagerActivity;
  }

  @Override
  public void onSuccess(final int statusCode, final String result) {
    super.onSuccess(statusCode, result);
    final PalmClinicResult palmClinicResult = JSON.parseObject(result, PalmClinicResult.class);
    if (palmClinicResult.isResult()) {
      final String info = palmClinicResult.getInfo();
      // fetchedPatients is overwritten with this reply's list before showPatients is called.
      activity.fetchedPatients = JSON.parseArray(info, Patient.class);
      activity.showPatients();
    } else {
      ToastUtils.showToast(activity.appContext, palmClinicResult.getMessage());
      activity.loadingView.setVisibility(View.GONE);
      activity.loadFailed();
    }
  }

  @Override
  public void onFailure(final Throwable e, final String errorMsg) {
    super.onFailure(e, errorMsg);
    LogUtils.log(PatientManagerActivity.TAG, "错误信息:" + errorMsg);
    activity.loadingView.setVisibility(View.GONE);
    activity.loadFailed();
  }
}
