package com.tallarix.eepcshopmang.common;

import com.tallarix.eepcshopmang.app.BaseApplication;

import java.io.File;

/**
 * 拍照和压缩图片的目录,在应用自己的存储下,以 / 结尾
 */
public class CreateFile {

    public static String FEEDBACK_PATH = dir("feedback");

    public static String Third_PATH = dir("third");

    private static String dir(String name) {
        File root = BaseApplication.app.getExternalFilesDir(null);
        File dir = new File(root != null ? root : BaseApplication.app.getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
