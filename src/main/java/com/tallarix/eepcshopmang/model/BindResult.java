/*
 * Holds five separate openid strings, one per field, each null until its setter runs; nothing
 * links them, so any number of them may be set at once and none is required.
 */
package com.tallarix.eepcshopmang.model;

public class BindResult {

    /**
     * Getters return exactly what was set, so an empty string and null stay distinct here.
     */
    private String wxopenid;
    private String dyopenid;
    private String ksopenid;
    private String zfbopenid;
    private String qqopenid;

    public String getWxopenid() {
        return wxopenid;
    }

    public void setWxopenid(String wxopenid) {
        this.wxopenid = wxopenid;
    }

    public String getDyopenid() {
        return dyopenid;
    }

    public void setDyopenid(String dyopenid) {
        this.dyopenid = dyopenid;
    }

    public String getKsopenid() {
        return ksopenid;
    }

    public void setKsopenid(String ksopenid) {
        this.ksopenid = ksopenid;
    }

    public String getZfbopenid() {
        return zfbopenid;
    }

    public void setZfbopenid(String zfbopenid) {
        this.zfbopenid = zfbopenid;
    }

    public String getQqopenid() {
        return qqopenid;
    }

    public void setQqopenid(String qqopenid) {
        this.qqopenid = qqopenid;
    }
}
