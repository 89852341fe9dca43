/*
 * Runs the entry screen of the merchant application. Tapping apply or pulling to refresh fetches
 * the user's info with the stored token, and the is_shop status then either shows a toast or opens
 * ApplyBussinessFirstActivity. The login button opens LoginActivity, and pressing back twice in a
 * row exits. Every response path dismisses the loading dialog and ends the pull-refresh indicator.
 * An error body with code 1006 or 1080 clears the stored login state.
 */
package com.tallarix.eepcshopmang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.APIService;
import com.tallarix.eepcshopmang.api.RetrofitWrapper;
import com.tallarix.eepcshopmang.constant.MyConstant;
import com.tallarix.eepcshopmang.dialog.LoadingDialog;
import com.tallarix.eepcshopmang.model.BaseResponse;
import com.tallarix.eepcshopmang.legacy.model.UserInfo;
import androidx.ok.api.JSON;
import androidx.ui.core.content.ShareData;
import androidx.ui.core.app.AppToast;
import com.tallarix.eepcshopmang.view.TopNvgBar2;
import com.tallarix.eepcshopmang.view.pullableview.PullableRefreshScrollView;
import com.tallarix.eepcshopmang.view.pulltorefresh.PullLayout;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@ContentView(R.layout.activity_apply_bussiness_main)
public class ApplyBussinessMainActivity extends AppCompatActivity implements PullLayout.OnRefreshListener {
    @ViewInject(R.id.refresh_view)
    private PullLayout refresh_view;
    @ViewInject(R.id.top_nvg_bar)
    private TopNvgBar2 top_nvg_bar;
    @ViewInject(R.id.choose_pay)
    private TextView choose_pay;
    @ViewInject(R.id.mScrollView)
    private PullableRefreshScrollView mScrollView;

    private boolean isShop = false;
    private int payPosition;
    private LoadingDialog dialog;
    private Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        x.view().inject(this);
        // The dialog is shown at the start of each getUserInfo call and dismissed in both
        // callbacks. Making it cancelable lets the user close it while a slow request is still
        // pending.
        dialog = new LoadingDialog(mContext, R.style.dialog, "...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // With this listener set, pulling refresh_view runs onRefresh, which repeats the same
        // status check as the apply button.
        refresh_view.setOnRefreshListener(this);
    }

    @Event({R.id.login_btn, R.id.apply_btn})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.apply_btn:
                //点击申请按钮
                getUserInfo();
                break;
            case R.id.login_btn:
                //跳转登录界面
                startActivity(new Intent(this, LoginActivity.class));
                break;
        }
    }
    /**
     * Set by the first back press and cleared by a delayed runnable; only a press while it is true
     * leaves the screen.
     */
    boolean doubleBackClickedFinish = false;

    @Override
    public void onBackPressed(){
        // Suppose the first press happens at time 0: it sets the flag, shows the toast and posts a
        // reset 2000 ms later. A second press at 1500 ms reaches super.onBackPressed, while one at
        // 2500 ms finds the flag cleared and starts over.
        if(doubleBackClickedFinish){
            super.onBackPressed();
        }else{
            doubleBackClickedFinish = true;
            AppToast.show(this,getString(R.string.press_again_exit));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackClickedFinish = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onRefresh(PullLayout pullLayout) {
        getUserInfo();
    }

    @Override
    public void onLoadMore(PullLayout pullLayout) {
        // This screen has nothing to page through, so load-more is ended at once and the footer
        // does not stay in its loading state.
        pullLayout.loadmoreFinish(0);
    }

    private void getUserInfo() {
        dialog.show();
        // If no token has been stored, the default "" is sent, and the request then goes down the
        // error-body path.
        String token = ShareData.getString(mContext, "token", "");
        APIService service = RetrofitWrapper.getInstance().create(APIService.class);
        Call<BaseResponse<Object>> call = service.getUserInfo(token);
        call.enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                dialog.dismiss();
                BaseResponse<Object> body = response.body();
                if (body != null) {
                    String msg = body.getMsg();
                    // Code 1000 is handled as success. Because the response declares its data only
                    // as Object, the data is re-serialised to JSON and parsed again as UserInfo to
                    // get typed fields.
                    if (body.getCode() == 1000) {
                        String tojson = JSON.toJson(body.getData());
                        UserInfo userinfo = JSON.toObject(tojson, UserInfo.class);
                        // An is_shop of "1" means the application is pending and "2" means the
                        // user is already a merchant. Any other value opens the first application
                        // step.
                        if (userinfo.getIs_shop().equals("1")){
                            AppToast.show(mContext,"你的商家信息正在申请中");
                        } else if (userinfo.getIs_shop().equals("2")){
                            AppToast.show(mContext, "你已是商家无需申请");
                        }else {
                            Intent intent = new Intent(ApplyBussinessMainActivity.this,ApplyBussinessFirstActivity.class);
                            startActivity(intent);
                        }
                        // The refresh is finished in every branch, so the indicator stops whether
                        // the request was started by a pull or by the apply button.
                        refresh_view.refreshFinish(0);
                    } else {
                        refresh_view.refreshFinish(0);
                        AppToast.show(mContext, msg);
                    }
                } else {
                    // With no parsed body, the error body is read as a BaseResponse. Any exception
                    // here shows the server failure message.
                    try {
                        refresh_view.refreshFinish(0);
                        BaseResponse bean = JSON.toObject(response.errorBody().string(), BaseResponse.class);
                        // Codes 1006 and 1080 are treated as an expired login. Clearing HASLOGIN
                        // and the stored "login" and "token" values means the next request goes
                        // out without the old token.
                        if (bean.getCode() == 1006 || bean.getCode() == 1080) {
                            MyConstant.HASLOGIN = false;
                            AppToast.show(mContext, "登陆过期,请重新登陆");
                            ShareData.put(mContext, "login", null);
                            ShareData.put(mContext, "token", null);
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
                refresh_view.refreshFinish(0);
                AppToast.show(mContext, "网络状态不佳,请稍后再试");
            }
        });
    }
}
