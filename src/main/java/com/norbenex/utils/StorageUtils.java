/*
 * Resolves app folders on external storage under a root named after AppConfig.appName, creating
 * each folder on demand.
 */
package com.norbenex.utils;

import android.os.Environment;

import com.norbenex.AppConfig;

import java.io.File;

public class StorageUtils {
	private static String baseDirName = "";
	private static String voiceDirName = "voice";
	private static String downloadDirName = "downlaod";
	private static String rootPath = null;

	/**
	 * Recomputes rootPath on every call; the getters call it first, so rootPath is set before they
	 * read it.
	 */
	public static boolean ensureMounted() {
		boolean check = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			rootPath = Environment.getExternalStorageDirectory().getPath()
					+ "/" + AppConfig.appName + "/";
			check = true;
		}
		return check;
	}

	/**
	 * Each of the three getters returns null when storage is not mounted, and calls mkdirs only
	 * when the folder is missing.
	 */
	public static File getDownloadDir() {
		File dir = null;
		if (ensureMounted()) {
			dir = new File(rootPath, downloadDirName);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		return dir;
	}

	public static File getVoiceDir() {
		File dir = null;
		if (ensureMounted()) {
			dir = new File(rootPath, voiceDirName);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		return dir;
	}

	public static File getRootDir() {
		File dir = null;
		if (ensureMounted()) {
			dir = new File(rootPath, baseDirName);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		return dir;
	}

	/**
	 * Same mount check as ensureMounted, without touching rootPath.
	 */
	public static boolean isExternalMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
}
