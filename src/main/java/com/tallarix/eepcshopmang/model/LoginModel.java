package com.tallarix.eepcshopmang.model;

/**
 * @description: 登录回复:接口 token、手机号、昵称、头像和融云 token
 */
public class LoginModel {
    private String token;
    private String phone;
    private String nick_name;
    private String head_image;
    private String rongyun_token;

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getHead_image() {
        return head_image;
    }

    public String getRongyun_token() {
        return rongyun_token;
    }
}
