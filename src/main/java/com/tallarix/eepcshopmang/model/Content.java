package com.tallarix.eepcshopmang.model;

/**
 * @description: 协议内容
 */
public class Content {
    private String content;

    public String getContent() {
        return content;
    }
}
