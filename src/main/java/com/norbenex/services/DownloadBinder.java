package com.norbenex.services;

import android.os.Binder;

/**
 * Binder returned by onBind. Its startDownload method resets progress, shows the notification, and
 * then runs downloadApk on a new DownloadTask thread.
 */
public class DownloadBinder extends Binder {
	
	final DownloadAppService service;

	public DownloadBinder(DownloadAppService service) {
		this.service = service;
	}
	
	/** 开始下载任务 **/
	public void startDownload() {
		service.progress = 0;
		service.showNotification();
		new DownloadTask(this).start();
	}
}
