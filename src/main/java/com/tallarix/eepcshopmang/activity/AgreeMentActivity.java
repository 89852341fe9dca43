/*
 * Loads agreement text from the server and shows it in a text view. onCreate injects the views,
 * sets up the back button and a loading dialog, and sends the request. The pending Call is kept in
 * agreeCall so onDestroy can cancel it and close the dialog when the screen goes away.
 */
package com.tallarix.eepcshopmang.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.APIService;
import com.tallarix.eepcshopmang.api.RetrofitWrapper;
import com.tallarix.eepcshopmang.dialog.LoadingDialog;
import com.tallarix.eepcshopmang.model.BaseResponse;
import com.tallarix.eepcshopmang.model.Content;
import androidx.ui.core.app.AppToast;
import com.tallarix.eepcshopmang.view.TopNvgBar5;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@ContentView(R.layout.activity_agreement)
public class AgreeMentActivity extends AppCompatActivity {

    @ViewInject(R.id.top_nvg_bar)
    private TopNvgBar5 top_nvg_bar;

    @ViewInject(R.id.agree_text)
    private TextView agree_text;

    private LoadingDialog dialog;
    private String confirmPwd;
    private String oldPwd;
    private String phone;
    private String code;
    private String pwd;
    private Context mContext;
    /**
     * Set in getAgree so onDestroy can cancel a request that is still pending.
     */
    private Call<BaseResponse<Content>> agreeCall;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        x.view().inject(this);//绑定到了xutils3的view上
        top_nvg_bar.setMyOnClickListener(new TopNvgBar5.MyOnClickListener() {
            @Override
            public void onLeftClick() {
                AgreeMentActivity.this.finish();
            }

            @Override
            public void onRightClick() {
            }
        });

        dialog = new LoadingDialog(mContext, R.style.dialog, "...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        getAgree();
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes Retrofit report onFailure, which returns early for cancelled calls, so
        // no toast appears for a closed screen.
        if (agreeCall != null) {
            agreeCall.cancel();
        }
        // Closing the dialog here keeps its window from staying attached to a destroyed activity.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    private void getAgree() {
        dialog.show();
        APIService apiService = RetrofitWrapper.getInstance().create(APIService.class);
        Call<BaseResponse<Content>> call = apiService.getAgreement(4);
        agreeCall = call;
        call.enqueue(new Callback<BaseResponse<Content>>() {
            @Override
            public void onResponse(Call<BaseResponse<Content>> call, Response<BaseResponse<Content>> response) {
                dialog.dismiss();
                BaseResponse<Content> baseResponse = response.body();
                if (baseResponse != null) {
                    String msg = baseResponse.getMsg();
                    if (baseResponse.getCode() == 1000) {//获取成功
                        // On code 1000 the returned content replaces the text. The data is
                        // expected to be non-null on success.
                        agree_text.setText(baseResponse.getData().getContent());
                    } else {
                        AppToast.show(mContext, msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Content>> call, Throwable t) {
                // Cancellation comes from onDestroy, so the screen is already closing and is left
                // untouched.
                if (call.isCanceled()) {
                    return;
                }
                dialog.dismiss();
                AppToast.show(mContext, "网络状态不佳,请稍后再试");
            }
        });
    }

    @Event({R.id.back_to_last, R.id.verd_delete})
    private void click(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }
}
