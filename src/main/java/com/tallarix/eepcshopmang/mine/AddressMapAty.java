package com.tallarix.eepcshopmang.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.text.Text;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.AddressMapAdapter;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.utils.MapHelper;

/**
 * 选择地址: the map shows the current position and lists the places around it; a search moves it
 * to an address. A picked place goes back to the caller as "latLng" and "address".
 */
public class AddressMapAty extends BaseActivity implements OnGetGeoCoderResultListener {

    private EditText etSearch;
    private TextView tvSearch;
    private MapView mapView;
    private RecyclerView rvAddress;
    private AddressMapAdapter adapter;
    private GeoCoder geoCoder;
    private Overlay marker;

    /**
     * The result comes back to onActivityResult with request code 75132.
     */
    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, AddressMapAty.class), 75132);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_address_map;
    }

    @Override
    public void onInitViews() {
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        mapView = findViewById(R.id.map_view);
        rvAddress = findViewById(R.id.rv_address);
        addClick(tvSearch);

        rvAddress.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AddressMapAdapter(getContext());
        adapter.setOnItemClickListener((adapter, view, position) -> {
            PoiInfo poi = adapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra("latLng", poi.getLocation());
            intent.putExtra("address", poi.getAddress());
            setResult(RESULT_OK, intent);
            finish();
        });
        rvAddress.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择地址");
        mapView.onCreate(getContext(), savedInstanceState);
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        locate(Cache.getLatLng(getContext()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search) {
            String text = Text.from(etSearch);
            if (TextUtils.isEmpty(text)) {
                showToast(etSearch.getHint().toString());
                return;
            }
            geoCoder.geocode(new GeoCodeOption().city(Cache.getCity(getContext())).address(text));
        }
    }

    /**
     * Centres the map and its marker on the point and asks for the places around it.
     */
    private void locate(LatLng latLng) {
        if (marker != null) {
            marker.remove();
        }
        MapHelper.update(mapView, latLng);
        marker = mapView.getMap().addOverlay(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding)));
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result.getLocation() == null) {
            showToast("未找到该地址");
            return;
        }
        locate(result.getLocation());
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        adapter.setItems(result.getPoiList());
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
        geoCoder.destroy();
    }

}
