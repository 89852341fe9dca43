package com.tallarix.eepcshopmang.model;

/**
 * @description: 套餐搭配的商品
 * Sent as JSON, so the field names are the request keys; keep no other fields.
 */
public class CommodityCombo {
    private String tradeName;
    private String tradePrice;
    private String tradeNum;
    private String tradeNumUnit;

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public void setTradePrice(String tradePrice) {
        this.tradePrice = tradePrice;
    }

    public void setTradeNum(String tradeNum) {
        this.tradeNum = tradeNum;
    }

    public void setTradeNumUnit(String tradeNumUnit) {
        this.tradeNumUnit = tradeNumUnit;
    }
}
