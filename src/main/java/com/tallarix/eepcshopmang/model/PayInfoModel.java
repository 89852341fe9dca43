/*
 * Groups the data for a payment: the shop detail, one Coupon, and a list of Coupon kept under
 * usercoupon. Nothing links the single coupon to the list or checks any field for null.
 */
package com.tallarix.eepcshopmang.model;

import java.util.List;

public class PayInfoModel {

    private BussinessShop shopdetail;
    private Coupon coupon;
    private List<Coupon> usercoupon;

    public BussinessShop getShopdetail() {
        return shopdetail;
    }

    public void setShopdetail(BussinessShop shopdetail) {
        this.shopdetail = shopdetail;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public List<Coupon> getUsercoupon() {
        return usercoupon;
    }

    public void setUsercoupon(List<Coupon> usercoupon) {
        this.usercoupon = usercoupon;
    }
}
