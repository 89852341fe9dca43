/*
 * Callback giving the statistics adapter and the clicked item's position.
 */
package com.tallarix.eepcshopmang.listener;

import com.tallarix.eepcshopmang.adapter.StatisticsAdapter;

public interface OnStatisticsAllItemClickListener {
    void onStatisticsAllItemClick(StatisticsAdapter adapter, int position);
}
