/*
 * Holds an AgentUser together with money figures as strings and business counts as ints over
 * total, today and month, plus a list of Record items. Every accessor reads or writes its field
 * directly with no validation or computation.
 */
package com.tallarix.eepcshopmang.model;

import java.util.List;

public class AreaAgent {

    private AgentUser info;
    /**
     * As with the other totals here, amounts stay strings and the int counts read 0 until set.
     */
    private String total_money;
    private String today_money;
    private String month_money;
    private int business_count;
    private int today_business_count;
    private int month_business_count;
    private List<Record> today_profit;

    public AgentUser getInfo() {
        return info;
    }

    public void setInfo(AgentUser info) {
        this.info = info;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show in this
     * object; it is null until setToday_profit runs.
     */
    public List<Record> getToday_profit() {
        return today_profit;
    }

    public void setToday_profit(List<Record> today_profit) {
        this.today_profit = today_profit;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getToday_money() {
        return today_money;
    }

    public void setToday_money(String today_money) {
        this.today_money = today_money;
    }

    public String getMonth_money() {
        return month_money;
    }

    public void setMonth_money(String month_money) {
        this.month_money = month_money;
    }

    public int getBusiness_count() {
        return business_count;
    }

    public void setBusiness_count(int business_count) {
        this.business_count = business_count;
    }

    public int getToday_business_count() {
        return today_business_count;
    }

    public void setToday_business_count(int today_business_count) {
        this.today_business_count = today_business_count;
    }

    public int getMonth_business_count() {
        return month_business_count;
    }

    public void setMonth_business_count(int month_business_count) {
        this.month_business_count = month_business_count;
    }
}
