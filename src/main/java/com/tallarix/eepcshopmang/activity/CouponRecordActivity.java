package com.tallarix.eepcshopmang.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.ui.core.app.AppToast;
import androidx.ui.core.content.ShareData;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.APIService;
import com.tallarix.eepcshopmang.api.RetrofitWrapper;
import com.tallarix.eepcshopmang.model.BaseResponse;
import com.tallarix.eepcshopmang.model.Coupon;
import com.tallarix.eepcshopmang.view.TopNvgBar2;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的优惠券:每张"满 X 减 Y"
 */
@ContentView(R.layout.activity_coupon_record)
public class CouponRecordActivity extends AppCompatActivity {

    @ViewInject(R.id.top_nvg_bar)
    private TopNvgBar2 top_nvg_bar;
    @ViewInject(R.id.coupon_list)
    private ListView coupon_list;
    @ViewInject(R.id.show_no_linear)
    private LinearLayout show_no_linear;

    private Context mContext;
    private final List<String> coupons = new ArrayList<>();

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
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, coupons);
        coupon_list.setAdapter(adapter);
        String token = ShareData.getString(mContext, "token", "");
        RetrofitWrapper.getInstance().create(APIService.class).getUserAllCoupon(token).enqueue(new Callback<BaseResponse<List<Coupon>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<Coupon>>> call, Response<BaseResponse<List<Coupon>>> response) {
                BaseResponse<List<Coupon>> body = response.body();
                if (body == null) {
                    AppToast.show(mContext, "服务器连接失败");
                } else if (body.getCode() == 1000 && body.getData() != null) {
                    coupons.clear();
                    for (Coupon coupon : body.getData()) {
                        coupons.add("满" + coupon.getBase() + "减" + coupon.getBonus());
                    }
                    adapter.notifyDataSetChanged();
                    show_no_linear.setVisibility(coupons.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    AppToast.show(mContext, body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<Coupon>>> call, Throwable t) {
                AppToast.show(mContext, "网络状态不佳,请稍后再试");
            }
        });
    }
}
