/*
 * Callback passing a chosen min and max, both as strings.
 */
package com.tallarix.eepcshopmang.listener;

public interface OnPriceStarSelectedListener {
    void onPriceStarSelected(String min, String max);
}
