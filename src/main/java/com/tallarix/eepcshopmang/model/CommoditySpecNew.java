package com.tallarix.eepcshopmang.model;

import java.util.List;

/**
 * @description: 新建商品时的规格
 * Sent as JSON: specsName and specsItem are the request keys.
 */
public class CommoditySpecNew {
    private String specsName;
    private List<CommodityAttributes> specsItem;

    public void setSpecsName(String specsName) {
        this.specsName = specsName;
    }

    public List<CommodityAttributes> getSpecsItem() {
        return specsItem;
    }

    public void setSpecsItem(List<CommodityAttributes> specsItem) {
        this.specsItem = specsItem;
    }
}
