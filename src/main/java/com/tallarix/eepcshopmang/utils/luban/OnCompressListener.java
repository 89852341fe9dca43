package com.tallarix.eepcshopmang.utils.luban;

import java.io.File;

/**
 * 图片压缩结果
 */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
