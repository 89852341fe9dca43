/*
 * Runs the sign-up form: the user asks for an SMS code, then submits a nickname, phone, password
 * and code to the server. getCheckNum sends the phone number and, when the server answers code
 * 1000, locks the code button behind a 60-second countdown. register is called only after
 * checkParm accepts every field, and it closes the screen on code 1000. Both network calls show
 * the loading dialog until a response or failure arrives, and they report server messages or a
 * network error by toast. The values checkParm reads are kept in fields so register can send them.
 */
package com.tallarix.eepcshopmang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.APIService;
import com.tallarix.eepcshopmang.api.RetrofitWrapper;
import com.tallarix.eepcshopmang.dialog.LoadingDialog;
import com.tallarix.eepcshopmang.model.BaseResponse;
import com.tallarix.eepcshopmang.utils.StringUtils;
import androidx.ui.core.app.AppToast;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * xUtils applies this layout during inject(this) in onCreate.
 */
@ContentView(R.layout.activity_register)
public class RegisterActivity extends AppCompatActivity {


    private Context mContext;


    @ViewInject(R.id.register_nick)
    private EditText register_nick;
    @ViewInject(R.id.register_phone)
    private EditText register_phone;
    @ViewInject(R.id.register_password)
    private EditText register_password;
    @ViewInject(R.id.register_confirm_pwd)
    private EditText register_confirm_pwd;
    @ViewInject(R.id.register_code)
    private EditText register_code;
    @ViewInject(R.id.check_bxo)
    private CheckBox check_bxo;
    @ViewInject(R.id.getCode)
    private TextView getCode;

    private boolean isClickCheckBtn = false;
    /**
     * Holds the running countdown so onDestroy can cancel it; a new one is created only after a
     * successful code request.
     */
    private CountDownTimer countDownTimer;


