package com.tallarix.eepcshopmang.model;

/**
 * @description: 代理/推广员信息
 */
public class AgentUser {
    private String id;
    private String uid;
    private String aid;                  //代理id
    private String tid;                  //团队id
    private String nick;
    private String head;                 //头像
    private String phone;
    private String title;                //身份名称

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getAid() {
        return aid;
    }

    public String getTid() {
        return tid;
    }

    public String getNick() {
        return nick;
    }

    public String getHead() {
        return head;
    }

    public String getPhone() {
        return phone;
    }

    public String getTitle() {
        return title;
    }
}
