/*
 * Handles the phone inquiry list reply. On a true result, the "dial_list" array inside the info
 * object becomes newInquiries, the list is refreshed, and the whole result is passed on so the
 * service status can be updated. A false result toasts the message and hides the loading view. A
 * transport failure also hides the loading view and calls loadFailed, which the false-result
 * branch does not.
 */
package com.norbenex.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.entity.PhoneInquiry;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PhoneInquiryCallback extends HttpCallback {
  final PhoneInquiryActivity activity;

  PhoneInquiryCallback(final PhoneInquiryActivity phoneInquiryActivity) {
    activity = phoneInquiryActivity;
  }

  @Override
  public void onSuccess(final int statusCode, final String result) {
    super.onSuccess(statusCode, result);
    try {
      final PalmClinicResult palmClinicResult = JSON.parseObject(result, PalmClinicResult.class);
      if (palmClinicResult.isResult()) {
        final String info = palmClinicResult.getInfo();
        // Here info is a JSON object, and the list sits under "dial_list". The whole result then
        // goes to updateServiceStatus.
        final JSONObject jo = new JSONObject(info);
        activity.newInquiries = JSON.parseArray(jo.getString("dial_list"), PhoneInquiry.class);
        activity.refreshList();
        activity.updateServiceStatus(palmClinicResult);
      } else {
        ToastUtils.showToast(activity.appContext, palmClinicResult.getMessage());
        activity.loadingView.setVisibility(View.GONE);
      }
    } catch (final JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onFailure(final Throwable e, final String errorMsg) {
    super.onFailure(e, errorMsg);
    LogUtils.log(PhoneInquiryActivity.LOG_TAG, "错误信息:" + errorMsg);
    activity.loadingView.setVisibility(View.GONE);
    activity.loadFailed();
  }
}
