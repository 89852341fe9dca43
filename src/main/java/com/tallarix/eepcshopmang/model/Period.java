package com.tallarix.eepcshopmang.model;

/**
 * @description: 营业时间段，如 09:00-18:00
 */
public class Period {
    private String startTime;
    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
