package com.tallarix.eepcshopmang.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.ui.core.app.AppToast;
import androidx.ui.core.content.ShareData;

import com.android.zxing.coder.ZXWriter;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.APIService;
import com.tallarix.eepcshopmang.api.RetrofitWrapper;
import com.tallarix.eepcshopmang.model.BaseResponse;
import com.tallarix.eepcshopmang.model.Bussiness;
import com.tallarix.eepcshopmang.view.TopNvgBar2;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 商家收款码:二维码内容带本店 shop_id,扫码(MCaptureActivity)后打开向本店付款
 */
@ContentView(R.layout.activity_receive_code)
public class ReceiveCodeActivity extends AppCompatActivity {

    @ViewInject(R.id.top_nvg_bar)
    private TopNvgBar2 top_nvg_bar;
    @ViewInject(R.id.shop_name)
    private TextView shop_name;
    @ViewInject(R.id.code_img)
    private ImageView code_img;

    private Context mContext;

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
        String token = ShareData.getString(mContext, "token", "");
        RetrofitWrapper.getInstance().create(APIService.class).shopMsg(token).enqueue(new Callback<BaseResponse<Bussiness>>() {
            @Override
            public void onResponse(Call<BaseResponse<Bussiness>> call, Response<BaseResponse<Bussiness>> response) {
                BaseResponse<Bussiness> body = response.body();
                if (body == null) {
                    AppToast.show(mContext, "服务器连接失败");
                } else if (body.getCode() == 1000 && body.getData() != null) {
                    shop_name.setText(body.getData().getShop_name());
                    code_img.setImageBitmap(ZXWriter.createQRCode("http://shop.example/common/pay?shop_id=" + body.getData().getShop_id()));
                } else {
                    AppToast.show(mContext, body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Bussiness>> call, Throwable t) {
                AppToast.show(mContext, "网络状态不佳,请稍后再试");
            }
        });
    }
}
