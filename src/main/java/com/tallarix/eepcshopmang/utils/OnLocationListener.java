/*
 * Callback that LocationCallback calls with each raw location it accepts.
 */
package com.tallarix.eepcshopmang.utils;

import com.baidu.location.BDLocation;

public interface OnLocationListener {

    void onReceiveLocation(BDLocation location);

}
