/*
 * Shows the shops of one category, fetched from the server once when the screen opens. onCreate
 * reads the category, city, position, title and coupon from the launching intent. It then backs a
 * ShopListAdapter with the shopList field and calls getBussinessInfo. The network callback either
 * appends into that same list and notifies the adapter, or hides the list and shows the
 * empty-state layout. Tapping a row opens a web page for that shop when logged in, and the login
 * screen otherwise.
 */
package com.tallarix.eepcshopmang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.ShopListAdapter;
import com.tallarix.eepcshopmang.api.APIService;
import com.tallarix.eepcshopmang.api.RetrofitWrapper;
import com.tallarix.eepcshopmang.constant.MyConstant;
import com.tallarix.eepcshopmang.dialog.LoadingDialog;
import com.tallarix.eepcshopmang.model.BaseResponse;
import com.tallarix.eepcshopmang.model.BussinessShop;
import com.tallarix.eepcshopmang.model.Coupon;
import androidx.ok.api.JSON;
import androidx.ui.core.content.ShareData;
import androidx.ui.core.app.AppToast;
import com.tallarix.eepcshopmang.view.TopNvgBar5;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@ContentView(R.layout.activity_shop_category)
public class ShopCategoryActivity extends AppCompatActivity {

    @ViewInject(R.id.top_nvg_bar)
    private TopNvgBar5 top_nvg_bar;
    private Context mContext;
    @ViewInject(R.id.show_no_linear)
    private LinearLayout show_no_linear;
    private LoadingDialog dialog;
    @ViewInject(R.id.shop_list)

    private ListView shop_list;
    private int indexTyp;
    private String type;
    private String name;
    private LatLng latlng;
    private Coupon coupon;
    private String city;
    private ShopListAdapter shopListAdapter;
    /**
     * Passed by reference to the adapter, so rows appended here by the network callback appear
     * after notifyDataSetChanged, and a row index maps straight into this list.
     */
    private ArrayList<BussinessShop>shopList=new ArrayList<>();
    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        mContext=this;
        // Must run before any ViewInject field is touched: injection sets the layout from
        // ContentView and assigns top_nvg_bar, show_no_linear and shop_list, which are null until
        // then.
        x.view().inject(this);
          // The user can dismiss the dialog with back or an outside tap, but dismissing it does
          // not cancel the request; the callbacks dismiss it again when the request ends.
          dialog = new LoadingDialog(mContext, R.style.dialog,  "...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // type is the category value sent to the server with city; latlng is the user's position,
        // handed to the adapter and placed in each shop URL.
        type=getIntent().getStringExtra("type");
        indexTyp=getIntent().getIntExtra("indexType",0);
        city=getIntent().getStringExtra("city");
        latlng=getIntent().getParcelableExtra("latlng");
        name=getIntent().getStringExtra("name");
        coupon= (Coupon) getIntent().getSerializableExtra("coupon");
        top_nvg_bar.setMyOnClickListener(new TopNvgBar5.MyOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
       top_nvg_bar.setTitle(name);
        shopListAdapter = new ShopListAdapter(mContext, shopList);
        shop_list.setAdapter(shopListAdapter);
        // Coupon and position go to the adapter before any data arrives, so every row drawn later
        // can use them.
        shopListAdapter.setCoupon(coupon);
        shopListAdapter.setLalng(latlng);
        shop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The token is read on each tap, so it reflects whatever login is stored at that
                // moment.
                String token = ShareData.getString(mContext, "token", "");
                if (MyConstant.HASLOGIN) {
                Intent intent = new Intent(mContext, DsShequWebViewActivity.class);
                intent.putExtra("name", "商品详情");
                // The path is token, latitude, longitude and shop id joined by slashes, with i
                // indexing shopList directly because the adapter shows that same list.
                intent.putExtra("url", "https://shop.example/common/shoperShopDetail"+ "/" +token+"/"+ latlng.latitude + "/"
                    + latlng.longitude + "/" +shopList.get(i).getShop_id());
                startActivity(intent);
            }else{
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
            }
        }});
        // The only load for this screen; nothing reloads it on resume.
        getBussinessInfo(city,type);
    }
    @Event(value = {R.id.image_back})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
        }
    }
    /**
     * Shows the loading dialog and enqueues an asynchronous shopListByCat call; Retrofit on
     * Android runs these callbacks on the main thread, so they may touch views directly.
     */
    private void getBussinessInfo(String city,String value) {
        dialog.show();
        RetrofitWrapper.getInstance().create(APIService.class)
                .shopListByCat(city,value)
                .enqueue(new Callback<BaseResponse<List<BussinessShop>>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<List<BussinessShop>>> call, Response<BaseResponse<List<BussinessShop>>> response) {
                        dialog.dismiss();
                        BaseResponse<List<BussinessShop>> baseResponse = response.body();
                        if (baseResponse != null) {
                            String msg = baseResponse.getMsg();
                            int code = baseResponse.getCode();
                            // 1000 is the success code; any other code shows the server's own
                            // message, and the current views are left as they are.
                            if (code == 1000) {
                                if (baseResponse.getData().size() > 0) {
                                    shop_list.setVisibility(View.VISIBLE);
                                    show_no_linear.setVisibility(View.GONE);
                                    // Appends without clearing, so rows already in the list stay.
                                    shopList.addAll(baseResponse.getData());
                                    shopListAdapter.notifyDataSetChanged();
                                } else {
                                    shop_list.setVisibility(View.GONE);
                                    show_no_linear.setVisibility(View.VISIBLE);
                                }
                            } else {
                                AppToast.show(mContext, msg);
                            }
                        } else {
                            // A null body means a non-success HTTP status; whether the error body
                            // parses or throws, the same connection-failure toast is shown.
                            BaseResponse errorSsResponse;
                            try {
                                int code = response.code();
                                errorSsResponse = JSON.toObject(response.errorBody().string(), BaseResponse.class);
                                AppToast.show(mContext, "服务器连接失败");
                            } catch (Exception e) {
                                AppToast.show(mContext, "服务器连接失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<List<BussinessShop>>> call, Throwable t) {
                        // Transport-level failure such as no network or a timeout, as opposed to
                        // an error status.
                        dialog.dismiss();
                        AppToast.show(mContext, "网络状态不佳,请稍后再试");
                    }
                });
    }

}