    private LoadingDialog dialog;
    /**
     * checkParm fills these fields (the code button also sets phone), and register and getCheckNum
     * read them, so checkParm must run before register.
     */
    private String nick;
    private String phone;
    private String pwd;
    private String confirmPwd;
    private String code;
    private String payPwd;
    private String confirmPayPwd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Injects the views and applies the layout; every injected field is null before this call.
        x.view().inject(this);
        dialog = new LoadingDialog(mContext, R.style.dialog, "...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so onTick and onFinish do not update getCode after the activity is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * xUtils binds this handler to each listed view id; each case handles one of them.
     */
    @Event({R.id.register_back, R.id.getCode, R.id.register_btn,R.id.to_agree,R.id.to_yinsi})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.register_back:
                finish();
                break;
            case R.id.to_agree:
                startActivity(new Intent(RegisterActivity.this,AgreeMentActivity.class));
                break;
            case R.id.to_yinsi:
                startActivity(new Intent(RegisterActivity.this,YinSiActivity.class));
                break;
            case R.id.getCode://获取验证码
                // Only checks that the phone is not blank here; the 11-digit length check happens
                // in checkParm at submit time.
                phone = register_phone.getText().toString();
                if (StringUtils.isBlank(phone)) {
                    AppToast.show(mContext, "请输入手机号");
                } else {
                    getCheckNum();
                }
                break;
            case R.id.register_btn://注册
                // register runs only when every field passes, and it uses the values checkParm has
                // just stored.
                if (checkParm()) {
                    register();
                }
                break;
            default:
                break;
        }
    }


    /**
     * 检验注册信息
     */
    private boolean checkParm() {
        // All fields are read fresh on every submit, so edits made since the last attempt are
        // picked up.
        nick = register_nick.getText().toString();
        phone = register_phone.getText().toString();
        pwd = register_password.getText().toString();
        confirmPwd = register_confirm_pwd.getText().toString();
        code = register_code.getText().toString();
        // Checks run in order and stop at the first failure, so only that one toast is shown.
        if (StringUtils.isBlank(nick)) {
            AppToast.show(mContext, "昵称不能为空");
            return false;
        } else if (StringUtils.isBlank(phone) || phone.length() < 11) {
            AppToast.show(mContext, "请输入11位手机号");
            return false;
        }else if (StringUtils.isBlank(pwd)||pwd.length() < 6) {
            AppToast.show(mContext, "请输入6位密码");
            return false;
        } else if (StringUtils.isBlank(pwd)) {
            AppToast.show(mContext, "请输入密码");
            return false;
        } else if (!pwd.equals(confirmPwd)) {
            AppToast.show(mContext, "两次输入的密码不一致");
            return false;
        } else if (StringUtils.isBlank(code) || code.length() < 6) {
            AppToast.show(mContext, "请输入6位数验证码");
            return false;
        } else if (!check_bxo.isChecked()) {
            AppToast.show(mContext, "请勾选商家协议");
            return false;
        }
        return true;
    }

    /**
     * 获取验证码
     */
    private void getCheckNum() {
        isClickCheckBtn = true;
        // The button stays disabled until the request fails, the server rejects it, or the
        // countdown ends, so no second request can start while one is pending or counting down.
        getCode.setClickable(false);
        dialog.show();
        // Sends the phone number with type 2; Retrofit on Android delivers the callback on the
        // main thread, so the callback can update views directly.
        RetrofitWrapper.getInstance().create(APIService.class).sendSMS(phone, 2).enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                dialog.dismiss();
                BaseResponse<Object> body = response.body();
                if (body != null) {
                    String msg = body.getMsg();
                    // This class treats 1000 as success in both calls; any other code shows the
                    // server's message.
                    if (body.getCode() == 1000) {
                        /**
                         * 发送验证码倒计时
                         */
                        countDownTimer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                getCode.setText((millisUntilFinished / 1000) + "s");
                            }

                            @Override
                            public void onFinish() {
                                // Restores the label and lets the user request a code again.
                                getCode.setText("获取");
                                getCode.setClickable(true);
                            }
                        }.start();
                    } else {
                        AppToast.show(mContext, msg);
                        // On rejection the button is reset at once, with no countdown.
                        getCode.setText("获取");
                        getCode.setClickable(true);
                    }
                } else {
                    // Reached when Retrofit gives no parsed body, e.g. on a non-2xx HTTP status.
                    String error = response.errorBody() != null ? response.errorBody().toString() : "";
                    String raw = response.raw().toString();
                    int httpcode = response.code();
                    String string = response.toString();

                    getCode.setText("验证码");
                    // Re-enables the button so the user can retry.
                    getCode.setClickable(true);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                dialog.dismiss();
                // The label was not changed before the request, so only clickability needs
                // restoring.
                getCode.setClickable(true);
                AppToast.show(mContext, "网络状态不佳,请稍后再试");
            }
        });
    }

    /***
     * 注册
     */
    private void register() {
        // No button is locked here; the cancelable dialog is the only thing shown while the
        // request runs.
        dialog.show();
        // The arguments go in the order phone, password, code, nickname.
        RetrofitWrapper.getInstance().create(APIService.class).registerRepo(phone, pwd, code, nick).enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                dialog.dismiss();
                BaseResponse<Object> body = response.body();
                if (body != null) {
                    String msg = body.getMsg();
                    if (body.getCode() == 1000) {
                        AppToast.show(mContext, "注册成功");
                        // Closes the form on success, which returns the user to the previous
                        // screen.
                        finish();
                    } else {
                        AppToast.show(mContext, msg);
                    }
                } else {
                    String error = response.errorBody() != null ? response.errorBody().toString() : "";
                    String raw = response.raw().toString();
                    int httpcode = response.code();
                    String string = response.toString();

                    // A missing body is reported as a server connection failure, which differs
                    // from the network-failure toast in onFailure.
                    AppToast.show(mContext, "服务器连接失败,请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                dialog.dismiss();
                AppToast.show(mContext, "网络状态不佳,请稍后再试");
            }
        });
    }
}
