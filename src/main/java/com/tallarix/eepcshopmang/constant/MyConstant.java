package com.tallarix.eepcshopmang.constant;

/**
 * 旧版全局状态
 */
public class MyConstant {

    /**
     * 是否已登录
     */
    public static boolean HASLOGIN;

    /**
     * 商家状态(is_shop,0-4)
     */
    public static int ISSHOP;

    /**
     * 图片地址后缀;为空时取原图
     */
    public static String PIC_DPI2 = "";
}
