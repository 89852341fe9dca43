/*
 * Shows shops on a Baidu map around the user's position and lets the user start navigation to a
 * chosen shop. onCreate injects the views, reads an optional city from the intent and calls
 * setWidget, which starts a location client. The first accepted fix centres the map and requests
 * the shop list for a city and the fix coordinates. A successful reply fills the shared shop list,
 * and initOverlay turns it into markers that each carry their shop in a Bundle. Tapping a marker
 * opens an info window, and tapping that window opens a dialog that launches an external
 * navigation app from the stored position ll to the marker. onDestroy sets mMapView to null, and
 * the asynchronous callbacks check it so they skip work once the activity is gone.
 */
package com.tallarix.eepcshopmang.activity;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.ShopListAdapter;
import com.tallarix.eepcshopmang.api.APIService;
import com.tallarix.eepcshopmang.api.RetrofitWrapper;
import com.tallarix.eepcshopmang.dialog.DialogSelMap;
import com.tallarix.eepcshopmang.dialog.LoadingDialog;
import com.tallarix.eepcshopmang.model.BaseResponse;
import com.tallarix.eepcshopmang.model.BussinessShop;
import androidx.ok.api.JSON;
import com.tallarix.eepcshopmang.utils.MapUtil;
import com.tallarix.eepcshopmang.utils.StringUtils;
import androidx.ui.core.app.AppToast;
import com.tallarix.eepcshopmang.view.RoundImageView;
import com.tallarix.eepcshopmang.view.TopNvgBar2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Response;

//地图显示门店
@ContentView(R.layout.activity_map_show)
public class MapShowShop extends AppCompatActivity {

