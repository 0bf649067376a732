// Stand-in for the WeChat SDK's send-message request (obfuscated name d): transaction, message, scene.
package com.tencent.mm.sdk.openapi;

public class d {
	/** transaction */
	public String a;
	/** message */
	public WXMediaMessage b;
	/** scene: 0 session, 1 timeline */
	public int c_3;
}
