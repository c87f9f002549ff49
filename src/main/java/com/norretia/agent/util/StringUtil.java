/*
 * Counts length with each character outside 0x00 to 0xFF as two, so "a" plus one Chinese character
 * gives 3, and returns -1 for null.
 */
package com.norretia.agent.util;

public class StringUtil {

    public static int getGbkLength(String str) {
        if (str != null) {
            str = str.replaceAll("[^\\x00-\\xff]", "**");
            return str.length();
        }
        return -1;
    }
}
