/*
 * Callback contract for expandable lists: reports check clicks by group, child and index, URL
 * clicks, and requests to refresh data.
 */
package com.tallarix.eepcshopmang.interfaces;

import android.view.View;

public interface ExpandListItemClickHelp {

    public void onCheckClick(View callView , View view, int group , int child, int index);

    public void onClick(String url);

    public void updateData();
}
