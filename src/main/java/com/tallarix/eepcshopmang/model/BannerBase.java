/*
 * Holds banner-screen data as two separate lists of BannerBean, one kept under cat and one under
 * banner, plus a single Coupon. The getters and setters store and return the references as given,
 * with no checks, so any field stays null until it is set.
 */
package com.tallarix.eepcshopmang.model;

import java.util.List;

public class BannerBase {

    private List<BannerBean> cat;
    private List<BannerBean> banner;
    private Coupon coupon;

    public List<BannerBean> getCat() {
        return cat;
    }

    public void setCat(List<BannerBean> cat) {
        this.cat = cat;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }
}
