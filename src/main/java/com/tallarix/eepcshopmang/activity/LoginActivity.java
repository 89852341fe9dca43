package com.tallarix.eepcshopmang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.ui.core.app.AppToast;
import androidx.ui.core.content.ShareData;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.APIService;
import com.tallarix.eepcshopmang.api.RetrofitWrapper;
import com.tallarix.eepcshopmang.constant.MyConstant;
import com.tallarix.eepcshopmang.dialog.LoadingDialog;
import com.tallarix.eepcshopmang.eventbus.LoginMsgEvent;
import com.tallarix.eepcshopmang.eventbus.RongLoginMsgEvent;
import com.tallarix.eepcshopmang.model.BaseResponse;
import com.tallarix.eepcshopmang.model.LoginModel;
import com.tallarix.eepcshopmang.utils.StringUtils;
import com.tallarix.eepcshopmang.view.TopNvgBar2;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登录:手机号和密码。成功后保存 token 等("login" 为 "0" 表示已登录),通知各页面并连接融云;
 * 退出登录后打开时("isExit")回到首页。
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends AppCompatActivity {

    @ViewInject(R.id.top_nvg_bar)
    private TopNvgBar2 top_nvg_bar;
    @ViewInject(R.id.login_phone)
    private EditText login_phone;
    @ViewInject(R.id.login_pwd)
    private EditText login_pwd;
    @ViewInject(R.id.login_btn)
    private Button login_btn;

    private Context mContext;
    private LoadingDialog dialog;
    private boolean isExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        x.view().inject(this);
        isExit = getIntent().getBooleanExtra("isExit", false);
        top_nvg_bar.setMyOnClickListener(new TopNvgBar2.MyOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });
        dialog = new LoadingDialog(mContext, R.style.dialog, "...");
        dialog.setCancelable(true);
    }

    @Event({R.id.login_btn, R.id.to_register, R.id.to_forget})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                login();
                break;
            case R.id.to_register:
                startActivity(new Intent(mContext, RegisterActivity.class));
                break;
            case R.id.to_forget:
                startActivity(new Intent(mContext, ForgetPwdActivity.class));
                break;
        }
    }

    private void login() {
        final String phone = login_phone.getText().toString().trim();
        String pwd = login_pwd.getText().toString();
        if (StringUtils.isBlank(phone) || phone.length() < 11) {
            AppToast.show(mContext, "请输入11位手机号");
            return;
        }
        if (StringUtils.isBlank(pwd)) {
            AppToast.show(mContext, "请输入密码");
            return;
        }
        dialog.show();
        RetrofitWrapper.getInstance().create(APIService.class).loginRepo(phone, pwd).enqueue(new Callback<BaseResponse<List<LoginModel>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<LoginModel>>> call, Response<BaseResponse<List<LoginModel>>> response) {
                dialog.dismiss();
                BaseResponse<List<LoginModel>> body = response.body();
                if (body == null) {
                    AppToast.show(mContext, "服务器连接失败");
                } else if (body.getCode() == 1000 && body.getData() != null && !body.getData().isEmpty()) {
                    LoginModel user = body.getData().get(0);
                    ShareData.put(mContext, "token", user.getToken());
                    ShareData.put(mContext, "login", "0");
                    ShareData.put(mContext, "phone", phone);
                    ShareData.put(mContext, "user_name", user.getNick_name());
                    ShareData.put(mContext, "head_image", user.getHead_image());
                    ShareData.put(mContext, "rongyun_token", user.getRongyun_token());
                    MyConstant.HASLOGIN = true;
                    EventBus.getDefault().post(new LoginMsgEvent());
                    EventBus.getDefault().post(new RongLoginMsgEvent(user.getNick_name(), user.getHead_image()));
                    if (isExit) {
                        startActivity(new Intent(mContext, HomeMainActivity.class));
                    }
                    finish();
                } else {
                    AppToast.show(mContext, body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<LoginModel>>> call, Throwable t) {
                dialog.dismiss();
                AppToast.show(mContext, "网络状态不佳,请稍后再试");
            }
        });
    }
}
