/*
 * Groups five amounts as strings: one standalone amount and two yes/not pairs. There is only a
 * getter and a setter per field, and no arithmetic relates the values.
 */
package com.tallarix.eepcshopmang.model;

public class PaymentGoods {
    private String free_amount;
    /**
     * Each yes/not pair is set independently; nothing here totals them or keeps one in step with
     * the other.
     */
    private String tg_yes_amount;
    private String tg_not_amount;
    private String dh_yes_amount;
    private String dh_not_amount;

    public String getFree_amount() {
        return free_amount;
    }

    public void setFree_amount(String free_amount) {
        this.free_amount = free_amount;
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
