/*
 * Handles the server reply after the case list is uploaded. On success it replaces the activity's
 * cases with the returned list, drops the two cached upload entries and refreshes the list. On
 * failure it shows the server message and hides the loading view.
 */
package com.norbenex.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norbenex.entity.Case;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.PrefsHelper;
import com.norbenex.utils.ToastUtils;

class CaseUploadCallback extends HttpCallback {

	final CaseManagerActivity activity;

	CaseUploadCallback(CaseManagerActivity caseManagerActivity) {
		this.activity = caseManagerActivity;
	}

	@Override
	public void onSuccess(int statusCode, String response) {
		// The base handler runs first, before the body is parsed.
		super.onSuccess(statusCode, response);
		PalmClinicResult result = JSON.parseObject(response,
				PalmClinicResult.class);
		// The info field holds a JSON array of Case objects. It replaces activity.cases in full,
		// not merged.
		if (result.isResult()) {
			String info = result.getInfo();
			activity.cases = JSON.parseArray(info, Case.class);
			// The cached upload data is cleared only after the server confirms, so a failed upload
			// keeps it.
			PrefsHelper
					.remove("cache_upload_case_list");
			PrefsHelper
					.remove("cache_upload_case_explain");

			activity.updateCaseList();
			LogUtils.log(CaseManagerActivity.TAG, "病历夹上传成功!");
			LogUtils.log(CaseManagerActivity.TAG, info);
		} else {
			// On this path the loading view is hidden here. On the success path it is left to
			// updateCaseList.
			ToastUtils.showToast(activity.appContext, result.getMessage());
			activity.loadingView.setVisibility(View.GONE);
		}
	}
}
