package com.tallarix.eepcshopmang.model;

/**
 * @description: 好友
 */
public class FriendModel {
    private int id;
    private String nick_name;
    private String phone;
    private int status;
    private int uid;

    public int getId() {
        return id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getPhone() {
        return phone;
    }

    public int getStatus() {
        return status;
    }

    public int getUid() {
        return uid;
    }
}
