package com.tallarix.eepcshopmang.model;

/**
 * @description: 账单记录
 */
public class BillingRecords {
    private String add_time;
    private String main_img;
    private String order_id;
    private String pay_num;
    private String remark;
    private String shop_id;
    private String shop_name;
    private String total;
    private int type;

    public String getAdd_time() {
        return add_time;
    }

    public String getMain_img() {
        return main_img;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getPay_num() {
        return pay_num;
    }

    public String getRemark() {
        return remark;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getTotal() {
        return total;
    }

    public int getType() {
        return type;
    }
}
