package com.tallarix.eepcshopmang.model;

/**
 * @description: 标签
 * A spec option inside CommoditySpec.specsItem, a hot search word (title), a search history row
 * stored with SQLite (table Tag, column name) or a chip. new Tag(true) is the trailing edit chip,
 * new Tag(true, "") the trailing add chip.
 */
public class Tag implements Cloneable {
    private String id;
    private String name;
    private String title;
    private String hot;
    private String item;                 //规格值
    private String addPrice;             //加价
    private String weight;
    private String weightName;
    private String weightPrice;
    private String weightUnit;
    private boolean check;
    private boolean edit;
    private boolean added;

    public Tag() {
    }

    public Tag(String name) {
        this.name = name;
    }

    public Tag(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public Tag(boolean edit) {
        this.edit = edit;
    }

    public Tag(boolean added, String name) {
        this.added = added;
        this.name = name;
    }

    /**
     * Shallow copy, so the caller can clear id or hot on the copy without touching the original.
     * Returns null only if super.clone throws.
     */
    @Override
    public Tag clone() {
        Tag tag = null;
        try {
            tag = (Tag) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return tag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getAddPrice() {
        return addPrice;
    }

    public void setAddPrice(String addPrice) {
        this.addPrice = addPrice;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWeightName() {
        return weightName;
    }

    public void setWeightName(String weightName) {
        this.weightName = weightName;
    }

    public String getWeightPrice() {
        return weightPrice;
    }

    public void setWeightPrice(String weightPrice) {
        this.weightPrice = weightPrice;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isEdit() {
        return edit;
    }

    public boolean isAdded() {
        return added;
    }
}
