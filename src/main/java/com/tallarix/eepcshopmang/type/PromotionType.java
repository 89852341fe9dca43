package com.tallarix.eepcshopmang.type;

/**
 * 推广类型
 */
public enum PromotionType {
    /**
     * 推广代理商
     */
    REGIONAL_AGENT,
    /**
     * 推广社群
     */
    TEAM_MGR
}
