/*
 * Carries an order amount, a list of Discount entries, an amount to pay and two more amounts, all
 * amounts as strings. They are exposed only through plain getters and setters, with no computation
 * linking one value to another.
 */
package com.tallarix.eepcshopmang.model;

import java.util.List;

public class OrderDiscount {
    /**
     * The amounts stay strings; nothing here parses them or checks that pay_money follows from
     * order_money and the discounts.
     */
    private String order_money;
    /**
     * The getter returns this same list object, so changes made to the returned list are seen
     * here.
     */
    private List<Discount> discountList;
    private String pay_money;
    private String mjq_discount_money;
    private String distribution_fee;

    public String getOrder_money() {
        return order_money;
    }

    public void setOrder_money(String order_money) {
        this.order_money = order_money;
    }

    public List<Discount> getDiscountList() {
        return discountList;
    }

    public void setDiscountList(List<Discount> discountList) {
        this.discountList = discountList;
    }

    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public String getMjq_discount_money() {
        return mjq_discount_money;
    }

    public void setMjq_discount_money(String mjq_discount_money) {
        this.mjq_discount_money = mjq_discount_money;
    }

    public String getDistribution_fee() {
        return distribution_fee;
    }

    public void setDistribution_fee(String distribution_fee) {
        this.distribution_fee = distribution_fee;
    }
}
