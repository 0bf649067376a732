// Stand-in for the Weibo SDK's Utility (obfuscated name a.b): parses a URL's query and fragment parameters.
package com.weibo.sdk.android.a;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class b {
	/** parseUrl: query then fragment parameters, decoded. */
	public static Bundle a(String url) {
		Bundle values = new Bundle();
		int hash = url.indexOf('#');
		String rest = hash < 0 ? url : url.substring(0, hash);
		int question = rest.indexOf('?');
		if (question >= 0) {
			putParams(values, rest.substring(question + 1));
		}
		if (hash >= 0) {
			putParams(values, url.substring(hash + 1));
		}
		return values;
	}

	private static void putParams(Bundle values, String params) {
		for (String pair : params.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			values.putString(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
