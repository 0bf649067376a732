/*
 * Handles the reply that lists a patient's phone inquiry records. On a true result the info string
 * is parsed as a JSON array of PhoneInquiry into fetchedRecords, and then refreshList runs. A
 * false result toasts the server message. Both a false result and a transport failure hide the
 * loading view and call loadFailed.
 */
package com.norbenex.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.entity.PhoneInquiry;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

class PatientRecordPhoneCallback extends HttpCallback {
  final PatientRecordPhoneActivity activity;

  PatientRecordPhoneCallback(final PatientRecordPhoneActivity patientRecordPhoneActivity) {
    activity = patientRecordPhoneActivity;
  }

  @Override
  public void onSuccess(final int statusCode, final String result) {
    super.onSuccess(statusCode, result);
    final PalmClinicResult palmClinicResult = JSON.parseObject(result, PalmClinicResult.class);
    if (palmClinicResult.isResult()) {
      final String info = palmClinicResult.getInfo();
      // The records are stored before refreshList runs, so that method works on this reply's page.
      activity.fetchedRecords = JSON.parseArray(info, PhoneInquiry.class);
      activity.refreshList();
    } else {
      ToastUtils.showToast(activity.appContext, palmClinicResult.getMessage());
      activity.loadingView.setVisibility(View.GONE);
      activity.loadFailed();
    }
  }

  @Override
  public void onFailure(final Throwable e, final String errorMsg) {
    super.onFailure(e, errorMsg);
    LogUtils.log(PatientRecordPhoneActivity.LOG_TAG, "错误信息:" + errorMsg);
    activity.loadingView.setVisibility(View.GONE);
    activity.loadFailed();
  }
}
