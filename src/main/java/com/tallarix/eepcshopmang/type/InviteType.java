package com.tallarix.eepcshopmang.type;

/**
 * 邀请类型
 */
public enum InviteType {
    /**
     * 邀请好友
     */
    PERSONAL("邀请好友", 1),
    /**
     * 邀请商家
     */
    Merchant("邀请商家", 2);

    private String title;
    /**
     * Goes into the invite link, so the scanner can tell a friend invite (1) from a merchant
     * invite (2).
     */
    private int type;

    InviteType(String title, int type) {
        this.title = title;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
