/*
 * Groups static helpers for the installed package's version info, screen density, time text and
 * input formats. None of them keeps state, and the version getters return 0 or an empty string
 * when the package lookup fails.
 */
package com.norbenex.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Version info of the installed package, dp conversion, "mm:ss" times and input checks.
 */
public class VersionUtils {

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Records the running version under its own key; "versionCode" stays GuideActivity's, so the
	 * guide still shows after an upgrade.
	 */
	public static void saveVersionCode(Context context) {
		// Stores 0 if the lookup failed.
		PrefsHelper.putInt("lastVersionCode", getVersionCode(context));
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel, e.g. 3 dp at density 1.5 gives
		// 4.5 + 0.5 = 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dpToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	/**
	 * seconds -> "mm:ss"
	 */
	public static String formatTime(long seconds) {
		// e.g. 125 gives 02:05; minutes are not capped, so 6000 gives 100:00.
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	public static String formatDuration(long seconds) {
		return formatTime(seconds);
	}

	public static boolean isEmail(String email) {
		// The domain needs at least one dot, so a@b fails; a null argument throws
		// NullPointerException.
		return email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/**
	 * 15 digits, or 17 digits followed by a digit or X.
	 */
	public static boolean isValidIdCard(String idCard) {
		// A lowercase x is also accepted, and only length and characters are checked.
		return idCard.matches("^(\\d{15}|\\d{17}[\\dXx])$");
	}

	/**
	 * Chinese characters only.
	 */
	public static boolean isValidName(String name) {
		return name.matches("^[\\u4e00-\\u9fa5]+$");
	}
}
