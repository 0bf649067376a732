// Stand-in for the push SDK's JPushInterface: init, debug flag and alias/tags, kept in static fields (no network).
package cn.jpush.android.api;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
	public static boolean debugMode;
	public static boolean initialized;
	public static String alias;
	public static Set<String> tags;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	/** init */
	public static void a(Context context) {
		initialized = true;
	}

	public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags) {
		alias = newAlias;
		tags = newTags == null ? null : new LinkedHashSet<String>(newTags);
	}
}
