package com.tallarix.eepcshopmang.model;

import java.io.Serializable;

/**
 * @description: 优惠券
 * Money and dates are text. coupon_type_id: 1 满减, 2 引流, 3 现金券 (see CouponType). Serializable
 * so a coupon can travel in an Intent.
 */
public class Coupon implements Serializable {
    private String id;
    private int coupon_type_id;          //券类型
    private String title;
    private String content;              //使用规则
    private String remark;
    private String bid;                  //店铺id
    private String b_name;               //店铺名称
    private String doorheader;           //门头照
    private String url;
    private String pay_min_price;        //最低消费
    private String discount_money;       //优惠金额
    private String base;
    private String bonus;
    private String start_date;
    private String end_date;
    private String end_time;
    private String intime;
    private String status;               //状态文字，如"正常"
    private int use_count;               //已使用次数
    private int b_ed_no;                 //可使用次数
    private boolean efficient;

    public String getId() {
        return id;
    }

    public int getCoupon_type_id() {
        return coupon_type_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getRemark() {
        return remark;
    }

    public String getBid() {
        return bid;
    }

    public String getB_name() {
        return b_name;
    }

    public String getDoorheader() {
        return doorheader;
    }

    public String getUrl() {
        return url;
    }

    public String getPay_min_price() {
        return pay_min_price;
    }

    public String getDiscount_money() {
        return discount_money;
    }

    public String getBase() {
        return base;
    }

    public String getBonus() {
        return bonus;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getIntime() {
        return intime;
    }

    public String getStatus() {
        return status;
    }

    public int getUse_count() {
        return use_count;
    }

    public int getB_ed_no() {
        return b_ed_no;
    }

    public boolean isEfficient() {
        return efficient;
    }
}
