/*
 * Collects text and file parameters for one request in two insertion-ordered maps, and remove
 * clears a key from both. Text pairs are turned into a URL-encoded query string by toQueryString.
 * Files are held in fileParams, which code in the same package can read because both maps are
 * package-private.
 */
package com.norbenex.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Text and file parameters of one request, in insertion order. Null text values are skipped.
 */
public class RequestParams {
	/**
	 * Putting the same key again keeps its first position but takes the new value, as
	 * LinkedHashMap does.
	 */
	final Map<String, String> urlParams = new LinkedHashMap<String, String>();
	final Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public RequestParams() {
	}

	public void put(String key, String value) {
		if (value != null) {
			urlParams.put(key, value);
		}
	}

	public void put(String key, File file) throws FileNotFoundException {
		// The file is checked when it is added, so a missing file fails here with its path as the
		// message.
		if (!file.exists()) {
			throw new FileNotFoundException(file.getPath());
		}
		fileParams.put(key, file);
	}

	public void putFile(String key, File file) throws FileNotFoundException {
		put(key, file);
	}

	public void remove(String key) {
		urlParams.remove(key);
		fileParams.remove(key);
	}

	boolean isEmpty() {
		return urlParams.isEmpty() && fileParams.isEmpty();
	}

	/**
	 * The text parameters as key=value&... , UTF-8 url-encoded.
	 */
	String toQueryString() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			// '&' goes only between pairs, e.g. a=1 and b=x y give a=1&b=x+y.
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		return sb.toString();
	}
}
