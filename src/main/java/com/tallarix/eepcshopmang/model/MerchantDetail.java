package com.tallarix.eepcshopmang.model;

import java.util.List;

/**
 * @description: 店铺详情，包含店铺信息、相册、优惠券、商品与附近店铺
 */
public class MerchantDetail {
    private Merchant bInfos;
    private Album album;
    private List<Coupon> couponList;
    private List<Commodity> groupList;   //团购
    private List<Commodity> hotGoodsList; //热销
    private List<Commodity> voucherList; //代金券
    private List<Poster> posterList;
    private List<Merchant> near_business; //附近店铺

    public Merchant getbInfos() {
        return bInfos;
    }

    public Album getAlbum() {
        return album;
    }

    public List<Coupon> getCouponList() {
        return couponList;
    }

    public List<Commodity> getGroupList() {
        return groupList;
    }

    public List<Commodity> getHotGoodsList() {
        return hotGoodsList;
    }

    public List<Commodity> getVoucherList() {
        return voucherList;
    }

    public List<Poster> getPosterList() {
        return posterList;
    }

    public List<Merchant> getNear_business() {
        return near_business;
    }
}
