package com.tallarix.eepcshopmang.model;

/**
 * @description: 融云好友(昵称、手机号、用户 id、头像)
 */
public class RongUserEntity {
    private String nick;
    private String mobile;
    private int id;
    private String avatar;

    public RongUserEntity(String nick, String mobile, int id, String avatar) {
        this.nick = nick;
        this.mobile = mobile;
        this.id = id;
        this.avatar = avatar;
    }

    public String getNick() {
        return nick;
    }

    public String getMobile() {
        return mobile;
    }

    public int getId() {
        return id;
    }
}
