/*
 * Plain holder for one weight-style option: its weight, unit, name, item text and two price
 * strings, each with a getter and setter and no logic.
 */
package com.tallarix.eepcshopmang.model;

public class CommodityAttributes {

    private String weight;
    private String weightUnit;
    /**
     * Prices stay as strings here; parsing is left to callers, as Commodity.getSpecPrice does with
     * the like-named getters on its Tag items.
     */
    private String weightPrice;
    private String weightName;
    private String item;
    private String addPrice;
    public String getWeight() {return weight;}
    public void setWeight(String weight) {this.weight = weight;}
    public String getWeightUnit() {return weightUnit;}
    public void setWeightUnit(String weightUnit) {this.weightUnit = weightUnit;}
    public String getWeightPrice() {return weightPrice;}
    public void setWeightPrice(String weightPrice) {this.weightPrice = weightPrice;}
    public String getWeightName() {return weightName;}
    public void setWeightName(String weightName) {this.weightName = weightName;}
    public String getItem() {return item;}
    public void setItem(String item) {this.item = item;}
    public String getAddPrice() {return addPrice;}
    public void setAddPrice(String addPrice) {this.addPrice = addPrice;}
}
