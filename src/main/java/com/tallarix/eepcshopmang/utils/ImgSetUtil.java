package com.tallarix.eepcshopmang.utils;

import java.util.UUID;

/**
 * 图片文件名
 */
public class ImgSetUtil {

    /**
     * A new image file name each call: the time and a random part, e.g. "1594000000000_3f2a9c1e.jpg".
     */
    public static String getImgKeyString() {
        return System.currentTimeMillis() + "_" + UUID.randomUUID().toString().substring(0, 8) + ".jpg";
    }
}
