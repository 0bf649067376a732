package com.norbenex.http;

/**
 * Hooks of one HttpClient call, all run on the main thread: onStart, then onSuccess (2xx) or
 * onFailure, then onFinish. Every hook does nothing unless overridden.
 */
public class HttpCallback {

	public HttpCallback() {
	}

	public void onStart() {
	}

	public void onSuccess(int statusCode, String content) {
		onSuccess(content);
	}

	public void onSuccess(String content) {
	}

	public void onFailure(Throwable error, String content) {
	}

	public void onFinish() {
	}
}
