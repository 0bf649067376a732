/*
 * Static wrapper over one private preferences file named by AppConfig.appName. init must run
 * before any other call, or the null prefs and editor fields throw. Every put commits
 * synchronously. Each getter returns a fixed default for a missing key: -1 for numbers, an empty
 * string, or false.
 */
package com.norbenex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.norbenex.AppConfig;

public class PrefsHelper {
	private static SharedPreferences prefs = null;
	private static SharedPreferences.Editor editor = null;

	public static void init(Context ctx) {
		prefs = ctx.getSharedPreferences(AppConfig.appName, Context.MODE_PRIVATE);

		// This one editor is kept and reused by every put and by remove.
		editor = prefs.edit();
	}

	public static void putInt(String key, int val) {
		editor.putInt(key, val).commit();
	}

	public static void putLong(String key, long val) {
		editor.putLong(key, val).commit();
	}

	public static void putString(String key, String val) {

		editor.putString(key, val).commit();
	}

	public static void putBoolean(String key, boolean val) {
		editor.putBoolean(key, val).commit();
	}

	public static int getInt(String key) {
		return prefs.getInt(key, -1);
	}
	public static String getString(String key) {
		return prefs.getString(key, "");
	}
	public static Long getLong(String key) {
		return prefs.getLong(key, -1);
	}

	public static Boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public static void remove(String key){
		editor.remove(key);
		editor.commit();
	}
}
