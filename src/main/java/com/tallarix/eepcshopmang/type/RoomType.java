package com.tallarix.eepcshopmang.type;

/**
 * 订房类型
 */
public enum RoomType {
    /**
     * 普通房间
     */
    COMMON,
    /**
     * 钟点房
     */
    HOURLY
}
