/*
 * Lets the user change the account password in two requests. The phone number comes in as an
 * intent extra. First an SMS code is requested for that phone, then the old password, new password
 * and code are submitted together with the stored token. Both requests run asynchronously through
 * the Retrofit service, and the shared loading dialog covers each call. The get_code button and
 * countDownTimer act as shared state: the button stays unclickable while a 60-second countdown
 * runs, and onDestroy cancels that timer. A successful change clears the stored preferences and
 * sends the user to LoginActivity.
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

@ContentView(R.layout.activity_change_pwd)
public class ChangePwdActivity extends AppCompatActivity {

    private boolean isClickCheckBtn = false;
    private Context mContext;
    /**
     * Set from the intent in onCreate and read again from the label in checkParm; it is sent with
     * both the SMS request and the reset request.
     */
    private String phone;
    /**
     * These four fields are filled by checkParm2 from the input fields just before changePwd reads
     * them.
     */
    private String oldPwd;
    private String pwd;
    private String confirmPwd;
    private String code;

    @ViewInject(R.id.top_nvg_bar)
    private TopNvgBar2 top_nvg_bar;

    @ViewInject(R.id.change_phone)
    private TextView change_phone;
    @ViewInject(R.id.change_old_pwd)
    private EditText change_old_pwd;
    @ViewInject(R.id.change_pwd)
    private EditText change_pwd;
    @ViewInject(R.id.change_confirm_pwd)
    private EditText change_confirm_pwd;
    @ViewInject(R.id.change_code)
    private EditText change_code;
    @ViewInject(R.id.get_code)
    private TextView get_code;
    @ViewInject(R.id.change_btn)
    private Button change_btn;

    private LoadingDialog dialog;
    /**
     * Holds a timer only while a resend countdown runs; onFinish and onDestroy set it back to
     * null, and the failure path of changePwd reads it to decide whether to re-enable the code
     * button.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Must run before any view field is used, because the listener and setText calls below
        // depend on the injected views.
        x.view().inject(this);

        // The light status bar flag needs API 23, so the white bar with dark icons is applied only
        // from Android M up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
            getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.white)); // 设置状态栏颜色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); // 设置状态栏字体颜色为深色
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

        // If the extra is missing, phone is null and the label shows no text, so checkParm then
        // rejects any code request.
        phone = getIntent().getStringExtra("phone");
        change_phone.setText(phone);

        // One dialog serves both requests; it is cancelable, but the callbacks still run and
        // dismiss it when a reply arrives.
        dialog = new LoadingDialog(mContext, R.style.dialog, "...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * xUtils routes clicks from both views here, and each button sends its request only after its
     * own check passes.
     */
    @Event({R.id.get_code, R.id.change_btn})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.get_code:
                if (checkParm()) {
                    getCheckNum();
                }
                break;
            case R.id.change_btn:
                if (checkParm2()) {
                    changePwd();
                }
                break;
        }
    }


    /**
     * 确保获取验证码，输入完整手机号
     * @return  true  /  false
     */
    private boolean checkParm() {
        // The number is read back from the label rather than from an input field; any value of 11
        // or more characters passes, so a 12-character value is accepted as is.
        phone = change_phone.getText().toString();
        if (StringUtils.isBlank(phone) || phone.length() < 11) {
            AppToast.show(mContext,"请输入11位手机号");
            return false;
        }
        return true;

    }

    /**
     *  提交修改前的验证项
     * @return  true  / false
     */
    private boolean checkParm2() {
        oldPwd = change_old_pwd.getText().toString();
        pwd = change_pwd.getText().toString();
        confirmPwd = change_confirm_pwd.getText().toString();
        code = change_code.getText().toString();

        // The length is a minimum rather than an exact count: 5 characters are rejected, while 6
        // or 8 are accepted.
        if (StringUtils.isBlank(pwd) || pwd.length() < 6) {
            AppToast.show(mContext, "请输入6位密码");
            return false;
        }

        // This runs only after pwd is known to be non-blank, so a matching confirmPwd is never
        // blank.
        if (!confirmPwd.equals(pwd)) {
            AppToast.show(mContext, "两次密码不一样");
            return false;
        }

        // The same minimum rule applies here, so a 7-character code also passes.
        if (StringUtils.isBlank(code) || code.length() < 6 ) {
            AppToast.show(mContext, "请输入6位验证码");
            return false;
        }
        return true;
    }

    /**
     * 获取验证码
     */
    private void getCheckNum() {
        // The button is locked before the request goes out, so repeated taps cannot send a second
        // SMS while this one is pending.
        isClickCheckBtn = true;
        get_code.setClickable(false);
        dialog.show();
        RetrofitWrapper.getInstance().create(APIService.class).sendSMS(phone, 1).enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                dialog.dismiss();
                BaseResponse<Object> body = response.body(); // 获取body
                if (body != null) {
                    String msg = body.getMsg(); // 获取msg信息
                    // Code 1000 counts as success here. Only then does a 60-second timer start,
                    // ticking once a second, and the button stays locked until onFinish.
                    if (body.getCode() == 1000) {  // 获取成功
                        countDownTimer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Integer division drops the fraction, so 42500 ms remaining shows
                                // "42s可重发".
                                get_code.setText(millisUntilFinished / 1000 + "s可重发");
                            }

                            @Override
                            public void onFinish() {
                                // Cleared first so that the failure path of changePwd sees no
                                // running countdown.
                                countDownTimer = null;
                                get_code.setText("验证码");
                                get_code.setClickable(true);
                            }
                        }.start();
                    } else {    // 其他情况, 显示服务器返回的信息
                        AppToast.show(mContext, msg);
                        get_code.setText("验证码");
                        get_code.setClickable(true);
                    }
                } else { // 服务器状态不佳等 , 服务器连接失败
                    // When no parsed body is present, the label and clickability are reset so the
                    // user can request again.
                    String error = response.errorBody() != null ? response.errorBody().toString() : "";
                    response.raw().toString();
                    response.code();
                    response.toString();

                    get_code.setText("验证码");
                    get_code.setClickable(true);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                dialog.dismiss();
                get_code.setClickable(true);
                AppToast.show(mContext, "网络状态不佳,请稍后再试");
            }
        });
    }

    /**
     * 提交修改本地账号密码
     */
    private void changePwd(){
        // The token falls back to the given default when none is stored.
        String token = ShareData.getString(mContext, "token", "");
        dialog.show();
        RetrofitWrapper.getInstance().create(APIService.class).resetPwd(token, phone, oldPwd, pwd, code).enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                dialog.dismiss();
                BaseResponse<Object> body = response.body(); // 获取body
                if (body != null) {
                    String msg = body.getMsg(); // 获取msg信息
                    if (body.getCode() == 1000) {  // 成功
                        AppToast.show(mContext, "修改成功,请重新登陆");

                        // The login flag is reset and the whole store is cleared, which also
                        // removes the token; isFirstRun is then written back as false, so it is
                        // the only key set after the clear.
                        MyConstant.HASLOGIN = false;
                        ShareData.clear(mContext);

                        ShareData.put(mContext, "isFirstRun",false);
                        // Finishing first and then starting LoginActivity leaves the login screen
                        // in place of this one.
                        finish();
                        Intent intent = new Intent(ChangePwdActivity.this, LoginActivity.class);
                        startActivity(intent);

                    } else {    // 其他情况, 显示服务器返回的信息
                        AppToast.show(mContext, msg);
                    }
                } else { // 服务器状态不佳等 , 服务器连接失败
                    try {
                        response.code();
                        // A null body means a non-2xx reply, so the error body is parsed as a
                        // BaseResponse. Codes 1006 and 1080 mean the login expired. Only the login
                        // and token keys are then removed, not the whole store. Any parse or read
                        // exception shows the connection failure message.
                        BaseResponse baseResponse = JSON.toObject(response.errorBody().string(), BaseResponse.class);
                        if (baseResponse.getCode() == 1006 || baseResponse.getCode() == 1080) {
                            MyConstant.HASLOGIN = false; // 登陆状态 - 否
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
                // Re-enables the code button only when no countdown is running.
                if (countDownTimer == null) {
                    get_code.setClickable(true);
                }
                AppToast.show(mContext, "网络状态不佳,请稍后再试");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick calls that would otherwise write to the code button
        // after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

}
