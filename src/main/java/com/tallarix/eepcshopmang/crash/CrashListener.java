package com.tallarix.eepcshopmang.crash;

import java.io.File;

/**
 * 保存崩溃日志后的接口监听器
 */

public interface CrashListener {
    /**
     * 保存日志之后
     */
    public void afterSaveCrash(File logFile);
}
