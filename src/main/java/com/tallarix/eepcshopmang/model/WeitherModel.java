/*
 * Wraps a response with a reason string and a WeitherModelCity result. The two fields are set
 * independently, so either one may be null.
 */
package com.tallarix.eepcshopmang.model;

public class WeitherModel {

    private String reason;
    private WeitherModelCity result;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public WeitherModelCity getResult() {
        return result;
    }

    public void setResult(WeitherModelCity result) {
        this.result = result;
    }
}
