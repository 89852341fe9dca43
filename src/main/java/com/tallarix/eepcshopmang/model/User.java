package com.tallarix.eepcshopmang.model;

/**
 * @description: 用户
 * Either a test account (tag, account, pwd) or a user read from JSON (id, act).
 */
public class User {
    private String id;
    private String act;                  //账号
    private String tag;                  //测试账号标记
    private String account;
    private String pwd;

    public User() {
    }

    public User(String tag, String account, String pwd) {
        this.tag = tag;
        this.account = account;
        this.pwd = pwd;
    }

    public String getId() {
        return id;
    }

    public String getAct() {
        return act;
    }

    public String getTag() {
        return tag;
    }

    public String getAccount() {
        return account;
    }

    public String getPwd() {
        return pwd;
    }
}
