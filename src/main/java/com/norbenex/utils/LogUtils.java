/*
 * Forwards to android.util.Log: log, debug and d write at debug level, i writes at info level and
 * error at error level, with no filtering of their own.
 */
package com.norbenex.utils;

import android.util.Log;

/**
 * Static wrappers around android.util.Log.
 */
public class LogUtils {

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
