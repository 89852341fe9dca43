/*
 * Carries one set of amount fields tied to a uid and a money_id, each stored as a string exactly
 * as its setter receives it. No method relates the amounts to each other, so nothing here checks
 * that the free, frozen and used parts add up to the total.
 */
package com.tallarix.eepcshopmang.model;

public class AssetsMoney {

    private String id;
    /**
     * Every field starts as null and stays null until its setter is called, so readers must allow
     * for missing values.
     */
    private String uid;
    private String money_id;
    /**
     * All amounts, including the tg_ and dh_ pairs below, are strings; parse them before comparing
     * or summing, since string order differs from numeric order, for example "9" sorts after "10".
     */
    private String total_amount;
    private String free_amount;
    private String frozen_amount;
    private String used_amount;
    private String tg_yes_amount;
    private String tg_not_amount;
    private String dh_yes_amount;
    private String dh_not_amount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMoney_id() {
        return money_id;
    }

    public void setMoney_id(String money_id) {
        this.money_id = money_id;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getFree_amount() {
        return free_amount;
    }

    public void setFree_amount(String free_amount) {
        this.free_amount = free_amount;
    }

    public String getFrozen_amount() {
        return frozen_amount;
    }

    public void setFrozen_amount(String frozen_amount) {
        this.frozen_amount = frozen_amount;
    }

    public String getUsed_amount() {
        return used_amount;
    }

    public void setUsed_amount(String used_amount) {
        this.used_amount = used_amount;
    }

    public String getTg_yes_amount() {
        return tg_yes_amount;
    }

    public void setTg_yes_amount(String tg_yes_amount) {
        this.tg_yes_amount = tg_yes_amount;
    }

    public String getTg_not_amount() {
        return tg_not_amount;
    }

    public void setTg_not_amount(String tg_not_amount) {
        this.tg_not_amount = tg_not_amount;
    }

    public String getDh_yes_amount() {
        return dh_yes_amount;
    }

    public void setDh_yes_amount(String dh_yes_amount) {
        this.dh_yes_amount = dh_yes_amount;
    }

    public String getDh_not_amount() {
        return dh_not_amount;
    }

    public void setDh_not_amount(String dh_not_amount) {
        this.dh_not_amount = dh_not_amount;
    }
}
