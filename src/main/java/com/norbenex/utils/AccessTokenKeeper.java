/*
 * Saves two values of an a_2 object to the "com_weibo_sdk_android" preferences file and reads them
 * back, under the keys "access_token" and "refresh_token". writeAccessToken stores what
 * readAccessToken later loads.
 */
package com.norbenex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.a_2;

public class AccessTokenKeeper {
	
	public static a_2 readAccessToken(Context context){
		a_2 token = new a_2();
		SharedPreferences sp = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
		// A missing key gives an empty string here and 0 on the next line, so a file that was
		// never written still returns a non-null object.
		token.a(sp.getString("access_token", ""));
		token.a(sp.getLong("refresh_token", 0L));
		LogUtils.i("AccessTokenKeeper", "--"+sp.getLong("refresh_token", 0L));
		return token;
	}
	
	/**
	 * get shared preferrence to save data 
	 * @param context
	 * @param token
	 */
	public static void writeAccessToken(Context context, a_2 token) {
		SharedPreferences pref = context.getSharedPreferences(
				"com_weibo_sdk_android", Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("access_token", token.b());
		editor.putLong("refresh_token", token.c());
		editor.commit();
	}
}
