/*
 * Single callback reporting a list-row click with two views, the position and an index.
 */
package com.tallarix.eepcshopmang.interfaces;

import android.view.View;

public  interface  ListItemClickHelp {
    public void onClick(View view,View v , int position , int index);
}
