/*
 * Builds a web-page share message with a title, a description and a thumbnail from the dor_icon
 * drawable, and hands it to the WeChat SDK object in the static api field, which registerApp
 * reassigns on each construction and each share.
 */
package com.norbenex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norbenex.R;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.b;
import com.tencent.mm.sdk.openapi.d;
import com.tencent.mm.sdk.openapi.e;

public class WeChatShare {
	public static b api;
	private Context context;

	public WeChatShare(Context context) {
		this.context = context;
		registerApp();
	}

	/**
	 * Appends the current time in milliseconds to prefix, or returns the time alone for null; with
	 * prefix "text" at 12345 ms it yields "text12345".
	 */
	public static String appendTimestamp(String prefix) {
		if (prefix == null)
			return String.valueOf(System.currentTimeMillis());
		else
			return new StringBuilder(String.valueOf(prefix))
					.append(System.currentTimeMillis()).toString();
	}

	public void registerApp() {
		// 获取微信API实例
		api = e.a(this.context, "", true);

		// 将该app注册到微信
		api.a("");
	}

	/*
	 * 分享到朋友圈或微信好友
	 * 
	 * @param toTimeline
	 */
	public void shareArticle(boolean toTimeline) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "";
		WXMediaMessage msg = new WXMediaMessage();
		Bitmap bmp = BitmapFactory.decodeResource(this.context.getResources(),
				R.drawable.dor_icon);
		msg.title = "移动医疗：示例应用";
		
		// 设置缩略图
		 msg.thumbData = BitmapFileUtils.bitmapToBytes(bmp, true);		
		msg.mediaObject = webpage;
		msg.description = "手机装了一堆APP，没有几个实用的。推荐一下@示例应用，让医生和患者进行像微信一样的交流!还可以打电话哦!";

		d req = new d();
		req.a = appendTimestamp("text");
		req.b = msg;

		// 发送到微信
		if (toTimeline)
			req.c_3 = 1;
		else if (api.b())
			req.c_3 = 0;
		registerApp();
		api.a(req);
	}
}
