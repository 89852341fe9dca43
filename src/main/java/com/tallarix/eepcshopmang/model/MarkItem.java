/*
 * Adapts a Merchant to the ClusterItem interface: getPosition parses the merchant's latitude and
 * longitude strings through Numeric on every call, and every item returns the same map icon
 * resource.
 */
package com.tallarix.eepcshopmang.model;

import androidx.ui.core.text.Numeric;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.mapapi.clusterutil.clustering.ClusterItem;

/**
 * @description: 聚合Item
 */
public class MarkItem implements ClusterItem {
    private Merchant merchant;

    public MarkItem(Merchant merchant) {
        this.merchant = merchant;
    }

    @Override
    public LatLng getPosition() {
        String gis_lat = merchant.getGis_lat();
        String gis_long = merchant.getGis_long();
        // LatLng takes latitude first and longitude second, so the order of the two parsed values
        // matters.
        return new LatLng(Numeric.parseDouble(gis_lat), Numeric.parseDouble(gis_long));
    }

    @Override
    public BitmapDescriptor getBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding);
    }
}
