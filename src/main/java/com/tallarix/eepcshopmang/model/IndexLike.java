package com.tallarix.eepcshopmang.model;

import java.util.List;

/**
 * Home "guess you like" page. Unlike NestData.listData, listData here is a parsed list of
 * merchants, not JSON text.
 */
public class IndexLike {
    private List<Merchant> listData;

    public List<Merchant> getListData() {
        return listData;
    }
}
