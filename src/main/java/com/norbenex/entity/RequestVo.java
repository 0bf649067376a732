/*
 * Bundles one request's inputs in public fields: context, URL, parameters, upload files, a post
 * flag and session ID.
 */
package com.norbenex.entity;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

public class RequestVo {
	public Context context;
	public String requestUrl;
	public HashMap<String, String> requestDataMap;
	public UpLoadFile upFile;
	public List<UpLoadFile> upFileList;
	public boolean isPost;
	public String PHPSESSID;
}
