package com.tallarix.eepcshopmang.type;

/**
 * 统计图表类型
 */
public enum StatisticsChartType {
    /**
     * 营业额
     */
    TURNOVER,
    /**
     * 订单总数
     */
    ORDER,
    /**
     * 客户总数
     */
    CUSTOMER,
    /**
     * 商品总数
     */
    COMMODITY,
    /**
     * 其他
     */
    OTHER
}
