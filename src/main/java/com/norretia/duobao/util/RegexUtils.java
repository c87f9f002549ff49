/*
 * Regex checks in which the pattern must match the whole string, used for password characters and
 * phone numbers.
 */
package com.norretia.duobao.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtils {
    public static boolean matchesRegex(String regex, String str) {
        // The pattern is compiled on every call. matches() requires the entire string to match,
        // not just a substring.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * 只包含字母数字或是下面特殊字符
     * 用于密码等合法性验证
     * _`~!@#$^&*()=|{}':;',\[\].<>/?
     * @param str 要校验的字符串
     * @return 字符串合法返回true，否则false
     */
    public static boolean isValidChars(String str) {
        // The + quantifier rejects empty strings. Space, %, -, +, double quote and backslash are
        // outside the set.
        String regex = "[A-Za-z0-9_`~!@#$^&*()=|{}':;',\\[\\].<>/?]+";
        return matchesRegex(regex, str);
    }

    //////////////////////////////////////////////////////////////////////
    ///////////////////////////手机号码验证系列///////////////////////////
    //////////////////////////////////////////////////////////////////////
    public static boolean isMobileNumber(String str) {
        // Accepts exactly 11 digits starting with 1, such as "12345678901". A number with a
        // country prefix, such as "+8612345678901", fails.
        String regex = "^1\\d{10}$";
        return matchesRegex(regex, str);
    }
}
