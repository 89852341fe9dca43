package com.tallarix.eepcshopmang.model;

import java.util.List;

/**
 * @description: 外卖店铺详情
 */
public class TakeoutMerchant {
    private Merchant bInfos;
    private List<Coupon> couponList;
    private List<Item> groupList;        //商品分组
    private int product_type_id;

    public Merchant getbInfos() {
        return bInfos;
    }

    public List<Coupon> getCouponList() {
        return couponList;
    }

    public List<Item> getGroupList() {
        return groupList;
    }

    public int getProduct_type_id() {
        return product_type_id;
    }

    public void setProduct_type_id(int product_type_id) {
        this.product_type_id = product_type_id;
    }
}
