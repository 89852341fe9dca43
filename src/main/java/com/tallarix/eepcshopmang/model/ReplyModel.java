package com.tallarix.eepcshopmang.model;

/**
 * @description: 客服留言与回复
 */
public class ReplyModel {
    private String content;
    private String reply;
    private String add_time;

    public String getContent() {
        return content;
    }

    public String getReply() {
        return reply;
    }

    public String getAdd_time() {
        return add_time;
    }
}
