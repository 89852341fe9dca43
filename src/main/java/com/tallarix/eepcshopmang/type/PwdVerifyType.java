package com.tallarix.eepcshopmang.type;

/**
 * 支付密码验证类型
 */
public enum PwdVerifyType {
    /**
     * 绑定银行卡
     */
    BANK_CARD_ADD("绑定银行卡", "请输入支付密码，以验证身份"),
    /**
     * 解绑银行卡
     */
    BANK_CARD_UNBIND("解绑银行卡", "请输入支付密码，以验证身份");

    private String name;
    private String desc;

    PwdVerifyType(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }

    /**
     * Returns the display text, unlike name(), which returns the identifier.
     */
    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
