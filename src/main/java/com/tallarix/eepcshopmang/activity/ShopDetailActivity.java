/*
 * Shows one shop's details and coupon, lets the user claim a coupon, and starts navigation from
 * the current position to the shop in an external map app. onCreate fills the views from the
 * BussinessShop and Coupon in the intent. It then starts a location client whose listener
 * overwrites ll with each new fix. The navigation dialog reads ll and refuses to proceed until a
 * first fix has arrived. Claiming a coupon sends the stored token, and on an expired-login error
 * code it clears the stored login and opens the login screen. onDestroy stops the location client
 * started in onCreate.
 */
package com.tallarix.eepcshopmang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.BannerAdapter;
import com.tallarix.eepcshopmang.adapter.RecordAdapter;
import com.tallarix.eepcshopmang.api.APIService;
import com.tallarix.eepcshopmang.api.RetrofitWrapper;
import com.tallarix.eepcshopmang.constant.MyConstant;
import com.tallarix.eepcshopmang.dialog.DialogSelMap;
import com.tallarix.eepcshopmang.dialog.LoadingDialog;
import com.tallarix.eepcshopmang.model.BannerBean;
import com.tallarix.eepcshopmang.model.BaseResponse;
import com.tallarix.eepcshopmang.model.BussinessShop;
import com.tallarix.eepcshopmang.model.Coupon;
import androidx.ok.api.JSON;
import com.tallarix.eepcshopmang.utils.MapUtil;
import androidx.ui.core.content.ShareData;
import com.tallarix.eepcshopmang.utils.StringUtils;
import androidx.ui.core.app.AppToast;
import com.tallarix.eepcshopmang.view.RoundImageView;
import com.tallarix.eepcshopmang.view.TopNvgBar5;
import com.tallarix.eepcshopmang.view.flowlayout.TagFlowLayout;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@ContentView(R.layout.activity_shop_detail)
public class ShopDetailActivity extends AppCompatActivity {

    @ViewInject(R.id.top_nvg_bar)
    private TopNvgBar5 top_nvg_bar;
    private Context mContext;
    private LoadingDialog dialog;
    @ViewInject(R.id.shop_img)
    private RoundImageView shop_img;
    @ViewInject(R.id.show_detail)
    private ImageView show_detail;
    @ViewInject(R.id.detail_name)
    private TextView detail_name;
    @ViewInject(R.id.detail_des1)
    private TextView detail_des1;
    @ViewInject(R.id.detail_shop_name)
    private TextView detail_shop_name;
    @ViewInject(R.id.detail_address)
    private TextView detail_address;
    @ViewInject(R.id.coupon_detail)
    private TextView coupon_detail;
    @ViewInject(R.id.discount)
    private TextView discount;
    @ViewInject(R.id.discount_linear)
    private LinearLayout discount_linear;
    @ViewInject(R.id.shop_price)
    private TextView shop_price;
    private BannerAdapter bannerAdapter;
    private ArrayList<BannerBean> banner1 = new ArrayList<>();
    private BussinessShop bussiness;
    /**
     * An inner class, so each callback writes the enclosing activity's ll field.
     */
    public MyLocationListener myListener = new MyLocationListener();
    private RecordAdapter recordAdapter;
    private Coupon coupon;
    private int monthSelect;


