package com.tallarix.eepcshopmang.listener;

/**
 * Passes the phone number and the name that were clicked.
 */
public interface OnTelNumberClickListener {
    void onTelNumberClick(String tel, String name);
}
