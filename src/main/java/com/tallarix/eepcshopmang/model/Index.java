/*
 * Holds two home-page lists, bc as Icon entries and adv as Image entries, each exposed through a
 * plain getter and setter.
 */
package com.tallarix.eepcshopmang.model;

import java.util.List;

/**
 * @description: 首页
 */
public class Index {
    private List<Icon> bc;
    private List<Image> adv;

    public List<Icon> getBc() {
        return bc;
    }

    public void setBc(List<Icon> bc) {
        this.bc = bc;
    }

    public List<Image> getAdv() {
        return adv;
    }

    public void setAdv(List<Image> adv) {
        this.adv = adv;
    }
}
