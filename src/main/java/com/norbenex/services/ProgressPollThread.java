package com.norbenex.services;

/**
 * Posts message 3 to the service's handler each second until downloadFinished is set. The flag is
 * checked before each sleep, so one last update can follow the end. An interrupt ends the loop.
 */
class ProgressPollThread extends Thread {

	final DownloadAppService service;
	
	ProgressPollThread(DownloadAppService service) {
		this.service = service;
	}

	@Override
	public void run() {
		super.run();
		try {
			while (!service.downloadFinished) {
				// 我是每间隔1秒通知更新进度条
				Thread.sleep(1000);
				service.progressHandler.sendEmptyMessage(3);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
