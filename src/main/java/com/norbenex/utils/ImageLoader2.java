/*
 * Loads a bitmap for a URL through three tiers: a soft-reference memory cache, the disk cache
 * under the storage root, and a download run on the shared executor. loadBitmap answers from the
 * first two synchronously through the callback and returns the bitmap. For a download it returns
 * null; BitmapLoadTask later writes the file, fills memoryCache and reports through a
 * BitmapResultHandler. Disk hits are decoded at half size.
 */
package com.norbenex.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

@SuppressLint("HandlerLeak") public class ImageLoader2 {
	private static ImageLoader2 instance = null;
	public static ImageFileNameGenerator fileNameGenerator = ImageFileNameGenerator.getInstance();
	private final String TAG = ImageLoader2.class.getName();
	/**
	 * Filled by BitmapLoadTask on the executor thread and read by loadBitmap on the caller's
	 * thread. An entry whose bitmap was reclaimed or was null is treated as a miss.
	 */
	public Map<String, SoftReference<Bitmap>> memoryCache = new HashMap<String, SoftReference<Bitmap>>();
	private ExecutorService executor = ConfigManager.getInstance().getExecutor();
	private File cacheDir = StorageUtils.getRootDir();
	/**
	 * When false, both the memory lookup and the disk lookup are skipped, and every call downloads
	 * again.
	 */
	private boolean useMemoryCache = true;

	public static ImageLoader2 getInstance() {
		if (instance == null)
			instance = new ImageLoader2();
		return instance;
	}

	public ImageLoader2() {
	}

	public Bitmap loadBitmap(final String url, BitmapCallback callback) {
		Bitmap bitmap = null;
		if (memoryCache.containsKey(url) && useMemoryCache) { // 内存缓存
			SoftReference<Bitmap> reference = memoryCache.get(url);
			if (reference.get() != null) { //如果内存中已经存在，直接返回
				bitmap = reference.get();
				callback.onBitmapLoaded(bitmap);
				return bitmap;
			}
		}

		// The full-size decode serves only as an existence test; the callback receives the
		// half-size copy. Disk hits are not put into memoryCache.
		if (!(BitmapFileUtils.loadBitmap(url) == null) && useMemoryCache) { // 磁盘缓存
			bitmap = BitmapFileUtils.loadSampledBitmap(url);
			callback.onBitmapLoaded(bitmap);
		} else { // 不存在则下载
			// Created on the calling thread, so the callback later runs on that thread's looper,
			// and the calling thread must have one.
			BitmapResultHandler handler = new BitmapResultHandler(this, callback);
			executor.submit(new BitmapLoadTask(this, url, handler));
		}
		return bitmap;
	}

	public void setUseMemoryCache(boolean useMemoryCache) {
		this.useMemoryCache = useMemoryCache;
	}

	/**
	 * Saves the url's bytes in cacheDir under the generated name. Any exception makes it return
	 * false, and closes and deletes what was written.
	 */
	public boolean downloadImage(String imageUrl) {
		boolean success = false;
		String fileName = fileNameGenerator.generate(imageUrl);
		File curFile = null;
		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		try {
			LogUtils.d(TAG,"从网络加载数据:"+imageUrl);
			URL url = new URL(imageUrl);
			// Creates the root directory on the first download so the FileOutputStream below can
			// be opened.
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			curFile = new File(cacheDir, fileName);
			inputStream = (InputStream) url.getContent();
			BufferedInputStream bufferInStream = new BufferedInputStream(inputStream, 4 * 1024);
			outputStream = new FileOutputStream(curFile);
			byte[] buffer = new byte[1024];
			while (true) {
				int length = bufferInStream.read(buffer);
				if (length == -1) {
					break;
				}
				outputStream.write(buffer, 0, length);
			}
			outputStream.flush();
			outputStream.close();
			bufferInStream.close();
			inputStream.close();
			// Set only after every stream has been flushed and closed without an exception.
			success = true;

		} catch (Exception e) {
			e.printStackTrace();
			FileUtils.dropPartial(inputStream, outputStream, curFile);
		}
		return success;
	}
}
