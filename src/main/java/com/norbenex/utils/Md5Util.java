/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex digits, or an empty
 * string if the MD5 algorithm is unavailable.
 */
package com.norbenex.utils;

import java.security.MessageDigest;

public class Md5Util {
	public static String md5(String text) {
		MessageDigest msgDigest = null;
		try {
			msgDigest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		char[] chars = text.toCharArray();
		byte[] bs = new byte[chars.length];
		for (int i = 0; i < chars.length; i++) {
			// Each char is cast to a byte, keeping only its low 8 bits.
			bs[i] = (byte) chars[i];
		}
		byte[] md5Bytes = msgDigest.digest(bs);

		// 转为十六进制字符串
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			int val = md5Bytes[i] & 0xff;
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}
}
