package com.tallarix.eepcshopmang.type;

/**
 * 扫一扫支付页面跳转类型
 */
public enum ScanPayType {
    /**
     * 普通支付
     */
    ORDINARY,
    /**
     * 活动支付
     */
    ACTIVITY,
    /**
     * 云金币支付
     */
    CLOUD_GOLD_COIN,
    /**
     * 云豆支付
     */
    CLOUD_BEAN
}
