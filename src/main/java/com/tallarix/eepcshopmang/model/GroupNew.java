package com.tallarix.eepcshopmang.model;

/**
 * @description: 新建/编辑团购活动
 * Sent with JSON.toJson, so the field names are the request keys. Also read back from a commodity
 * through JSON, so the shared keys match CommodityDetail.
 */
public class GroupNew {
    private String id;
    private String groupType;            //活动类型，如"[1]"
    private String title;
    private int stock;                   //库存
    private String pictures;             //商品图片
    private String main_pices;           //详情图片
    private String cost_price;           //供货价
    private String scribing_price;       //划线价
    private String settlement_price;     //结算价
    private String start_date;
    private String end_date;
    private String product_infos;        //搭配商品
    private String details;              //商品描述
    private int refund;                  //随时退
    private int auto_retreat;            //过期自动退
    private int validity;                //有效天数
    private int appointment_type;        //预约方式：1=不需预约
    private String appointment_text;
    private int restriction_purchase;    //限购
    private int immediately;
    private String reminder;             //温馨提示

    public void setId(String id) {
        this.id = id;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getPictures() {
        return pictures;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    public String getMain_pices() {
        return main_pices;
    }

    public void setMain_pices(String main_pices) {
        this.main_pices = main_pices;
    }

    public String getCost_price() {
        return cost_price;
    }

    public void setCost_price(String cost_price) {
        this.cost_price = cost_price;
    }

    public String getScribing_price() {
        return scribing_price;
    }

    public void setScribing_price(String scribing_price) {
        this.scribing_price = scribing_price;
    }

    public void setSettlement_price(String settlement_price) {
        this.settlement_price = settlement_price;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setProduct_infos(String product_infos) {
        this.product_infos = product_infos;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public int getRefund() {
        return refund;
    }

    public void setRefund(int refund) {
        this.refund = refund;
    }

    public int getAuto_retreat() {
        return auto_retreat;
    }

    public void setAuto_retreat(int auto_retreat) {
        this.auto_retreat = auto_retreat;
    }

    public int getValidity() {
        return validity;
    }

    public void setValidity(int validity) {
        this.validity = validity;
    }

    public int getAppointment_type() {
        return appointment_type;
    }

    public void setAppointment_type(int appointment_type) {
        this.appointment_type = appointment_type;
    }

    public String getAppointment_text() {
        return appointment_text;
    }

    public void setAppointment_text(String appointment_text) {
        this.appointment_text = appointment_text;
    }

    public int getRestriction_purchase() {
        return restriction_purchase;
    }

    public void setRestriction_purchase(int restriction_purchase) {
        this.restriction_purchase = restriction_purchase;
    }

    public void setImmediately(int immediately) {
        this.immediately = immediately;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }
}
