/*
 * Holds the editable fields of a commodity as a mutable bean, with one getter and setter per field
 * and no logic beyond storing values. Several fields start with non-zero defaults: auto_repair,
 * repair_amounte, bose, sign and specs_one start at 1, and alone_buy starts at 2. A fresh instance
 * therefore already carries those choices, while every other int starts at 0 and every object
 * field at null. Unlike the detail model, this class keeps stock, specs, setmeal and main_pices as
 * single strings. The sale period is kept as a type, a list of day numbers and three pairs of
 * start and end strings.
 */
package com.tallarix.eepcshopmang.model;

import java.util.List;

/**
 * Where the field comments list codes 1 and 2, the int default of 0 matches neither code. Fields
 * without an initializer, such as quick_refund, auto_retreat and shop_consumption, therefore hold
 * 0 until a setter runs.
 */
public class CommodityNew {

    private String id;
    private int goodsType;
    private int type;    //类型
    private String group;    //分类

    private String name;
    private String picture;
    private String selling_price;  //价格／销售价格
    private String cost_price;    //成本价
    /**
     * Stock is text here, while the detail model stores it as an int, so moving a value between
     * the two needs a conversion.
     */
    private String stock;         //库存
    /**
     * Starts enabled, with a replenish amount of 1, so an object whose setters were never called
     * still reports automatic replenishment of one unit.
     */
    private int auto_repair = 1;      //自动补货  1 启用   2 停用
    private int repair_amounte = 1;   //补货数量

    private String label;         //标签
    private String specs;         //规格
    private String setmeal;       //套餐
    private String packing_fee;   //餐盒费
    private String details;       //详情

    /**
     * sign is an int here that starts at 1, while the detail model keeps sign as a string and only
     * supplies "1" when it is read.
     */
    private int bose = 1; //散称
    private int sign = 1; //标签商品
    /**
     * Defaults to 2, the code meaning the item must be bought with the agreed item, not to 1.
     */
    private int alone_buy = 2; //是否单独购买   1 可单独购  2 需要购买约定商品
    /**
     * starting_purchase and restriction_purchase have no initializer, so both read as 0 until set.
     */
    private int starting_purchase; //起购
    private int restriction_purchase; //限购
    private int quick_refund; //快速退款  1 启用 2 禁用
    private int auto_retreat; //自动退回      1 启用 2 禁用  过期未使用
    private int shop_consumption;             //店内消耗          1 启用 2 禁用
    /**
     * Starts at 0 until set, like the appointment and immediately ints below.
     */
    private int effective_days;             //自购买后有效天数
    private int appointment_type;     //预约类型    1 预约时间  2 固定客服姓名
    private String appointment_text;  //预约文字
    private String reminder;   //备注/提示
    private int immediately;   //立即使用

    private String group_name;

    private String bid;
    /**
     * A single string here, while the detail model holds main_pices as a list of strings.
     */
    private String main_pices;

    /**
     * 售卖时段. 1.时段 2.全天
     */
    private int sale_period_type;

    //天
    private List<Integer> sale_period_day;

    /**
     * Three fixed start and end slots rather than a list. The setters store whatever string they
     * are given, and an unused slot stays null.
     */
    private String sale_period_start1;
    private String sale_period_end1;
    private String sale_period_start2;
    private String sale_period_end2;
    private String sale_period_start3;
    private String sale_period_end3;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getSelling_price() {
        return selling_price;
    }

    public void setSelling_price(String selling_price) {
        this.selling_price = selling_price;
    }

    public String getCost_price() {
        return cost_price;
    }

