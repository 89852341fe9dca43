/*
 * Holds one set of wallet balances and settings as a plain bean. Each field is set and read
 * through its own getter and setter, with no checks or conversion in between, and a PaymentGoods
 * object is carried alongside the balances.
 */
package com.tallarix.eepcshopmang.model;

public class WalletInfo {

    /**
     * Every balance-like value here is stored as a String, so a caller that compares or adds them
     * has to parse them first, and an unset one reads as null rather than zero.
     */
    private String money;
    private String golden_bean;
    private String golden_coin;
    private String cash_score;
    private String share_goods_dis;
    private String share_business_dis;
    private String shoping_dis;
    /**
     * This is the only primitive field, so it reads 0 when never set, unlike the String fields,
     * which read null.
     */
    private int is_set_paypass;
    private String extension;
    private String profit_amount;

    /**
     * The setter stores the nested object as given, and the getter hands back that same instance.
     */
    private PaymentGoods paymentGoods;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getGolden_bean() {
        return golden_bean;
    }

    public void setGolden_bean(String golden_bean) {
        this.golden_bean = golden_bean;
    }

    public String getGolden_coin() {
        return golden_coin;
    }

    public void setGolden_coin(String golden_coin) {
        this.golden_coin = golden_coin;
    }

    public String getCash_score() {
        return cash_score;
    }

    public void setCash_score(String cash_score) {
        this.cash_score = cash_score;
    }

    public String getShare_goods_dis() {
        return share_goods_dis;
    }

    public void setShare_goods_dis(String share_goods_dis) {
        this.share_goods_dis = share_goods_dis;
    }

    public String getShare_business_dis() {
        return share_business_dis;
    }

    public void setShare_business_dis(String share_business_dis) {
        this.share_business_dis = share_business_dis;
    }

    public String getShoping_dis() {
        return shoping_dis;
    }

    public void setShoping_dis(String shoping_dis) {
        this.shoping_dis = shoping_dis;
    }

    public int getIs_set_paypass() {
        return is_set_paypass;
    }

    public void setIs_set_paypass(int is_set_paypass) {
        this.is_set_paypass = is_set_paypass;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getProfit_amount() {
        return profit_amount;
    }

    public void setProfit_amount(String profit_amount) {
        this.profit_amount = profit_amount;
    }

    public PaymentGoods getPaymentGoods() {
        return paymentGoods;
    }

    public void setPaymentGoods(PaymentGoods paymentGoods) {
        this.paymentGoods = paymentGoods;
    }
}
