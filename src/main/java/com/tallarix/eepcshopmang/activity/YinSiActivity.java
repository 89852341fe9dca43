/*
 * Shows a text fetched with getAgreement(10) under a fixed title, with a cancelable loading dialog
 * shown while the request is in flight. onCreate builds the dialog before calling getAgree, which
 * shows it and dismisses it in both Retrofit callbacks. On code 1000 the returned content fills
 * agree_text; otherwise the server message or a network toast is shown.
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
public class YinSiActivity extends AppCompatActivity {
    @ViewInject(R.id.top_nvg_bar)
    private TopNvgBar5 top_nvg_bar;
    @ViewInject(R.id.agree_text)
    private TextView agree_text;
    private LoadingDialog dialog;
    private Context mContext;
    private String phone;
    private String code;
    private String pwd;
    private String confirmPwd;
    private String oldPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        x.view().inject(this);
        top_nvg_bar.setMyOnClickListener(new TopNvgBar5.MyOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        top_nvg_bar.setTitle("隐私条款");
        // Must be created before getAgree below, because getAgree calls dialog.show() at once and
        // would find dialog null if the order were reversed.
        dialog = new LoadingDialog(mContext, R.style.dialog, "...");
        dialog.setCancelable(true);
        // The user can close the dialog with back or an outside touch without cancelling the
        // request, whose callback still calls dismiss and sets the text.
        dialog.setCanceledOnTouchOutside(true);

        getAgree();
    }



    /**
     * Bound by xUtils injection to clicks on back_layout and cancel_tv. It reads the clicked
     * view's id and takes no other action.
     */
    @Event({R.id.back_layout, R.id.cancel_tv})
    private void click(View view) {
        view.getId();

    }

    /*
    * 获取协议
    * */
    private void getAgree() {
        dialog.show();
        Call<BaseResponse<Content>> call = RetrofitWrapper.getInstance().create(APIService.class).getAgreement(10);
        call.enqueue(new Callback<BaseResponse<Content>>() {
            @Override
            public void onResponse(Call<BaseResponse<Content>> call, Response<BaseResponse<Content>> response) {
                 // Dismissing first closes the dialog on every response, including a null body
                 // from a non-2xx reply, which otherwise leaves the screen unchanged.
                 dialog.dismiss();
                BaseResponse<Content> result = response.body();
                if (result != null) {
                    String msg = result.getMsg();
                    if (result.getCode() == 1000) {
                        agree_text.setText(result.getData().getContent());
                    } else {
                        AppToast.show(mContext, msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Content>> call, Throwable t) {
                dialog.dismiss();
                AppToast.show(mContext, "网络状态不佳,请稍后再试");
            }
        });

    }

}
