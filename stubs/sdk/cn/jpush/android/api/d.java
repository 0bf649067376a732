// Stand-in for the push SDK's obfuscated JPushInterface name: the broadcast action/extra keys and setAliasAndTags.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class d {
	public static final String a_3 = "cn.jpush.android.intent.REGISTRATION";
	public static final String b = "cn.jpush.android.intent.UNREGISTRATION";
	public static final String e_2 = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String f = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String g = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String j = "cn.jpush.android.REGISTRATION_ID";
	public static final String p_2 = "cn.jpush.android.MESSAGE";
	public static final String t = "cn.jpush.android.NOTIFICATION_ID";
	public static final String s = "cn.jpush.android.EXTRA";

	/** setAliasAndTags */
	public static void a(Context context, String alias, Set<String> tags) {
		JPushInterface.setAliasAndTags(context, alias, tags);
	}
}
