/*
 * Computes a SHA-1 "sign" over request parameter values. The values are taken in the sorted order
 * of their key=value text, joined without separators behind a fixed prefix string, hashed to
 * lowercase hex and added as a sign parameter. signRequest does this for a RequestMap. signUrl
 * does it for a URL query, which it also rebuilds in sorted, URL-encoded form. Both run only while
 * signEnabled is true, which is its starting value, and nothing in this class changes it.
 */
package com.norretia.duobao.util;

import android.text.TextUtils;

import com.android.volley.http.RequestMap;
import com.norretia.duobao.log.AppLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class SignUtil {
    private static boolean signEnabled = true;

	/**
	 * Returns the 40-character lowercase hex SHA-1 of the string's bytes in the platform default
	 * charset. It returns an empty string if SHA-1 is unavailable, because the declared exception
	 * is caught inside.
	 */
	public static String sha1Hex(String signStr) throws NoSuchAlgorithmException {
		String result = "";
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("SHA-1");
			md.update(signStr.getBytes());
			byte b[] = md.digest();
			int i;
			StringBuffer buf = new StringBuffer();
			for (int offset = 0; offset < b.length; offset++) {
				i = b[offset];
				// Java bytes are signed, so -1 becomes 255 and prints "ff". Values below 16 get a
				// leading zero, so 10 prints "0a".
				if (i < 0) {
					i += 256;
				}
				if (i < 16) {
					buf.append("0");
				}
				buf.append(Integer.toHexString(i));
			}
			result = buf.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 对网络访问进行签名 添加sign参数
	 */
	public static RequestMap signRequest(RequestMap map) {
        if(signEnabled) {
            StringBuffer signStrBuffer = new StringBuffer("");
            String params = "";
            String signStr = "";
            try {
                // Relies on the map's toString giving key=value pairs joined by '&'.
                params = map.toString();
                String[] signArrays = params.split("&");
                AppLogger.verbose("%s", signArrays + " length = " + signArrays.length);
                if (signArrays != null && signArrays.length > 1) {
                    // Sorting the whole pair text orders by key first, so insertion order does not
                    // change the sign. For example, "b=2&a=1" hashes the prefix followed by "12".
                    Arrays.sort(signArrays);
                    for (int i = 0; i < signArrays.length; i++) {
                        String param = signArrays[i];
                        String[] singleArray = param.split("=");
                        if (singleArray.length >= 2) {
                            String value = singleArray[1];
                            // Pairs with an empty value, such as "c=", are skipped. The prefix
                            // goes in front of the first value actually appended, which is not
                            // always the first pair.
                            if (!TextUtils.isEmpty(value)) {
                                if (TextUtils.isEmpty(signStrBuffer.toString())) {
                                    signStrBuffer.append("SIGN_KEY_PLACEHOLDER" + value);
                                } else {
                                    signStrBuffer.append(value);
                                }
                            }
                        }
                    }
                } else if (signArrays != null && signArrays.length == 1) {
                    // With a single pair, the whole text follows the prefix, including the key and
                    // '=', not just the value.
                    String param = signArrays[0];
                    if (!TextUtils.isEmpty(param)) {
                        signStrBuffer.append("SIGN_KEY_PLACEHOLDER" + param);
                    }
                }

                // No sign is added when nothing was collected. The same map instance is returned
                // either way.
                if (!TextUtils.isEmpty(signStrBuffer.toString())) {
                    signStr = sha1Hex(signStrBuffer.toString());
                    map.put("sign", signStr);
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
		return map;
	}

	/**
	 * 对url进行签名，添加sign=
	 */
	public static String signUrl(String originUrl) {
        String signedUrl = originUrl;
        if(signEnabled) {
            StringBuffer finalUrlBuffer = new StringBuffer("");
            StringBuffer paramBuffer = new StringBuffer("");
            String signParams = "";
            String sign = "";
            try {
                // Splits at '?'. Only the base before it and the query after it are used.
                String[] originUrlArrays = originUrl.split("\\u003F");
                finalUrlBuffer.append(originUrlArrays[0]);

                if (originUrlArrays.length >= 2) {
                    String params = originUrlArrays[1];
                    String[] oriParamArrays = params.split("&");

                    Arrays.sort(oriParamArrays);
                    for (String param : oriParamArrays) {
                        String[] singleParams = param.split("=");
                        if (singleParams.length >= 2 && !TextUtils.isEmpty(singleParams[1])) {
                            try {
                                // The sign uses the raw value, while the URL gets its UTF-8
                                // URL-encoded form. So "a b" is hashed as "a b" but written as
                                // "a+b".
                                paramBuffer.append(singleParams[1]);

                                // The buffer equals the base only until the first kept pair is
                                // written. That pair therefore gets '?', and later pairs get '&'.
                                if (finalUrlBuffer.toString().equalsIgnoreCase(originUrlArrays[0])) {
                                    finalUrlBuffer.append("?" + singleParams[0] + "=");
                                    finalUrlBuffer.append(URLEncoder.encode(singleParams[1], "UTF-8"));
                                } else {
                                    finalUrlBuffer.append("&" + singleParams[0] + "=");
                                    finalUrlBuffer.append(URLEncoder.encode(singleParams[1], "UTF-8"));
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // Example: "base?b=2&a=1" becomes "base?a=1&b=2&sign=" plus the hex hash of the
                // prefix and "12". A URL without a query comes back unchanged and unsigned.
                if (!TextUtils.isEmpty(paramBuffer.toString())) {
                    signParams = "SIGN_KEY_PLACEHOLDER" + paramBuffer;
                }
                if (!TextUtils.isEmpty(signParams)) {
                    sign = sha1Hex(signParams);
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(sign)) {
                finalUrlBuffer.append("&sign=" + sign);
            }
            signedUrl = finalUrlBuffer.toString();
        }
		return signedUrl;
	}

	/**
	 * Gives the same result as signUrl.
	 */
	public static String getSignedUrl(String originUrl) {
		return signUrl(originUrl);
	}
}
