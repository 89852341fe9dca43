/*
 * Runs the forgot-password screen: the user types a phone number, asks for an SMS code, then
 * submits the phone, a new password and the code. Taps on the two buttons reach click(), which
 * runs a check method and, only if it passes, starts the matching Retrofit request. The check
 * methods copy the inputs into the phone, pwd, confirmPwd and code fields, and the request methods
 * read those fields, so the check must always run first. Both requests share one LoadingDialog and
 * treat response code 1000 as success. A successful code request starts a 60-second countdown that
 * keeps the resend button disabled, and onDestroy cancels it.
 */
package com.tallarix.eepcshopmang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.APIService;
import com.tallarix.eepcshopmang.api.RetrofitWrapper;
import com.tallarix.eepcshopmang.constant.MyConstant;
import com.tallarix.eepcshopmang.dialog.LoadingDialog;
import com.tallarix.eepcshopmang.model.BaseResponse;
import androidx.ok.api.JSON;
import androidx.ui.core.content.ShareData;
import com.tallarix.eepcshopmang.utils.StringUtils;
import androidx.ui.core.app.AppToast;
import com.tallarix.eepcshopmang.view.TopNvgBar2;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 忘记密码
 */
@ContentView(R.layout.activity_fonget_pwd)
public class ForgetPwdActivity extends AppCompatActivity {
    /**
     * Filled by x.view().inject(this) in onCreate and still null before that call.
     */
    @ViewInject(R.id.change_phone)
    private EditText change_phone;
    @ViewInject(R.id.change_pwd)
    private EditText change_pwd;
    @ViewInject(R.id.change_confirm_pwd)
    private EditText change_confirm_pwd;
    @ViewInject(R.id.change_code)
    private EditText change_code;
    /**
     *   获取验证码
     */
    @ViewInject(R.id.get_code)
    private TextView get_code;
    /**
     *  提交
     */
    @ViewInject(R.id.change_btn)
    private Button change_btn;
    //上下文
    private Context mContext;
    private boolean isClickCheckBtn = false;
    private LoadingDialog dialog;
    /**
     * Created only after a successful SMS request. It is kept in a field so onDestroy can cancel
     * it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Written by checkParm or checkParm2 and read later by getCheckNum and changePwd, which send
     * whatever was last validated.
     */
    private String phone, pwd,confirmPwd,code;
    @ViewInject(R.id.top_nvg_bar)
    private TopNvgBar2 top_nvg_bar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Must run before any annotated view is used, since top_nvg_bar is read just below.
        x.view().inject(this);
        //单纯的改变状态栏颜色的方式
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            // Replaces all system UI flags on the decor view with only the light-status-bar flag.
            decorView.setSystemUiVisibility(option);
        }
        top_nvg_bar.setMyOnClickListener(new TopNvgBar2.MyOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        // One dialog is reused by both requests. Cancelling it only hides it, and the request
        // keeps running.
        dialog = new LoadingDialog(mContext, R.style.dialog, "...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onDestroy() {
        // Stops further onTick and onFinish calls from writing to get_code after the activity is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
    /**
     *  检查手机号
     * @return
     */
    private boolean checkParm() {
        phone = change_phone.getText().toString();
        // Only a minimum length is checked and characters are not. A 10-character entry fails,
        // while 12 characters or letters pass.
        if (StringUtils.isBlank(phone) || phone.length() < 11) {
            AppToast.show(mContext, "请输入11位手机号");
            return false;
        }
        return true;
    }
    /**
     * 检查注册信息是否正确
     *
     * @return
     */
    private boolean checkParm2() {
        phone = change_phone.getText().toString();
        pwd = change_pwd.getText().toString();
        confirmPwd = change_confirm_pwd.getText().toString();
        code = change_code.getText().toString();
        if (StringUtils.isBlank(phone) || phone.length() < 11) {
            AppToast.show(mContext, "请输入11位手机号");
            return false;
        }
        // The message asks for 6 characters, but any password of 6 or more passes.
        if (StringUtils.isBlank(pwd) || pwd.length() < 6) {
            AppToast.show(mContext, "请输入6位密码");
            return false;
        }
        // getText().toString() never returns null, so an exact compare is enough here. An empty
        // confirm field fails against any non-blank password.
        if (!confirmPwd.equals(pwd)) {
            AppToast.show(mContext, "两次密码不一样");
            return false;
        }
        // Accepts 6 or more characters, so longer input also reaches the server.
        if (StringUtils.isBlank(code) || code.length() < 6) {
            AppToast.show(mContext, "请输入6位验证码");
            return false;
        }
        return true;
    }
    /**
     *  获取验证码
     */
    private void getCheckNum() {
        // get_code stays unclickable until a failure path or the countdown's onFinish turns it
        // back on, which blocks duplicate requests.
        isClickCheckBtn = true;
        get_code.setClickable(false);
        dialog.show();
        APIService service = RetrofitWrapper.getInstance().create(APIService.class);
        Call<BaseResponse<Object>> call = service.sendSMS(phone, 1);
        call.enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                dialog.dismiss();
                BaseResponse<Object> mResponse = response.body();
                if (mResponse != null) {
                    String message = mResponse.getMsg();
                    int code = mResponse.getCode();
                    if (code == 1000) {
                        // Lasts 60000 ms in total with a tick every 1000 ms. Integer division
                        // drops the remainder, so a tick with 59999 ms left shows "59s可重发".
                        countDownTimer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long l) {
                                get_code.setText(l / 1000 + "s可重发");
                            }

                            @Override
                            public void onFinish() {
                                get_code.setText("验证码");
                                get_code.setClickable(true);
                            }
                        }.start();
                    } else {
                        AppToast.show(mContext, message);
                        get_code.setText("验证码");
                        get_code.setClickable(true);
                    }
                } else {
                    // A non-2xx reply leaves the body null. The button is restored but no message
                    // is shown.
                    String error = response.errorBody() != null ? response.errorBody().toString() : "";
                    String raw = response.raw().toString();
                    int statusCode = response.code();
                    String msg = response.toString();
                    get_code.setText("验证码");
                    get_code.setClickable(true);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                // The label was not changed before the request, so only clickability needs
                // restoring here.
                dialog.dismiss();
                get_code.setClickable(true);
                AppToast.show(mContext, "网络状态不佳,请稍后再试");
            }
        });
    }
    /**
     * 修改密码
     */
    private void changePwd() {
        // Reads the saved token, or an empty string if none is stored.
        String token = ShareData.getString(mContext, "token", "");
        dialog.show();
        APIService service = RetrofitWrapper.getInstance().create(APIService.class);
        // Uses the fields that checkParm2 filled just before this call.
        Call<BaseResponse<Object>> call = service.forgetPwd(token,phone,pwd,code);
        call.enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                dialog.dismiss();
                BaseResponse<Object> mResponse = response.body();
                if (mResponse != null) {
                    String message = mResponse.getMsg();
                    int code = mResponse.getCode();
                    if (code == 1000) {
                        AppToast.show(mContext, "修改成功,请重新登陆");
                        // finish() only marks this activity to close, so startActivity below still
                        // runs and the login screen replaces this one.
                        finish();
                        Intent intent = new Intent(ForgetPwdActivity.this,LoginActivity.class);
                        startActivity(intent);
                    } else {
                        AppToast.show(mContext, message);
                    }
                } else {
                    try {
                        int statusCode = response.code();
                        // The error body can be read only once. A parse failure or a null result
                        // ends in the catch, which shows the server failure message.
                        BaseResponse bres = JSON.toObject(response.errorBody().string(), BaseResponse.class);
                        // These two codes are handled as an expired login: the global flag is
                        // cleared and the stored login and token are set to null.
                        if (bres.getCode() == 1006 || bres.getCode() == 1080) {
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
                AppToast.show(mContext, "网络状态不佳,请稍后再试");
            }
        });
    }
    /**
     * xUtils binds both ids to this one handler, and it branches on the view id.
     */
    @Event({R.id.get_code,R.id.change_btn})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.get_code:
                // A code request needs only a valid phone, while submitting needs all four fields.
                if (checkParm()) {
                    getCheckNum();
                }
                break;
            case R.id.change_btn:
                // changePwd runs only after checkParm2 has refreshed every field it sends.
                if (checkParm2()){
                    changePwd();
                }
                break;
        }
    }
}
