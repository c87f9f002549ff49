/*
 * Turns a string into a compact key: the MD5 of its bytes written in base 36. A null or empty key
 * instead gives the current time in milliseconds, so successive calls can return different keys.
 */
package com.norretia.duobao.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
	
	public static String hashKey(String key) {
		final String rst;
		if (key == null || "".equals(key)) {
			rst = System.currentTimeMillis() + "";
		} else {
			// getBytes uses the platform default charset, so the key depends on that encoding for
			// non-ASCII text.
			byte[] hash = md5Digest(key.getBytes());
			// MD5 不可用时退回为去掉路径符号的原字符串
			if (hash == null) {
				rst = key.replaceAll("/", "").replace(":", "").replace("?", "").replace(".", "");
			} else {
				// BigInteger reads the digest as a signed number. abs removes any minus sign,
				// giving at most 25 base-36 digits.
				rst = new BigInteger(hash).abs().toString(36);
			}
		}
		return rst;
	}
	
    public static byte[] md5Digest(byte[] bytes) {
    	try {
			MessageDigest messagedigest = MessageDigest.getInstance("MD5");
			messagedigest.update(bytes);
			return messagedigest.digest();
		} catch (NoSuchAlgorithmException e) {
		}
    	// Returns null when MD5 is unavailable; hashKey then falls back to the stripped string.
    	return null;
    }
}
