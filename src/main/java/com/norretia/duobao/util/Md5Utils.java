/*
 * Computes the MD5 of a string's default-charset bytes and writes it as 32 lowercase hex
 * characters. Returns null if MD5 is unavailable.
 */
package com.norretia.duobao.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

	public static String md5(String s) {
		return md5Hex(s.getBytes());
	}
	
	private static String md5Hex(byte[] bytes) {
		final char[] hexDigits = {
		    '0', '1', '2', '3', '4', '5', '6', '7',
		    '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
		};
		try{
			MessageDigest md=MessageDigest.getInstance("MD5");
			md.update(bytes);
			byte[] ba=md.digest();
			char[] hex=new char[ba.length*2];
			int k=0;
			for(byte b:ba){
				// The >>> shift sign-extends the byte, and &0xf keeps only the high nibble. For
				// example, byte 0xAB (-85) becomes "a" then "b".
				hex[k++]=hexDigits[b >>> 4&0xf];
				hex[k++]=hexDigits[b&0xf];
			}
			return new String(hex);
		}catch(NoSuchAlgorithmException e){
			e.printStackTrace();
		}
		return null;
	}
}
