package com.tallarix.eepcshopmang.model;

import java.util.List;

/**
 * @description: 分类/筛选项
 * A category node from JSON (children in child, commodities in goods_list) or a local option.
 */
public class Item implements Cloneable {
    private String id;
    private String name;
    private List<Item> child;
    private List<Commodity> goods_list;
    private boolean check;

    public Item() {
    }

    public Item(String name) {
        this.name = name;
    }

    public Item(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public Item(String name, boolean check) {
        this.name = name;
        this.check = check;
    }

    /**
     * Shallow copy: child and goods_list are shared with the original. Returns null only if
     * super.clone throws.
     */
    @Override
    public Item clone() {
        Item item = null;
        try {
            item = (Item) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return item;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Item> getChild() {
        return child;
    }

    public void setChild(List<Item> child) {
        this.child = child;
    }

    public List<Commodity> getGoods_list() {
        return goods_list;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
