package com.tallarix.eepcshopmang.model;

/**
 * @description: 实名认证信息
 */
public class VerifiedInfo {
    private String name;
    private String sex;
    private String idtype;               //证件类型
    private String idno;                 //证件号码
    private String startdate;
    private String enddate;
    private String front;                //身份证人像面
    private String back;                 //身份证国徽面

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getIdtype() {
        return idtype;
    }

    public String getIdno() {
        return idno;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getFront() {
        return front;
    }

    public String getBack() {
        return back;
    }
}
