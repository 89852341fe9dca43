package com.tallarix.eepcshopmang.model;

/**
 * @description: 规则/协议
 */
public class Rule {
    private String id;
    private String title;
    private String sub_title;
    private String intime;
    private String content;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getIntime() {
        return intime;
    }

    public String getContent() {
        return content;
    }
}
