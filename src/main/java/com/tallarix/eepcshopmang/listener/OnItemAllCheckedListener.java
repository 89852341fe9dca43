/*
 * Callback reporting whether every item is now checked.
 */
package com.tallarix.eepcshopmang.listener;

public interface OnItemAllCheckedListener {
    void onItemAllChecked(boolean isAllChecked);
}
