/*
 * Describes one goods item belonging to a shop, entirely as String fields with plain getters and
 * setters. Nothing validates or converts a value, so prices, counts and flags must be parsed by
 * whoever reads them. Implementing Serializable lets Java serialization write an instance whole,
 * for example into an Android Bundle. The serialized form follows the field layout, so adding,
 * removing or renaming fields changes which older serialized data can still be read back.
 */
package com.tallarix.eepcshopmang.model;

import java.io.Serializable;

public class Goods implements Serializable{

    private String id;
    /**
     * Refers to the owning shop by id text only; no lookup or check happens here.
     */
    private String shop_id;
    private String good_name;
    private String good_main_pic;
    private String good_dynamic_pic;
    private String good_detail_pic;
    /**
     * The price is text, so parse it, for example with new BigDecimal, before adding or comparing.
     * As strings, "10.5" sorts before "9", which is the wrong order for prices.
     */
    private String good_price;
    private String original_cost;//原价
    private String good_attr;
    private String good_cat;
    private String description;
    /**
     * Kept as text, so any test on this flag is a string comparison made by the caller.
     */
    private String is_on;
    /**
     * The stock count is text, so parse it before decrementing or comparing. Integer.parseInt
     * throws NumberFormatException on null or non-numeric input, so the caller must handle that
     * case.
     */
    private String stock_num;
    /**
     * Stored exactly as received; this class fixes no date or time format.
     */
    private String add_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getGood_name() {
        return good_name;
    }

    public void setGood_name(String good_name) {
        this.good_name = good_name;
    }

    public String getGood_main_pic() {
        return good_main_pic;
    }

    public void setGood_main_pic(String good_main_pic) {
        this.good_main_pic = good_main_pic;
    }

    public String getGood_dynamic_pic() {
        return good_dynamic_pic;
    }

    public void setGood_dynamic_pic(String good_dynamic_pic) {
        this.good_dynamic_pic = good_dynamic_pic;
    }

    public String getGood_detail_pic() {
        return good_detail_pic;
    }

    public void setGood_detail_pic(String good_detail_pic) {
        this.good_detail_pic = good_detail_pic;
    }

    public String getGood_price() {
        return good_price;
    }

    public void setGood_price(String good_price) {
        this.good_price = good_price;
    }

    public String getOriginal_cost() {
        return original_cost;
    }

    public void setOriginal_cost(String original_cost) {
        this.original_cost = original_cost;
    }

    public String getGood_attr() {
        return good_attr;
    }

    public void setGood_attr(String good_attr) {
        this.good_attr = good_attr;
    }

    public String getGood_cat() {
        return good_cat;
    }

    public void setGood_cat(String good_cat) {
        this.good_cat = good_cat;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIs_on() {
        return is_on;
    }

    public void setIs_on(String is_on) {
        this.is_on = is_on;
    }

    public String getStock_num() {
        return stock_num;
    }

    public void setStock_num(String stock_num) {
        this.stock_num = stock_num;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
