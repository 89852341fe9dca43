/*
 * Carries a bid, the mjqid and xjqid strings and a list of string ids as one object; every field
 * is null until set.
 */
package com.tallarix.eepcshopmang.model;

import java.util.List;

public class CartId {

    private String bid;
    private String mjqid;
    private String xjqid;
    private List<String> carIDs;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    /**
     * Returns the stored list itself, so edits made through it change this object.
     */
    public List<String> getCarIDs() {
        return carIDs;
    }

    public void setCarIDs(List<String> carIDs) {
        this.carIDs = carIDs;
    }

    public String getMjqid() {
        return mjqid;
    }

    public void setMjqid(String mjqid) {
        this.mjqid = mjqid;
    }

    public String getXjqid() {
        return xjqid;
    }

    public void setXjqid(String xjqid) {
        this.xjqid = xjqid;
    }
}