    private int timeSelect;
    private String shop_id;
    @ViewInject(R.id.id_flowlayout)
    private TagFlowLayout id_flowlayout;
    private String title;
    LocationClient mLocClient;
    /**
     * Latest position from the location client, in bd09ll coordinates; it is null until the first
     * fix and is read by the navigation dialog as the route start.
     */
    private LatLng ll;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        mContext = this;
        x.view().inject(this);
        dialog = new LoadingDialog(mContext, R.style.dialog, "...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // When bussiness is absent, the image, text and discount views keep their layout defaults.
        bussiness= (BussinessShop) getIntent().getSerializableExtra("bussiness");
        coupon= (Coupon) getIntent().getSerializableExtra("coupon");
        if(bussiness!=null){
            // Image paths from the model are relative and are appended to the server base; the
            // placeholder drawable shows while loading and on error.
            Glide.with(mContext).load("http://shop.example/"+bussiness.getMain_img())
                    .placeholder(R.drawable.playholder)
                    .error(R.drawable.playholder)
                    .into(shop_img);
            // Falls back to the main image when the shop has no detail image.
            if(StringUtils.isBlank(bussiness.getDetail_img())){
                Glide.with(mContext).load("http://shop.example/"+bussiness.getMain_img()).into(show_detail);
            }else{
                Glide.with(mContext).load("http://shop.example/"+bussiness.getDetail_img()).into(show_detail);
            }
            detail_name.setText(bussiness.getShop_name());
            detail_address.setText(bussiness.getAddress_detail());
            detail_des1.setText(bussiness.getDescription());
            detail_shop_name.setText(bussiness.getShop_name());
            // user_discount is a fraction of the full price, and times ten it gives the rating
            // shown with the 折 suffix; for example, 0.85 becomes 8.5 and displays as 8.5折.
            BigDecimal bigDecimal = new BigDecimal(bussiness.getUser_discount());
            BigDecimal b = bigDecimal.multiply(new BigDecimal(10));
            String discountText = b.setScale(1, BigDecimal.ROUND_HALF_DOWN)+ "折";
            // A value of 1 or more means no discount, so the whole discount row is hidden instead
            // of showing 10.0折.
            if (bigDecimal.compareTo(new BigDecimal(1.0)) >= 0) {
                discount_linear.setVisibility(View.GONE);
            } else {
                discount.setText(discountText);
            }
            // Renders the coupon as a spend threshold (base) and the amount taken off (bonus).
            coupon_detail.setText("满"+coupon.getBase()+"减"+coupon.getBonus());
       }
        // Location tracking starts whether or not shop data arrived.
        initLocationOption();
        top_nvg_bar.setMyOnClickListener(new TopNvgBar5.MyOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    /**
     * One xUtils handler serves both the claim-coupon button and the navigation icon, told apart
     * by view id.
     */
    @Event(value = {R.id.nav_img,R.id.getCoupon})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.getCoupon:
              // Claiming needs the in-memory login flag; without it the user is sent to log in and
              // no request is made.
              if(MyConstant.HASLOGIN){
                  receiveCoupon();
              }else{
                  Intent intent=new Intent(this,LoginActivity.class);
                  startActivity(intent);
              }
                break;
            case R.id.nav_img:
                // The dialog reports which of three map apps was picked as type 1, 2 or 3. Each
                // branch checks that app is installed, then routes from ll, labelled 我的位置, to the
                // shop's latitude and longitude under the shop name.
                new DialogSelMap().showDialog(this, new DialogSelMap.OnOkCancelClickedListener() {
                    @Override
                    public void onClick(int type) {
                        // Until the listener has delivered a fix there is no route start, so the
                        // user is asked to wait and no app is opened.
                        if (ll == null) {
                            AppToast.show(mContext, "正在定位,请稍后再试");
                            return;
                        }
                        switch (type) {
                            case 1:
                                boolean baiduMapInstalled = MapUtil.isBaiduMapInstalled();
                                if (baiduMapInstalled) {
                                    MapUtil.openBaiDuNavi(ShopDetailActivity.this,ll.latitude,ll.longitude,"我的位置",
                                            bussiness.getLat(),bussiness.getLng(),bussiness.getShop_name());
                                } else {
                                    AppToast.show(mContext, "尚未安装百度地图");
                                }
                                break;
                            case 2:
                                boolean gdMapInstalled = MapUtil.isGdMapInstalled();
                                if (gdMapInstalled) {
                                    MapUtil.openGaoDeNavi(ShopDetailActivity.this,ll.latitude,ll.longitude,"我的位置",
                                            bussiness.getLat(),bussiness.getLng(),bussiness.getShop_name());
                                } else {
                                    AppToast.show(mContext, "尚未安装高德地图");
                                }
                                break;
                            case 3:
                                boolean tencentMapInstalled = MapUtil.isTencentMapInstalled();
                                if (tencentMapInstalled) {
                                    MapUtil.openTencentMap(ShopDetailActivity.this,ll.latitude,ll.longitude,"我的位置",
                                            bussiness.getLat(),bussiness.getLng(),bussiness.getShop_name());
                                } else {
                                    AppToast.show(mContext, "尚未安装腾讯地图");
                                }
                                break;

                        }
                    }
                });

                break;
        }
    }

    private void initLocationOption() {
        // Any failure building the client is rethrown, so the screen fails here rather than later
        // on a null client in onDestroy.
        try { mLocClient = new LocationClient(mContext); } catch (Exception e) { throw new IllegalStateException(e); }
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true);// 打开gps
        // bd09ll yields latitude and longitude in the same system used by the LatLng built from
        // each fix.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Requests a fix every 1000 ms, so ll keeps updating until the client is stopped in
        // onDestroy.
        option.setScanSpan(1000);
        // Also asks for an address description in each result; only latitude and longitude are
        // read here.
        option.setIsNeedAddress(true); // 设置返回的位置信息中是否包含位置描述。设为true时，发起请求后返回的结果类中会包含详细的位置信息。
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored, so ll keeps its previous value.
            if (location == null) {
                return;
            }
            ll = new LatLng(location.getLatitude(), location.getLongitude());
        }
    }

    /**
     * The request carries only the stored token; the loading dialog is shown until either callback
     * runs.
     */
    private void receiveCoupon() {
        String token = ShareData.getString(mContext, "token", "");
        dialog.show();
        RetrofitWrapper.getInstance().create(APIService.class)
                .getcoupon(token)
                .enqueue(new Callback<BaseResponse<Object>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                        dialog.dismiss();
                        BaseResponse<Object> baseResponse = response.body();
                        if (baseResponse != null) {
                            String msg = baseResponse.getMsg();
                            int code = baseResponse.getCode();
                            // Success, 1001 and every other code all show the server's own
                            // message.
                            if (code == 1000) {
                                AppToast.show(mContext, baseResponse.getMsg());

                            } else if (code == 1001) {
                                AppToast.show(mContext, baseResponse.getMsg());
                            } else {
                                AppToast.show(mContext, baseResponse.getMsg());
                            }
                        } else {
                            BaseResponse errorSsResponse;
                            try {
                                int code = response.code();
                                errorSsResponse = JSON.toObject(response.errorBody().string(), BaseResponse.class);
                                // Codes 1006 and 1080 mean the login expired. Clearing the flag
                                // and the stored login and token makes later coupon taps go to the
                                // login screen.
                                if (errorSsResponse.getCode() == 1006 ||errorSsResponse.getCode() == 1080) {
                                    MyConstant.HASLOGIN = false;
                                    AppToast.show(mContext, "登陆过期,请重新登陆");
                                    ShareData.put(mContext, "login", null);
                                    ShareData.put(mContext, "token", null);
                                    Intent intent = new Intent(mContext, LoginActivity.class);
                                    startActivity(intent);
                                } else {
                                    AppToast.show(mContext, "服务器连接失败");
                                }
                            } catch (Exception e) {
                                AppToast.show(mContext, "服务器连接失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                        dialog.dismiss();
                        AppToast.show(mContext, "网络状态不佳,请稍后再试");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the periodic location requests; mLocClient is always set by this point, because
        // initLocationOption either assigns it or throws.
        mLocClient.stop();
    }
}
