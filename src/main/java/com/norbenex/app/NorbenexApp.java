/*
 * Sets up the application on start in a fixed order. It stores the application context, starts
 * push, initialises preferences, installs the crash handler and uploads any saved crash files,
 * then configures the image loader. Crash upload reads the device id, both crash text files and
 * the stored phone number, and posts them only when the network is available.
 */
package com.norbenex.app;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;

import com.norbenex.CrashHandler;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.utils.ImageFileNameGenerator;
import com.norbenex.utils.FileUtils;
import com.norbenex.utils.PrefsHelper;
import com.norbenex.utils.StorageUtils;
import com.norbenex.utils.VersionUtils;
import com.nostra13.universalimageloader.cache.disc.impl.FileCountLimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;

public class NorbenexApp extends Application {

	/**
	 * Set in onCreate before any helper runs, because initSdk and uploadCrashFiles read it.
	 */
	public static Context appContext;

	static final String TAG = NorbenexApp.class.getName();

	public static void initImageLoader(final Context context) {
		final ImageLoaderConfiguration config;

		if (StorageUtils.ensureMounted()) {
			// 存在SD卡
			final File cacheDir = StorageUtils.getRootDir();

			// 52428800 bytes is 50 × 1024 × 1024, a 50 MB limit, combined with the file-name
			// generator used for the cache file names.
			final FileCountLimitedDiscCache cache = new FileCountLimitedDiscCache(cacheDir, ImageFileNameGenerator.getInstance(), 52428800);

			// Disc copies are scaled to at most 480 by 854 pixels and saved as JPEG at quality 75,
			// with a 2 MB (2 × 1024 × 1024) LRU memory cache.
			config = new ImageLoaderConfiguration.Builder(context)
					.discCacheExtraOptions(480, 854, Bitmap.CompressFormat.JPEG, 75, null).denyCacheImageMultipleSizesInMemory()
					.memoryCache(new LruMemoryCache(2 * 1024 * 1024)).memoryCacheSize(2 * 1024 * 1024)
					.discCacheFileCount(150).discCache(cache).discCacheFileNameGenerator(ImageFileNameGenerator.getInstance())
					.build();
		} else {
			// 没有SD卡
			config = new ImageLoaderConfiguration.Builder(context)
					.discCacheExtraOptions(480, 854, Bitmap.CompressFormat.JPEG, 75, null).denyCacheImageMultipleSizesInMemory()
					.memoryCache(new LruMemoryCache(2 * 1024 * 1024)).memoryCacheSize(2 * 1024 * 1024)
					.discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
					.discCacheFileNameGenerator(ImageFileNameGenerator.getInstance()).build();
		}

		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	private void initSdk() {
		PrefsHelper.init(appContext);

	}

	private void checkCrashFiles() {
		// The crash handler is installed before the old crash files are checked, so crashes in the
		// rest of startup are also recorded.
		CrashHandler.getInstance().init(getApplicationContext());
		final File clientFile = new File(StorageUtils.getDownloadDir(), "ClientCrash.txt");
		final File serviceFile = new File(StorageUtils.getDownloadDir(), "ServerCrash.txt");
		// Either file is enough to trigger an upload; a file that is missing is sent as empty
		// content.
		if (clientFile.exists() || serviceFile.exists()) {
			uploadCrashFiles();
		}
	}

	private void uploadCrashFiles() {
		final RequestParams params = new RequestParams();

		String uCode = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
		// getDeviceId can return null, which is sent as an empty string.
		uCode = uCode == null ? "" : uCode;
		String clientContent = "";
		String severContent = "";
		final File clientFile = new File(StorageUtils.getDownloadDir(), "ClientCrash.txt");
		final File serviceFile = new File(StorageUtils.getDownloadDir(), "ServerCrash.txt");
		try {
			// If reading the client file throws, the server file is not read and is sent as empty
			// content.
			clientContent = (clientFile.exists()) ? FileUtils.readFile(clientFile) : "";
			severContent = (serviceFile.exists()) ? FileUtils.readFile(serviceFile) : "";
		} catch (final IOException e) {
			e.printStackTrace();
		}
		params.put("exception_ucode", uCode);
		params.put("exception_content", clientContent);
		params.put("server_exception", severContent);
		params.put("exception_type", "doctor_android");
		params.put("exception_app_version", VersionUtils.getVersionName(getApplicationContext()));
		// Only when a username is stored is the doctor_mobile value attached, under the username
		// key.
		if (!PrefsHelper.getString("username").equals("")) {
			params.put("username", PrefsHelper.getString("doctor_mobile"));
		}
		// With no network nothing is sent, and the files are kept for a later launch.
		if (HttpClient.isNetworkAvailable(appContext)) {
			HttpClient.request("https://www.app.example/mobile/index.php?r=ApiDoctor/Android/UserCenter/ExceptionRecord", params,
					new CrashUploadCallback(this, clientFile, serviceFile));
		}

	}

	@Override
	public void onCreate() {
		super.onCreate();// 初始化应用上下文
		// Must come before initSdk and checkCrashFiles, which depend on appContext and
		// PrefsHelper.
		appContext = getApplicationContext();

		JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
		JPushInterface.a(this);
		initSdk();
		checkCrashFiles();

		initImageLoader(appContext);
	}

}
