package com.tallarix.eepcshopmang.listener;

/**
 * Reports a cart quantity change for one cart entry and spec.
 */
public interface OnCartNumberChangedListener {
    void onCartNumberChanged(boolean isAdd, int number, String cart_id, String specId);
}
