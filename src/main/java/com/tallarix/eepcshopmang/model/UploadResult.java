package com.tallarix.eepcshopmang.model;

/**
 * desc : 上传结果
 */
public class UploadResult {
}
