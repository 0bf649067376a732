// Stand-in for the WeChat SDK's WXMediaMessage: the shared message's fields.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	public Object mediaObject;
}
