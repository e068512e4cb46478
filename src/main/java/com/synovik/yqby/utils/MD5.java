/*
 * Computes the MD5 digest of a byte array as a lowercase hex string, or returns null when the
 * platform has no MD5 provider.
 */
package com.synovik.yqby.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/**
	 * 返回32位小写十六进制的MD5值
	 */
	public static String getMessageDigest(byte[] buffer) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff maps the signed byte to 0..255, so -1 prints as "ff"; %02x pads 0x0a to
				// "0a", which keeps the result at 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
}
