package com.tallarix.eepcshopmang.utils;

/**
 * 字符串判空
 */
public class StringUtils {

    /**
     * True for null, "" or only whitespace.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
