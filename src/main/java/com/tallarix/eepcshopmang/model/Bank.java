package com.tallarix.eepcshopmang.model;

/**
 * @description: 银行
 */
public class Bank {
    private String name;
    private boolean checked;

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
