package com.tallarix.eepcshopmang.model;

/**
 * @description: 通讯录好友
 */
public class UserEntity {
    private String nick;
    private String mobile;

    public UserEntity(String nick, String mobile) {
        this.nick = nick;
        this.mobile = mobile;
    }

    public String getNick() {
        return nick;
    }

    public String getMobile() {
        return mobile;
    }
}
