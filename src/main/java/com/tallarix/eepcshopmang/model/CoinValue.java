/*
 * Carries four coin values, one each for ido, cbd, eepc and usdt. Every value is kept as a String,
 * and the class does no parsing, so callers must convert a value before doing arithmetic with it.
 */
package com.tallarix.eepcshopmang.model;

public class CoinValue {

    /**
     * Each value is stored as text exactly as set, and stays null until set; any format check is
     * left to the caller.
     */
    private String idoValue;
    private String cbdValue;
    private String eepcValue;
    private String usdtValue;

    public String getIdoValue() {
        return idoValue;
    }

    public void setIdoValue(String idoValue) {
        this.idoValue = idoValue;
    }

    public String getCbdValue() {
        return cbdValue;
    }

    public void setCbdValue(String cbdValue) {
        this.cbdValue = cbdValue;
    }

    public String getEepcValue() {
        return eepcValue;
    }

    public void setEepcValue(String eepcValue) {
        this.eepcValue = eepcValue;
    }

    public String getUsdtValue() {
        return usdtValue;
    }

    public void setUsdtValue(String usdtValue) {
        this.usdtValue = usdtValue;
    }
}
