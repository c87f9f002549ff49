/*
 * Computes the MD5 digest of a string as a lowercase hex string.
 */
package com.norretia.agent.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String md5(String data) {
        String resultString = new String();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the digest of non-ASCII text
            // depends on that charset.
            md.update(data.getBytes());
            byte[] byteArray = md.digest();
            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < byteArray.length; i++) {
                // Bytes are signed, so -1 becomes 255 and prints "ff"; values under 16 get a
                // leading zero, so 10 prints "0a", giving 32 hex characters in total.
                int d = byteArray[i];
                if (d < 0) {
                    d += 256;
                }
                if (d < 16) {
                    sb.append("0");
                }

                sb.append(Integer.toHexString(d));
            }
            resultString = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the initial empty string is returned.
            e.printStackTrace();
        }
        return resultString;
    }
}
