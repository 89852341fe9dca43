package com.tallarix.eepcshopmang.listener;

/**
 * Reports a quantity change: the direction, the item position, the cart entry id and the new quantity.
 */
public interface OnCartNumberChangedListener {
    void onCartNumberChanged(boolean isAdd, int position, String cartId, String quantity);
}
