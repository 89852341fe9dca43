/*
 * Resets a six-digit payment password using an SMS verification code. The phone number arrives in
 * the "phone" intent extra and is displayed in a TextView. Tapping get_code validates that number
 * and calls sendSMS; on success, a 60-second countdown keeps the button disabled. Tapping
 * change_btn validates the password, its confirmation and the code, then sends resetPayPwd with
 * the stored token. A response code of 1000 means success. An error body carrying 1006 or 1080
 * clears the stored login state. The countdown timer is shared between the callbacks and is
 * cancelled in onDestroy.
 */
package com.tallarix.eepcshopmang.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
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
 * des:修改支付密码
 */
@ContentView(R.layout.activity_change_pay_pwd)
public class ChangePayPwdActivity extends AppCompatActivity {

    @ViewInject(R.id.top_nvg_bar)
    private TopNvgBar2 top_nvg_bar;

    @ViewInject(R.id.change_btn)
    private Button change_btn;
    @ViewInject(R.id.get_code)
    private TextView get_code;

    @ViewInject(R.id.change_phone)
    private TextView change_phone;
    @ViewInject(R.id.change_pwd)
    private EditText change_pwd;
    @ViewInject(R.id.change_confirm_pwd)
    private EditText change_confirm_pwd;
    @ViewInject(R.id.change_code)
    private EditText change_code;

    private Context mContext;

    private boolean isClickCheckBtn = false;

    private String phone;
    private String pwd;
    private String confirmPwd;
    private String code;

    private LoadingDialog dialog;

    /**
     * Stays null until a code is sent successfully; each successful send creates a new timer,
     * which cannot overlap an earlier one because get_code stays unclickable until onFinish.
     */
    private CountDownTimer timer;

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
        phone = getIntent().getStringExtra("phone");
        change_phone.setText(phone);
        dialog = new LoadingDialog(mContext, R.style.dialog, "...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish callbacks, so the countdown no longer
        // updates get_code after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Re-reads phone from the displayed text, so a later checkParm2 sees the same value. Only a
     * minimum length is enforced: a 10-character value is rejected, while 11 or more characters
     * pass.
     */
    private boolean checkParm() {
        phone = change_phone.getText().toString();
        if (StringUtils.isBlank(phone) || phone.length() < 11) {
            AppToast.show(mContext, "请输入11位手机号");
            return false;
        }
        return true;
    }

    /**
     * Does not re-read phone; it uses the value set in onCreate or by the last checkParm. Checks
     * run in order and stop at the first failure with its toast. A 5-digit password fails the
     * length check, and a mismatched confirmation fails next. The code has only a lower bound, so
     * a 7-character code passes.
     */
    private boolean checkParm2() {
        pwd = change_pwd.getText().toString();
        confirmPwd = change_confirm_pwd.getText().toString();
        code = change_code.getText().toString();
        if (StringUtils.isBlank(phone) || phone.length() < 11) {
            AppToast.show(mContext, "请输入11位手机号");
            return false;
        }
        if (StringUtils.isBlank(pwd) || pwd.length() != 6) {
            AppToast.show(mContext, "请输入6位密码");
            return false;
        }
        if (!confirmPwd.equals(pwd)) {
            AppToast.show(mContext, "两次密码不一样");
            return false;
        }
        if (StringUtils.isBlank(code) || code.length() < 6) {
            AppToast.show(mContext, "请输入6位验证码");
            return false;
        }
        return true;
    }

    @Event(value = {R.id.get_code, R.id.change_btn})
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
            default:
                break;
        }
    }

    //发送验证码
    private void getCheckNum() {
        // The button is disabled before the request so repeated taps cannot send duplicate SMS
        // requests. It is re-enabled by onFinish, by the error branches or by onFailure.
        isClickCheckBtn = true;
        get_code.setClickable(false);
        dialog.show();
        APIService server = RetrofitWrapper.getInstance().create(APIService.class);
        Call<BaseResponse<Object>> call = server.sendSMS(phone, 1);
        call.enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                dialog.dismiss();
                BaseResponse<Object> baseResponse = response.body();
                if (baseResponse != null) {
                    String msg = baseResponse.getMsg();
                    if (baseResponse.getCode() == 1000) {
                        // Runs for 60000 ms and ticks every 1000 ms. The label shows the remaining
                        // whole seconds by integer division, so 59500 ms displays as 59s.
                        timer = new CountDownTimer(60 * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                get_code.setText(millisUntilFinished / 1000 + "s可重发");
                            }

                            @Override
                            public void onFinish() {
                                get_code.setText("验证码");
                                get_code.setClickable(true);
                            }
                        };
                        timer.start();
                    } else {
                        // A non-1000 code shows the server's message and re-enables the button at
                        // once, with no countdown.
                        AppToast.show(mContext, msg);
                        get_code.setText("验证码");
                        get_code.setClickable(true);
                    }
                } else {
                    String message = response.errorBody() != null ? response.errorBody().toString() : "";
                    String httpCode = response.raw().toString();
                    int code = response.code();
                    String toString = response.toString();
                    // A null body, which Retrofit gives for unsuccessful HTTP statuses, only
                    // restores the label and re-enables the button, without a toast.
                    get_code.setText("验证码");
                    get_code.setClickable(true);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                dialog.dismiss();
                // The label needs no reset here, because no countdown has started for this
                // request.
                get_code.setClickable(true);
                AppToast.show(mContext, "网络状态不佳,请稍后再试");
            }
        });
    }

    //修改密码
    private void changePwd() {
        // Read at send time, falling back to an empty string when no token is stored.
        String token = ShareData.getString(mContext, "token", "");
        dialog.show();
        APIService server = RetrofitWrapper.getInstance().create(APIService.class);
        Call<BaseResponse<Object>> call = server.resetPayPwd(token, phone, pwd, code);
        call.enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                dialog.dismiss();
                BaseResponse<Object> baseResponse = response.body();
                if (baseResponse != null) {
                    String msg = baseResponse.getMsg();
                    if (baseResponse.getCode() == 1000) {
                        AppToast.show(mContext, "修改成功,请妥善保管");
                        // Finishing triggers onDestroy, which cancels any countdown still running.
                        finish();
                    } else {
                        AppToast.show(mContext, msg);
                    }
                } else {
                    try {
                        int code = response.code();
                        // errorBody().string() consumes the stream, so it can be read only once.
                        // Any parse or read exception is caught and shows the generic failure toast.
                        BaseResponse baseResponse1 = JSON.toObject(response.errorBody().string(), BaseResponse.class);
                        // These two error codes are handled as an expired session: the login flag
                        // is cleared and the stored "login" and "token" entries are set to null.
                        // Any other code, or an unreadable body, shows a generic failure toast.
                        if (baseResponse1.getCode() == 1006 || baseResponse1.getCode() == 1080) {
                            MyConstant.HASLOGIN = false;
                            AppToast.show(mContext, "登陆过期,请重新登陆");
                            ShareData.put(mContext, "login", null);
                            ShareData.put(mContext, "token", null);
                        } else {
                            AppToast.show(mContext, "服务器连接失败");
                        }
                    } catch (Exception e){
                        AppToast.show(mContext, "服务器连接失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                dialog.dismiss();
                // A non-null timer means a countdown was started, and its onFinish re-enables the
                // button itself. Re-enabling it here would allow a resend before the 60 seconds
                // end.
                if (timer == null) {
                    get_code.setClickable(true);
                }
                AppToast.show(mContext, "网络状态不佳,请稍后再试");
            }
        });
    }
}
