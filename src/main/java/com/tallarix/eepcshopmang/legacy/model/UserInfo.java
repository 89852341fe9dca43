package com.tallarix.eepcshopmang.legacy.model;

/**
 * @description: 旧版用户信息(商家状态 is_shop 0-4、账户类型 sys_type、代理地区等)
 */
public class UserInfo {
    private int uid;
    private String phone;
    private String money;               //余额
    private String level;               //等级
    private String is_shop;
    private int sys_type;
    private String coupon;
    private String rcm_type;
    private String parent_id;
    private Agent agent;

    public int getUid() {
        return uid;
    }

    public String getPhone() {
        return phone;
    }

    public String getMoney() {
        return money;
    }

    public String getLevel() {
        return level;
    }

    public String getIs_shop() {
        return is_shop;
    }

    public int getSys_type() {
        return sys_type;
    }

    public String getCoupon() {
        return coupon;
    }

    public String getRcm_type() {
        return rcm_type;
    }

    public String getParent_id() {
        return parent_id;
    }

    public Agent getAgent() {
        return agent;
    }

    /**
     * 代理地区
     */
    public static class Agent {
        private String id;
        private String city;
        private String area;

        public String getId() {
            return id;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }
    }
}
