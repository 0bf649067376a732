/*
 * Downloads an update APK from a fixed URL into the storage download directory and shows an
 * ongoing notification while it runs. The service shares its package-visible fields with
 * DownloadBinder, DownloadTask, ProgressPollThread and DownloadHandler. The order of use is fixed:
 * onCreate sets the notification manager and file name, then startDownload shows the notification,
 * and only then is downloadApk run on a worker thread. During the download a poller posts message
 * 3 each second, and the loop posts 1 when it finishes or 2 when it fails. The handler turns these
 * messages into notification updates, an install prompt or a stop.
 */
package com.norbenex.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.norbenex.R;
import com.norbenex.ui.HomeTabHostActivity;
import com.norbenex.utils.PrefsHelper;
import com.norbenex.utils.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 
 * App的升级更新
 * 
 */

@SuppressLint("HandlerLeak")
public class DownloadAppService extends Service {

	/**
	 * This is a percent from 0 to 100, written by the download thread and read by the handler when
	 * it draws the bar.
	 */
	int progress;
	String downloadDir;
	String apkFileName;
	Notification notification;
	/**
	 * This flag ends both the download loop and the poll thread. It is set by the loop at the end
	 * of the stream or at 100%, and by onDestroy.
	 */
	boolean downloadFinished;
	PendingIntent installIntent;
	/**
	 * The handler is created while the service is constructed on the main thread, so messages sent
	 * from worker threads are handled there.
	 */
	Handler progressHandler = new DownloadHandler(this);
	NotificationManager notificationManager;
	private String doctorVersion;

	private Context serviceContext = this;

	/** 获取Binder对象 **/
	private DownloadBinder binder = new DownloadBinder(this);

	/***
	 * 显示下载通知
	 */
	final void showNotification() {
		int icon = R.drawable.dor_icon;
		CharSequence tickerText = "开始下载掌上好医诊所";
		long when = System.currentTimeMillis();
		// The handler's cases 1 and 3 read this notification, so it must exist before the worker
		// thread starts.
		notification = new Notification(icon, tickerText, when);
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		RemoteViews notificationView = new RemoteViews(serviceContext.getPackageName(),
				R.layout.download_notification_layout);
		notificationView.setTextViewText(R.id.download_cotent, getString(R.string.app_name));
		notification.contentView = notificationView;
		Intent notificationIntent = new Intent(this, HomeTabHostActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(serviceContext, 0, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
		// Id 0 is reused by every later notify, so each update replaces this notification.
		notificationManager.notify(0, notification);
	}

	/***
	 * 进行下载操作
	 */
	final void downloadApk() {
		try {
			downloadFinished = false;
			String status = Environment.getExternalStorageState();
			// If storage is not mounted, nothing is downloaded and no handler message is sent.
			if (status.equals(Environment.MEDIA_MOUNTED)) {
				downloadDir = StorageUtils.getDownloadDir().getAbsolutePath();
				URL url = new URL("http://www.downloads.example/download");
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.connect();
				// The length is -1 when the server sends none. In that case progress goes negative
				// and never reaches 100, so only the end of the stream stops the loop.
				int length = connection.getContentLength();
				InputStream is = connection.getInputStream();
				File fileDir = new File(downloadDir);
				if (!fileDir.exists()) {
					// mkdir creates only the last directory in the path.
					fileDir.mkdir();
				}
				File apkFile = new File(downloadDir, apkFileName);
				FileOutputStream fos = new FileOutputStream(apkFile);
				int count = 0;
				byte bytes[] = new byte[8192];
				// 开始轮询进度
				new ProgressPollThread(this).start();
				while (!downloadFinished) {
					// 读取字节数据
					int readNumber = is.read(bytes);
					// The stream ends before 100%: the whole file when the server sent no length, else a cut-off one.
					if (readNumber == -1) {
						progressHandler.sendEmptyMessage(length < 0 ? 1 : 2);
						downloadFinished = true;
						break;
					}
					// 累加数据
					count += readNumber;
					// 计算进度
					progress = (int) (((float) count / length) * 100);
					if (progress == 100) {
						progressHandler.sendEmptyMessage(1);
						downloadFinished = true;
					}
					// On the chunk that hits 100%, the loop still writes this chunk before the
					// flag ends it.
					fos.write(bytes, 0, readNumber);
				}
				fos.close();
				is.close();
			}
		} catch (MalformedURLException e) {
			// Every failure path sends 2, which makes the handler stop the service.
			progressHandler.sendEmptyMessage(2);
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			progressHandler.sendEmptyMessage(2);
			e.printStackTrace();
		} catch (IOException e) {
			progressHandler.sendEmptyMessage(2);
			e.printStackTrace();
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// 获取要下载的App的Name
		doctorVersion = PrefsHelper.getString("extra_doctor_version");
		// For example, a stored version of "2.1" gives "haoyidr_v2.1.apk". The handler rebuilds
		// the path from downloadDir and this field.
		apkFileName = "haoyidr_v" + doctorVersion + ".apk";
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 销毁就不在继续轮询
		downloadFinished = true;
	}

}
