/*
 * Callback that hands over the adapter after a cart price change.
 */
package com.tallarix.eepcshopmang.listener;

import com.tallarix.eepcshopmang.adapter.MerchantAdapter;

public interface OnCartPriceChangedListener {
    void onCartPriceChanged(MerchantAdapter adapter);
}
