package com.tallarix.eepcshopmang.model;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 店铺（旧版列表）
 * Serializable so that a shop can travel in an Intent or Bundle. Ratios and distance are text.
 */
public class BussinessShop implements Serializable {
    private String shop_id;
    private String shop_name;
    private String main_img;
    private String detail_img;
    private String description;
    private String address_detail;
    private String lable;                //标签
    private String dis;                  //距离
    private double lat;
    private double lng;
    private String eepc_ratio;
    private String usdt_ratio;
    private String user_discount;
    private List<Goods> goods;

    public String getShop_id() {
        return shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getMain_img() {
        return main_img;
    }

    public String getDetail_img() {
        return detail_img;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public String getLable() {
        return lable;
    }

    public String getDis() {
        return dis;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getEepc_ratio() {
        return eepc_ratio;
    }

    public String getUsdt_ratio() {
        return usdt_ratio;
    }

    public String getUser_discount() {
        return user_discount;
    }

    public List<Goods> getGoods() {
        return goods;
    }
}
