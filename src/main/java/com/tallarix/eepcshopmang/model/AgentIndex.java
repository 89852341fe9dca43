/*
 * Bundles an AgentUser with two money figures kept as strings and two integer counts; it only
 * stores and returns what its setters receive, with no checks or derived values.
 */
package com.tallarix.eepcshopmang.model;

public class AgentIndex {

    private AgentUser info;
    /**
     * Money figures are held as text, so any arithmetic or formatting falls to whoever reads them.
     */
    private String total_money;
    private String today_money;
    private int team_count;
    private int business_count;

    public AgentUser getInfo() {
        return info;
    }

    public void setInfo(AgentUser info) {
        this.info = info;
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

    public int getTeam_count() {
        return team_count;
    }

    public void setTeam_count(int team_count) {
        this.team_count = team_count;
    }

    public int getBusiness_count() {
        return business_count;
    }

    public void setBusiness_count(int business_count) {
        this.business_count = business_count;
    }
}