    private Context mContext;
    /**
     * City requested by the caller; when blank, the shop request uses the city reported by the
     * first location fix instead.
     */
    private String city;
    //城市定位
    private String locationCity;
    /**
     * Created in setWidget, shown when a shop request starts and dismissed in both Retrofit
     * callbacks.
     */
    private LoadingDialog dialog;
    @ViewInject(R.id.top_nvg_bar)
    private TopNvgBar2 top_nvg_bar;
    private ShopListAdapter shopListAdapter;
    /**
     * Shops from the current reply. It is cleared on the first fix before the request and read by
     * initOverlay, whose camera move needs at least one entry.
     */
    private List<BussinessShop> bussinesses = new ArrayList<>();
    private PopupWindow popupWindow;
    private TextView show_map_text;
    /**
     * User's position from the latest accepted fix. showMapDialog uses it as the navigation start
     * point.
     */
    private LatLng ll;
    private String token;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // xUtils injection sets the @ContentView layout and fills the @ViewInject fields, so
        // top_nvg_bar and mMapView stay null until this call and setWidget must run after it.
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
        // May be null or blank, in which case the located city is used later.
        city = getIntent().getStringExtra("city");
        setWidget();
    }
    /**
     * The order matters: mBaiduMap and mUiSettings must be set before initLocationOption starts
     * the client, because the location callback uses both.
     */
    private void setWidget() {
        dialog = new LoadingDialog(mContext, R.style.dialog, "...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        //百度地图
        mBaiduMap = mMapView.getMap();
        //获取地图控制器
        mUiSettings = mBaiduMap.getUiSettings();
        // 传感器管理
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        // 定位点加载
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // 开始定位
        initLocationOption();
    }
    //地图控件
    @ViewInject(R.id.mapview)
    private MapView mMapView;
    /**
     * Set in setWidget from mMapView and used by the listener and the overlay code after that.
     */
    private BaiduMap mBaiduMap;
    private UiSettings mUiSettings;
    @Event({R.id.linear_right2,R.id.bt_back})
    private void click(View view){
        view.getId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //退出时销毁定位
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        EventBus.getDefault().unregister(this);
        // MapView needs its own onDestroy to release map resources. Nulling the field afterwards
        // is the signal that the location listener and the Retrofit callbacks check before they
        // return early.
        mMapView.onDestroy();
        mMapView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView must receive the activity's resume and pause calls, here and in onPause, to
        // manage its rendering.
        mMapView.onResume();
    }
    LocationClient mLocClient;
    /**
     * Registered with the LocationClient in initLocationOption. It is created with the activity,
     * so it exists before the client starts.
     */
    public MyLocationListener myListener = new MyLocationListener();
    private MyLocationConfiguration.LocationMode mCurrentMode;
    BitmapDescriptor mCurrentMarker;

    private Double lastX = 0.0;
    /**
     * Nothing in this class changes this from 0, so every location point is built with direction
     * 0.
     */
    private int mCurrentDirection = 0;
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    private float mCurrentAccracy;

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    MyLocationData locData;
    //是否第一次定位
    boolean isFirstLoc = true;
    private SensorManager mSensorManager;

    //初始化定位参数
    private void initLocationOption() {
        // 允许定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        try { mLocClient = new LocationClient(mContext.getApplicationContext()); } catch (Exception e) { throw new IllegalStateException(e); }
        // 注册定位监听
        mLocClient.registerLocationListener(myListener);
        // 定位方式
        LocationClientOption object = new LocationClientOption();
        // 开启gps
        object.setOpenGps(true);
        // 设置坐标类型
        object.setCoorType("bd09ll");
        // 设置定位间隔
        object.setScanSpan(1000);
        //获取地址
        object.setIsNeedAddress(true);
        // 设置locationClientOption
        mLocClient.setLocOption(object);
        // 开始定位
        mLocClient.start();
     }
    // 定位SDK监听函数
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // Fixes of any type other than GPS, network or offline are dropped. So is every fix
            // once onDestroy has nulled mMapView.
            if (location == null || mMapView == null
                    || (location.getLocType() != BDLocation.TypeGpsLocation
                    && location.getLocType() != BDLocation.TypeNetWorkLocation
                    && location.getLocType() != BDLocation.TypeOffLineLocation)) {

                return;
            }

            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            mCurrentAccracy = location.getRadius();

            // The accuracy radius becomes the circle drawn around the location point, and the
            // coordinates are bd09ll, matching the map's LatLng.
            locData = new MyLocationData.Builder()
            .accuracy(location.getRadius()) //设置定位数据的精度信息，单位：米
            .direction(mCurrentDirection) // 设定定位数据的方向信息, 顺时针0-360
            .latitude(location.getLatitude())  // 定位数据纬度
            .longitude(location.getLongitude()) //  定位数据经度
            .build();

            // 设置定位数据
            mBaiduMap.setMyLocationData(locData);
            // 允许缩放手势
            mUiSettings.setZoomGesturesEnabled(true);
            //使用百度地图坐标类
            ll = new LatLng(location.getLatitude(),
                    location.getLongitude());
            // 关闭定位
            mLocClient.stop();

            // Only the first accepted fix styles the location layer, moves the camera to zoom 18
            // and loads shops. Clearing isFirstLoc means any later fix only updates the location
            // data and ll.
            if (isFirstLoc) {
                //第一次定位的城市
                locationCity = location.getCity();
                isFirstLoc = false;
                mCurrentMarker = null;
                mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
                // A null custom marker in NORMAL mode uses the SDK's default location icon, and
                // the true argument enables direction display.
                MyLocationConfiguration config = new MyLocationConfiguration(
                        mCurrentMode, true, mCurrentMarker);
                mBaiduMap.setMyLocationConfiguration(config);
                // 设置坐标为本地位置
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                // 俯视角
                builder.overlook(0);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                // Clearing first keeps a new reply from being appended to older shops, since
                // onResponse only adds to the list.
                bussinesses.clear();
                // A non-blank intent city is used first. Otherwise the city reverse-geocoded from
                // this fix is used, which relies on setIsNeedAddress(true) in initLocationOption.
                if (StringUtils.isBlank(city)){
                    getBussinessInfo(locationCity,mCurrentLat,mCurrentLon);
                }else{
                    getBussinessInfo(city,mCurrentLat,mCurrentLon);
                }
            }
        }
    }
    //当前点（是否设置点显示）
    BitmapDescriptor positionImg = BitmapDescriptorFactory.fromResource(R.drawable.position);

    //获取商家信息;
    private void getBussinessInfo(String city,Double lat,Double lng) {
        // The same dialog instance is reused for every request and closed in whichever callback
        // runs.
        dialog.show();
        RetrofitWrapper.getInstance().create(APIService.class).shopList(city,lat,lng).enqueue(new retrofit2.Callback<BaseResponse<List<BussinessShop>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<BussinessShop>>> call, Response<BaseResponse<List<BussinessShop>>> response) {
                // Returns before touching the dialog or the map once onDestroy has nulled
                // mMapView. In that case the dialog is not dismissed here.
                if (mMapView == null) {
                    return;
                }
                dialog.dismiss();
                BaseResponse<List<BussinessShop>> body = response.body();
                if (null != body) {
                    String msg = body.getMsg();
                    // 1000 is the success code; any other code shows the server's msg as a toast.
                    if (body.getCode() == 1000) {
                        bussinesses.addAll(body.getData());
                        // An empty list only clears old overlays and skips initOverlay, which
                        // needs element 0 for its camera target.
                        if (body.getData().size()>0){
                            initOverlay();
                        }else{
                            mBaiduMap.clear();
                        }
                    } else {
                        AppToast.show(mContext, msg);

                    }
                } else {
                    // A null body means a non-2xx HTTP reply. The parsed error body is not used,
                    // the generic toast is shown, also when reading it throws.
                    try {
                        int code = response.code();
                        String string = response.errorBody().string();
                        BaseResponse response1 = JSON.toObject(string, BaseResponse.class);
                        AppToast.show(mContext, "服务器连接失败");
                    } catch (Exception e) {
                        AppToast.show(mContext, "服务器连接失败");
                    }
                }


            }

            @Override
            public void onFailure(Call<BaseResponse<List<BussinessShop>>> call, Throwable t) {
                if (mMapView == null) {
                    return;
                }
                dialog.dismiss();
                // Covers transport failures such as no connection or a timeout, as opposed to an
                // HTTP error reply, which arrives in onResponse.
                AppToast.show(mContext, "网络状态不佳,请稍后再试");

            }
        });
    }
    private InfoWindow mInfoWindow;
    /**
     * Rebuilds every marker from bussinesses: it clears the map, adds one draggable marker per
     * shop, then animates to the first shop at zoom 12. The caller must ensure the list is not
     * empty. The map and marker click listeners are set on every call.
     */
    public void initOverlay() {
        mBaiduMap.clear();
        for (int i=0;i<bussinesses.size();i++){
            double x = bussinesses.get(i).getLat();
            double y = bussinesses.get(i).getLng();
            LatLng position = new LatLng(x, y);
            //图片描述
            MarkerOptions overlayOptions = new MarkerOptions().
                    position(position).icon(positionImg).zIndex(9).draggable(true);
            Marker marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
            Bundle bundle = new Bundle();
            // Storing the shop on its marker lets the click handler and showMapDialog recover it
            // without an index into bussinesses.
            bundle.putSerializable("info",bussinesses.get(i));
            marker.setExtraInfo(bundle);
        }
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder()
                        .target(new LatLng(bussinesses.get(0).getLat(), bussinesses.get(0).getLng()))
                        .zoom(12f).build());
        mBaiduMap.animateMapStatus(mapStatusUpdate);
        //点击事件
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            //隐藏弹出框
            @Override
            public void onMapClick(LatLng latLng) {
                mBaiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                    // A marker without extra info is ignored, but the click still counts as
                    // handled.
                    Bundle extraInfo = marker.getExtraInfo();
                    if(extraInfo!=null){
                        BussinessShop bussiness =(BussinessShop)extraInfo.getSerializable("info");
                        MapStatusUpdate mapStatusUpdate2 = MapStatusUpdateFactory
                                .newMapStatus(new MapStatus.Builder()
                                        .target(new LatLng(bussiness.getLat(), bussiness.getLng()))
                                        .zoom(12f).build());
                        mBaiduMap.animateMapStatus(mapStatusUpdate2);
                        // A new layout is inflated for each click. fromView renders it to a
                        // bitmap, so the window shows its content as filled in by createInfoWindow
                        // at that moment.
                        LinearLayout inflate = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.popuplayout, null);
                        createInfoWindow(inflate,bussiness);
                        // -47 is passed as the InfoWindow's y offset from the marker position.
                        // Tapping the window hides it before the navigation dialog opens.
                        mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(inflate), marker.getPosition(), -47, new InfoWindow.OnInfoWindowClickListener() {
                            @Override
                            public void onInfoWindowClick() {
                                mBaiduMap.hideInfoWindow();
                                showMapDialog(marker);
                            }
                        });
                        mBaiduMap.showInfoWindow(mInfoWindow);
                    }
                // Returning true tells the map the marker click was handled.
                return true;
            }
        });
    }
    /**
     * Reads the shop back from the marker's Bundle and lets the user pick an app. Each case checks
     * the matching MapUtil install test, then starts navigation from ll, labelled as the user's
     * position, to the marker, using the shop name as the destination label. A missing app only
     * shows a toast, and types other than 1 to 3 do nothing.
     */
    private void showMapDialog(Marker marker) {
        final BussinessShop bussiness =(BussinessShop)marker.getExtraInfo().getSerializable("info");
        // This local dialog shadows the loading-dialog field of the same name.
        final DialogSelMap dialog = new DialogSelMap();
        dialog.showDialog(MapShowShop.this, new DialogSelMap.OnOkCancelClickedListener() {
            @Override
            public void onClick(int type) {
                switch (type){
                    case 1:
                        //百度
                        if (MapUtil.isBaiduMapInstalled()){
                            MapUtil.openBaiDuNavi(mContext,ll.latitude, ll.longitude,"我的位置", marker.getPosition().latitude, marker.getPosition().longitude,bussiness.getShop_name());
                        }else {
                            AppToast.show(mContext,"尚未安装百度地图");
                        }
                        break;
                    case 2:
                        //高德
                        if (MapUtil.isGdMapInstalled()){
                            MapUtil.openGaoDeNavi(mContext, ll.latitude, ll.longitude,"我的位置", marker.getPosition().latitude, marker.getPosition().longitude,bussiness.getShop_name());
                        }else{
                            AppToast.show(mContext,"尚未安装高德地图");
                        }
                        break;
                    case 3:
                        //腾讯
                        if (MapUtil.isTencentMapInstalled()){
                            MapUtil.openTencentMap(mContext, ll.latitude, ll.longitude,"我的位置", marker.getPosition().latitude, marker.getPosition().longitude,bussiness.getShop_name());
                        }else{
                            AppToast.show(mContext,"尚未安装腾讯地图");
                        }
                        break;
                }
            }
        });

    }
    /**
     * Holds the popup's child views and is stored as the layout's tag, so the findViewById lookups
     * run once per inflated layout.
     */
    public class InfoWindowHolder {
        public RoundImageView shop_img;
        public TextView shop_price;
        public TextView shop_name;
        public TextView shop_address;
        private LinearLayout shop_pop_linearimg;
    }
    /**
     * Fills the popup with the shop's image, discount text, name and address. Because each marker
     * click inflates a fresh layout, the tag is null on every call and a new holder is built.
     */
    private void createInfoWindow(LinearLayout pop, BussinessShop bs) {
        // 在这里添加一个布局文件，实现自己在气球中想要显示的内容
        if (pop.getTag() == null) {
            InfoWindowHolder viewHolder = new InfoWindowHolder();
            viewHolder.shop_pop_linearimg = (LinearLayout) pop.findViewById(R.id.pop_linear);
            viewHolder.shop_img = (RoundImageView) pop.findViewById(R.id.shop_img);
            viewHolder.shop_price = (TextView) pop.findViewById(R.id.shop_price);
            viewHolder.shop_name = (TextView) pop.findViewById(R.id.shop_name);
            viewHolder.shop_address = (TextView) pop.findViewById(R.id.shop_address);
            pop.setTag(viewHolder);
        }
        final InfoWindowHolder holder = (InfoWindowHolder) pop.getTag();
        // Adds the two ratios, multiplies the sum by 10 and keeps one decimal with half-down
        // rounding. For example, 0.3 and 0.55 give 0.85, then 8.50, shown as "8.5折". A sum of
        // 0.125 gives 1.250, which rounds half down to 1.2.
        String ratio = (new BigDecimal(bs.getUsdt_ratio()).add(new BigDecimal(bs.getEepc_ratio()))).multiply(new BigDecimal(10)).setScale(1, BigDecimal.ROUND_HALF_DOWN) + "折";
        // The shop's image path is appended to a fixed base address, and Glide loads it
        // asynchronously into the round image view.
        Glide.with(mContext).load("http://shop.example/"+bs.getMain_img()).into(holder.shop_img);
        holder.shop_price.setText(ratio);
        holder.shop_name.setText(bs.getShop_name());
        holder.shop_address.setText(bs.getAddress_detail());
    }
    private boolean isList = true;

}
