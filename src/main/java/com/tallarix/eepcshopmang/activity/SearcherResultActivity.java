/*
 * Shows the shops that match a keyword in the city passed in by the launching screen. onCreate
 * reads the keyword, city, coupon and location extras, starts the shopListByLable request, and
 * binds shopList to a ShopListAdapter that also receives the location and coupon. The response
 * callback fills shopList or shows the empty-state layout. Tapping a shop opens a web page for it
 * when the user is logged in, and the login screen otherwise.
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
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@ContentView(R.layout.activity_shop_search_result)
public class SearcherResultActivity extends AppCompatActivity  {
    @ViewInject(R.id.show_search_text) private TextView show_search_text;
    @ViewInject(R.id.shop_list) private ListView shop_list;
    @ViewInject(R.id.show_no_linear) private LinearLayout show_no_linear;
    private LatLng  latLng;
    private ShopListAdapter shopListAdapter;
    private Coupon coupon;
    private Context mContext;
    private String city;
    private String title;
    /**
     * Shared between the adapter and the response callback; the callback adds into this same list
     * and then notifies the adapter.
     */
    private ArrayList<BussinessShop> shopList=new ArrayList<>();
    private LoadingDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        x.view().inject(this);
        dialog = new LoadingDialog(mContext, R.style.dialog, "...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // All four extras are read before the request and the adapter setup that use them; title
        // serves both as the search keyword and as the header text.
        title = getIntent().getStringExtra("title");
        city = getIntent().getStringExtra("city");
        coupon=(Coupon)getIntent().getSerializableExtra("coupon");
        latLng=getIntent().getParcelableExtra("latlng");
        // The request is enqueued before the adapter exists. This works because the Retrofit
        // callback runs later on the main thread, after onCreate has created and set
        // shopListAdapter.
        shopListByLable(title);
        show_search_text.setText(title);
        shopListAdapter=new ShopListAdapter(mContext,shopList);
        shop_list.setAdapter(shopListAdapter);
        // The adapter gets the same location and coupon that came in with the intent.
        shopListAdapter.setLalng(latLng);
        shopListAdapter.setCoupon(coupon);
        shop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The token and HASLOGIN are read at tap time, so they reflect a login made after
                // this screen opened.
                String token = ShareData.getString(mContext,"token","");
                if(MyConstant.HASLOGIN){
                    Intent intent=new Intent(mContext,DsShequWebViewActivity.class);
                    intent.putExtra("name","商品详情");
                    // The page address joins the token, the latitude, the longitude and the tapped
                    // shop's id with slashes; latLng comes from the launching intent.
                    intent.putExtra("url","https://shop.example/common/shoperShopDetail/"+token+"/"+
                            latLng.latitude+"/"+latLng.longitude+"/"+shopList.get(position).getShop_id());
                    startActivity(intent);
                }else{
                    // Guests are sent to LoginActivity; this screen is not finished and stays
                    // behind it.
                    Intent intent=new Intent(mContext,LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Event({R.id.image_back,R.id.search_linear})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            // Both the back icon and the search bar close this screen, returning to whatever
            // screen started it.
            case R.id.search_linear:
                finish();
                break;
        }
    }

    /**
     * 按城市和关键词搜索相关商家
     */
    private void shopListByLable(String keywords) {
        dialog.show();
        String token = ShareData.getString(mContext,"token","");
        RetrofitWrapper.getInstance()
                .create(APIService.class)
                .shopListByLable(city,keywords)
                .enqueue(new Callback<BaseResponse<List<BussinessShop>>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<List<BussinessShop>>> call, Response<BaseResponse<List<BussinessShop>>> response) {
                        dialog.dismiss();
                        BaseResponse<List<BussinessShop>> baseResponse = response.body();
                        if (baseResponse != null) {
                            String msg = baseResponse.getMsg();
                            if (baseResponse.getCode() == 1000) {
                                // Results are shown only for code 1000 with a non-empty list. An
                                // empty list hides the ListView and shows the empty-state layout
                                // instead.
                                if(baseResponse.getData().size()>0){
                                    shop_list.setVisibility(View.VISIBLE);
                                    show_no_linear.setVisibility(View.GONE);
                                    // Appended to shopList, which is still empty here because this
                                    // screen requests only once, from onCreate.
                                    shopList.addAll(baseResponse.getData());
                                    shopListAdapter.notifyDataSetChanged();
                                }else{
                                    shop_list.setVisibility(View.GONE);
                                    show_no_linear.setVisibility(View.VISIBLE);
                                }
                            } else {
                                AppToast.show(mContext,msg);
                            }
                        }
                        else{
                            // Every error response ends in the same generic toast, whether or not
                            // its body parses.
                            try {
                                int error = response.code();
                                BaseResponse msg = JSON.toObject(response.errorBody().string(), BaseResponse.class);
                                AppToast.show(mContext,"服务器连接失败");
                            }
                            catch (Exception e){
                                AppToast.show(mContext,"服务器连接失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<List<BussinessShop>>> call, Throwable t) {
                        // Called when no HTTP response arrived; the list is left as it was and
                        // only a toast is shown.
                        dialog.dismiss();
                        AppToast.show(mContext,"网络状态不佳,请稍后再试");
                    }
                });
    }
}
