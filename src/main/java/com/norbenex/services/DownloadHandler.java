package com.norbenex.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.norbenex.R;
import com.norbenex.utils.LogUtils;

import java.io.File;
import java.util.Arrays;

/**
 * Runs on the main thread and acts on the codes the download sends. Code 1 means complete: the APK
 * is checked against this app's package name and signatures. If it fails, the file is deleted and
 * the service stops. If it passes, the notification becomes a tap-to-install prompt. Code 2, and
 * any unknown code, stops the service. Code 3 redraws the progress text and bar from
 * service.progress.
 */
class DownloadHandler extends Handler {

	final DownloadAppService service;

	DownloadHandler(DownloadAppService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 下载完成
			LogUtils.log("---------", service.progress + "");
			File apkFile = new File(service.downloadDir, service.apkFileName);
			if (!isSignedLikeThisApp(apkFile)) {
				apkFile.delete();
				service.stopSelf();
				break;
			}
			Uri uri = Uri.fromFile(apkFile);
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
			// The intent uses ACTION_VIEW with the APK MIME type, so tapping the notification
			// hands the file to the package installer.
			service.installIntent = PendingIntent.getActivity(service, 0, installIntent, 0);
			// Replacing the ongoing flag with auto-cancel lets the user dismiss the notification,
			// and it clears when tapped.
			service.notification.flags = Notification.FLAG_AUTO_CANCEL;
			service.notification.contentIntent = service.installIntent;
			service.notification.contentView.setTextViewText(R.id.download_cotent, "下载成功,点击安装。");
			service.notification.contentView.setProgressBar(R.id.download_progress, 100, 100, false);
			service.notificationManager.notify(0, service.notification);
			service.stopSelf();
			break;
		case 2:
			// 出现异常
			service.stopSelf();
			break;
		case 3:
			// 更新进度条
			RemoteViews contentView = service.notification.contentView;
			// For example, progress 42 shows "42%" and fills the bar to 42 of 100.
			contentView.setTextViewText(R.id.download_rate, service.progress + "%");
			contentView.setProgressBar(R.id.download_progress, 100, service.progress, false);
			service.notificationManager.notify(0, service.notification);
			break;
		default:
			service.stopSelf();
			break;
		}
	}

	private boolean isSignedLikeThisApp(File apkFile) {
		PackageManager pm = service.getPackageManager();
		// getPackageArchiveInfo returns null when the file cannot be parsed as a package.
		PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !service.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(service.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the arrays element by element. The archive must carry the
			// same signatures as the installed app, in the same order.
			return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
