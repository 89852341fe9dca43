package com.tallarix.eepcshopmang.listener;

/**
 * Passes the name and the phone number that were clicked.
 */
public interface OnTelNumberClickListener {
    void onTelNumberClick(String name, String tel);
}
