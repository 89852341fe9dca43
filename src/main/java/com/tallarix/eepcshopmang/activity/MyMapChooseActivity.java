package com.tallarix.eepcshopmang.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.ui.core.app.AppToast;
import androidx.ui.core.content.ShareData;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.eventbus.PoiMsgEvent;
import com.tallarix.eepcshopmang.utils.StringUtils;
import com.tallarix.eepcshopmang.view.TopNvgBar2;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 地图选点:输入地址查出坐标,确定后发出 PoiMsgEvent(地址和坐标)并关闭
 */
@ContentView(R.layout.activity_my_map_choose)
public class MyMapChooseActivity extends AppCompatActivity {

    @ViewInject(R.id.top_nvg_bar)
    private TopNvgBar2 top_nvg_bar;
    @ViewInject(R.id.address_edit)
    private EditText address_edit;
    @ViewInject(R.id.location_text)
    private TextView location_text;

    private Context mContext;
    private GeoCoder geoCoder;
    private String address;
    private LatLng latLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        x.view().inject(this);
        top_nvg_bar.setMyOnClickListener(new TopNvgBar2.MyOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                latLng = result.getLocation();
                location_text.setText(latLng == null ? "未找到该地址" : address + "\n" + latLng.latitude + ", " + latLng.longitude);
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            }
        });
    }

    @Event({R.id.search_btn, R.id.confirm_btn})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                address = address_edit.getText().toString().trim();
                if (StringUtils.isBlank(address)) {
                    AppToast.show(mContext, "请输入地址");
                    return;
                }
                latLng = null;
                String city = ShareData.getString(mContext, "locationCity", "");
                geoCoder.geocode(new GeoCodeOption().city(city).address(address));
                break;
            case R.id.confirm_btn:
                if (latLng == null) {
                    AppToast.show(mContext, "请先查找地址");
                    return;
                }
                EventBus.getDefault().post(new PoiMsgEvent(address, latLng));
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
        super.onDestroy();
    }
}
