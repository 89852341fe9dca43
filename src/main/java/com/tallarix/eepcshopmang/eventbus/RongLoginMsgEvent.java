package com.tallarix.eepcshopmang.eventbus;

/**
 * 登录后连接融云:用户名和头像
 */
public class RongLoginMsgEvent {
    private final String message;
    private final String title;

    public RongLoginMsgEvent(String message, String title) {
        this.message = message;
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }
}
