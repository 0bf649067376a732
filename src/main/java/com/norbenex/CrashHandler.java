/*
 * Catches uncaught exceptions process-wide, writes a crash report and ends the app. init must run
 * first: it stores the context later used for package info and the toast, saves the previous
 * default handler and registers this one. On a crash, package and device details plus the full
 * cause chain go to a file in the directory StorageUtils.getDownloadDir returns, a toast thread
 * starts, and the process is killed after a three-second pause.
 */
package com.norbenex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.norbenex.utils.LogUtils;
import com.norbenex.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

@SuppressLint("SimpleDateFormat")
public class CrashHandler implements Thread.UncaughtExceptionHandler
{
	Context context;
	private static CrashHandler instance = new CrashHandler();// 唯一的单例模式
	/**
	 * Handler that was the default before init; it is called only when handleException returns
	 * false.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	/**
	 * Filled by collectDeviceInfo; entries persist between calls and each key is overwritten, so a
	 * report shows the latest values.
	 */
	private Map<String, String> deviceInfo = new HashMap<String, String>();
	private CrashHandler()
	{
	}

	public static CrashHandler getInstance()
	{
		return instance;
	}

	private boolean handleException(Throwable ex)
	{
		if (ex == null)
		{
			return false;
		}
		else
		{
			collectDeviceInfo(context);
			writeCrashReport(ex);
			CrashToastThread toastThread = new CrashToastThread(this);
			toastThread.start();
			return true;
		}
	}

	/**
	 * The key=value lines come first, then the stack trace of the exception and of each cause in
	 * turn. The file is written only when storage is mounted, yet the name is returned whenever
	 * nothing throws; null follows a logged failure.
	 */
	private String writeCrashReport(Throwable ex)
	{
		StringBuffer sb = new StringBuffer();
		Iterator<Entry<String, String>> iterator = deviceInfo.entrySet()
				.iterator();
		while (iterator.hasNext())
		{
			Entry<String, String> entry = iterator.next();
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}

		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		while (cause != null)
		{
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		sb.append(writer.toString());
		try
		{
			String filename = "ClientCrash.txt";
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)
					&& StorageUtils.isExternalMounted())
			{
				File collectDir = new File(StorageUtils.getDownloadDir(),
						filename);
				if (!collectDir.exists())
				{
					collectDir.createNewFile();
				}
				// The stream is not opened in append mode, so each crash replaces the previous
				// report.
				FileOutputStream fos = new FileOutputStream(collectDir);
				fos.write(sb.toString().getBytes());
				LogUtils.log("CrashHandler", sb.toString());
				fos.close();
			}
			return filename;
		}
		catch (Exception e)
		{
			Log.e("CrashHandler", "an error occured while writing file...", e);
		}
		return null;
	}

	public void init(Context context)
	{
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public void collectDeviceInfo(Context ctx)
	{
		try
		{
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null)
			{
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
				deviceInfo.put("the->time", dateFormat.format(new Date()));
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Log.e("CrashHandler",
					"an error occured when collect package info", e);
		}

		// Reads each static field of Build by reflection; a field whose value is null throws on
		// toString and is only logged, so it is left out of the map.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields)
		{
			try
			{
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
			}
			catch (Exception e)
			{
				Log.e("CrashHandler", "an error occured when collect crash info", e);
			}
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		// Delegates only when handleException returns false, which happens just for a null
		// throwable, and a previous handler exists; otherwise this process ends itself.
		if (!handleException(ex) && defaultHandler != null)
		{
			defaultHandler.uncaughtException(thread, ex);
		}
		else
		{
			try
			{
				// The pause gives the toast thread time to show its message before the process is
				// killed.
				Thread.sleep(3000);
			}
			catch (InterruptedException e)
			{
				Log.e("CrashHandler", "error : ", e);
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			// 退出程序
			System.exit(1);
		}
	}
}
