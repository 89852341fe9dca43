/*
 * Holds a total and a person count as strings, plus a list of RmbProfit. The accessors store and
 * return the references as given, and each value stays null until set.
 */
package com.tallarix.eepcshopmang.model;

import java.util.List;

public class RmdModel {

    /**
     * Both counts are text, so callers must parse them before doing any arithmetic.
     */
    private String total;
    private String totalPerson;
    private List<RmbProfit> list;

    public String getTotal() {
        return total;
    }

    public String getTotalPerson() {
        return totalPerson;
    }

    public void setTotalPerson(String totalPerson) {
        this.totalPerson = totalPerson;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<RmbProfit> getList() {
        return list;
    }

    public void setList(List<RmbProfit> list) {
        this.list = list;
    }
}
