package com.tallarix.eepcshopmang.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 常用格式
 */
public class CommonUtils {

    /**
     * 日期,如 2020.07.05
     */
    public static SimpleDateFormat sdfDatePoint = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
}
