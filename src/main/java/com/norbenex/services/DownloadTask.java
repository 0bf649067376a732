package com.norbenex.services;

/**
 * Thread whose run method calls the service's downloadApk through the binder, keeping the blocking
 * network read off the main thread.
 */
class DownloadTask extends Thread {
	

	final DownloadBinder binder;
	
	DownloadTask(DownloadBinder binder) {
		this.binder = binder;
	}

	@Override
	public void run() {
		binder.service.downloadApk();
	}
}