    public void setCost_price(String cost_price) {
        this.cost_price = cost_price;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public int getAuto_repair() {
        return auto_repair;
    }

    public void setAuto_repair(int auto_repair) {
        this.auto_repair = auto_repair;
    }

    public int getRepair_amounte() {
        return repair_amounte;
    }

    public void setRepair_amounte(int repair_amounte) {
        this.repair_amounte = repair_amounte;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSpecs() {
        return specs;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public String getSetmeal() {
        return setmeal;
    }

    public void setSetmeal(String setmeal) {
        this.setmeal = setmeal;
    }

    public String getPacking_fee() {
        return packing_fee;
    }

    public void setPacking_fee(String packing_fee) {
        this.packing_fee = packing_fee;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public int getBose() {
        return bose;
    }

    public void setBose(int bose) {
        this.bose = bose;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public int getAlone_buy() {
        return alone_buy;
    }

    public void setAlone_buy(int alone_buy) {
        this.alone_buy = alone_buy;
    }

    public int getStarting_purchase() {
        return starting_purchase;
    }

    public void setStarting_purchase(int starting_purchase) {
        this.starting_purchase = starting_purchase;
    }

    public int getRestriction_purchase() {
        return restriction_purchase;
    }

    public void setRestriction_purchase(int restriction_purchase) {
        this.restriction_purchase = restriction_purchase;
    }

    public int getQuick_refund() {
        return quick_refund;
    }

    public void setQuick_refund(int quick_refund) {
        this.quick_refund = quick_refund;
    }

    public int getAuto_retreat() {
        return auto_retreat;
    }

    public void setAuto_retreat(int auto_retreat) {
        this.auto_retreat = auto_retreat;
    }

    public int getShop_consumption() {
        return shop_consumption;
    }

    public void setShop_consumption(int shop_consumption) {
        this.shop_consumption = shop_consumption;
    }

    public int getEffective_days() {
        return effective_days;
    }

    public void setEffective_days(int effective_days) {
        this.effective_days = effective_days;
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

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public int getImmediately() {
        return immediately;
    }

    public void setImmediately(int immediately) {
        this.immediately = immediately;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public int getSale_period_type() {
        return sale_period_type;
    }

    public void setSale_period_type(int sale_period_type) {
        this.sale_period_type = sale_period_type;
    }

    /**
     * Returns the held list itself, so a caller that adds or removes days through it changes this
     * object.
     */
    public List<Integer> getSale_period_day() {
        return sale_period_day;
    }

    public void setSale_period_day(List<Integer> sale_period_day) {
        this.sale_period_day = sale_period_day;
    }

    public String getSale_period_start1() {
        return sale_period_start1;
    }

    public void setSale_period_start1(String sale_period_start1) {
        this.sale_period_start1 = sale_period_start1;
    }

    public String getSale_period_end1() {
        return sale_period_end1;
    }

    public void setSale_period_end1(String sale_period_end1) {
        this.sale_period_end1 = sale_period_end1;
    }

    public String getSale_period_start2() {
        return sale_period_start2;
    }

    public void setSale_period_start2(String sale_period_start2) {
        this.sale_period_start2 = sale_period_start2;
    }

    public String getSale_period_end2() {
        return sale_period_end2;
    }

    public void setSale_period_end2(String sale_period_end2) {
        this.sale_period_end2 = sale_period_end2;
    }

    public String getSale_period_start3() {
        return sale_period_start3;
    }

    public void setSale_period_start3(String sale_period_start3) {
        this.sale_period_start3 = sale_period_start3;
    }

    public String getSale_period_end3() {
        return sale_period_end3;
    }

    public void setSale_period_end3(String sale_period_end3) {
        this.sale_period_end3 = sale_period_end3;
    }

    /**
     * Reads specs_one, which is declared further down but still starts at 1, because field
     * initializers run when the object is built regardless of where they sit in the class.
     */
    public int getSpecs_one() {
        return specs_one;
    }

    public void setSpecs_one(int specs_one) {
        this.specs_one = specs_one;
    }


    /**
     * 规格商品背景. 1.单一规格 2.多规格
     */
    private int specs_one = 1;

    public String getMain_pices() {
        return main_pices;
    }

    public void setMain_pices(String main_pices) {
        this.main_pices = main_pices;
    }
}
