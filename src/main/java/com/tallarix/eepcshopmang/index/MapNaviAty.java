package com.tallarix.eepcshopmang.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.ui.core.text.Numeric;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.dialog.NaviDialog;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.utils.MapHelper;

/**
 * 地图导航: shows a place on the map; "导航" hands the route from the located position to a map
 * app chosen in NaviDialog.
 */
public class MapNaviAty extends BaseActivity {

    private MapView mapView;
    private TextView tvName;
    private TextView tvAddress;
    private TextView tvNavi;
    private String name, address;
    private LatLng latLng;

    /**
     * The coordinates are Baidu's, as strings (Merchant.getGis_lat / getGis_long).
     */
    public static void start(Context context, String name, String address, String lat, String lng) {
        Intent intent = new Intent(context, MapNaviAty.class);
        intent.putExtra("name", name);
        intent.putExtra("address", address);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_map_navi;
    }

    @Override
    public void onInitViews() {
        mapView = findViewById(R.id.map_view);
        tvName = findViewById(R.id.tv_name);
        tvAddress = findViewById(R.id.tv_address);
        tvNavi = findViewById(R.id.tv_navi);
        addClick(tvNavi);
        name = getIntent().getStringExtra("name");
        address = getIntent().getStringExtra("address");
        latLng = new LatLng(Numeric.parseDouble(getIntent().getStringExtra("lat")),
                Numeric.parseDouble(getIntent().getStringExtra("lng")));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("地图导航");
        mapView.onCreate(getContext(), savedInstanceState);
        tvName.setText(name);
        tvAddress.setText(address);
        MapHelper.update(mapView, latLng);
        MapHelper.addOverlay(mapView, latLng, R.mipmap.icon_gcoding);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_navi) {
            LatLng start = Cache.getLocalLatLng(getContext());
            NaviDialog dialog = new NaviDialog(getContext());
            dialog.setStartLat(start.latitude);
            dialog.setStartLng(start.longitude);
            dialog.setStartAddress("我的位置");
            dialog.setEndLat(latLng.latitude);
            dialog.setEndLng(latLng.longitude);
            dialog.setEndAddress(name);
            dialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

}
