/*
 * Carries the values of a completed order, such as order number, paid amount, pay time, pay method
 * and coupon, as plain fields with getters and setters. No method computes anything or validates
 * input; each getter returns the stored field and each setter replaces it. Most values are
 * strings, while order_type and product_type_id are ints.
 */
package com.tallarix.eepcshopmang.model;

public class OrderResult {
    private String order_no;
    private String pay_ok_money;
    private String pay_ok_time;
    /**
     * Score and balance-like values are kept as unparsed strings, like the money fields.
     */
    private String exp_user_score_jb;
    private String pay_method;
    private String id;
    private String adimage;
    private String product_bid;
    /**
     * As ints, order_type and product_type_id default to 0 when never set.
     */
    private int order_type;
    /**
     * An int here, while Order keeps product_type_id as a String and compares it against codes
     * such as "1", so moving this value into Order needs a conversion to text.
     */
    private int product_type_id;
    /**
     * Held as a reference; getCoupon returns the same Coupon object, so changes made through it
     * are seen by this result as well.
     */
    private Coupon coupon;
    private String user_yjb;
    private String user_yd;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getPay_ok_money() {
        return pay_ok_money;
    }

    public void setPay_ok_money(String pay_ok_money) {
        this.pay_ok_money = pay_ok_money;
    }

    public String getPay_ok_time() {
        return pay_ok_time;
    }

    public void setPay_ok_time(String pay_ok_time) {
        this.pay_ok_time = pay_ok_time;
    }

    public String getExp_user_score_jb() {
        return exp_user_score_jb;
    }

    public void setExp_user_score_jb(String exp_user_score_jb) {
        this.exp_user_score_jb = exp_user_score_jb;
    }

    public String getPay_method() {
        return pay_method;
    }

    public void setPay_method(String pay_method) {
        this.pay_method = pay_method;
    }

    public String getAdimage() {
        return adimage;
    }

    public void setAdimage(String adimage) {
        this.adimage = adimage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProduct_bid() {
        return product_bid;
    }

    public void setProduct_bid(String product_bid) {
        this.product_bid = product_bid;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    /**
     * Returns the int type code directly, with no fallback to a default as
     * Order.getProduct_type_id has.
     */
    public int getProduct_type_id() {
        return product_type_id;
    }

    public void setProduct_type_id(int product_type_id) {
        this.product_type_id = product_type_id;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public String getUser_yjb() {
        return user_yjb;
    }

    public void setUser_yjb(String user_yjb) {
        this.user_yjb = user_yjb;
    }

    public String getUser_yd() {
        return user_yd;
    }

    public void setUser_yd(String user_yd) {
        this.user_yd = user_yd;
    }
}
