/*
 * Static, process-wide values shared across the app: current user id and token, an a_2 instance,
 * names and an enabled flag.
 */
package com.norbenex;

public class AppConfig
{
	public static String currentUserId = null;
	public static String currentToken = null;
	public static com.weibo.sdk.android.a_2 weiboInstance = null;
	public static String appName = "PalmClinic";
	public static String imageDirName = "bigImage";
	public static boolean enabled = true;
}
