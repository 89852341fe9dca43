/*
 * Selects which section a more-listing serves: the index page or group buying.
 */
package com.tallarix.eepcshopmang.type;

public enum MoreType {
    /**
     * 首页
     */
    INDEX,
    /**
     * 急速抢购
     */
    GROUP_BUY
}
