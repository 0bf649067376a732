/*
 * Handles the server reply to a crash-log upload and deletes both local crash files only when the
 * parsed result reports success.
 */
package com.norbenex.app;

import com.alibaba.fastjson.JSON;
import com.norbenex.http.HttpCallback;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.utils.LogUtils;

import java.io.File;

class CrashUploadCallback extends HttpCallback {
	final NorbenexApp app;
	private final File clientFile;
	private final File serviceFile;

	CrashUploadCallback(final NorbenexApp app, final File clientFile, final File serviceFile) {
		this.app = app;
		this.clientFile = clientFile;
		this.serviceFile = serviceFile;
	}

	@Override
	public void onSuccess(final int responseCode, final String returnValue) {
		super.onSuccess(responseCode, returnValue);
		final PalmClinicResult result = JSON.parseObject(returnValue, PalmClinicResult.class);
		// On a failed result the files stay on disk, so the upload is tried again on the next app
		// start.
		if (result.isResult()) {
			// 删除掉
			if (clientFile.exists()) {
				clientFile.delete();
			}
			if (serviceFile.exists()) {
				serviceFile.delete();
			}
			LogUtils.log(NorbenexApp.TAG, "文件删除成功");
		}
	}
}
