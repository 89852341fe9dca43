/*
 * Sets a new payment password for a phone number after SMS verification, for either a user or a
 * merchant account. start puts the account type and phone into the intent. onInitViews reads them
 * back and creates the APIs and an SMSTimer bound to the code button. The code button asks SMSApi
 * to send a code, and the countdown only starts once that request succeeds. The OK button runs
 * submit, which checks the code and both password fields and then sends phone, code and password
 * to WalletApi or MWalletApi depending on the account type. On success it updates the global user
 * and closes the page.
 */
package com.tallarix.eepcshopmang.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ok.api.Request;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.SMSTimer;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.MWalletApi;
import com.tallarix.eepcshopmang.api.SMSApi;
import com.tallarix.eepcshopmang.api.WalletApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.app.GlobalMessage;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.UserType;

//支付密码忘记页面
public class PayPwdForgetAty extends BaseActivity {
    private TextView tvLabel,tvPwd,tvConfirmPwd,tvHint;
    private EditText etPwd,etPwdConfirm,etCode;
    private ShapeButton btnOk,btnCode;
    private LinearLayout groupSms;
    private String phone;
    private SMSApi smsApi;
    private SMSTimer smsTimer;
    private WalletApi walletApi;
    private MWalletApi mWalletApi;
    private UserType userType;

    /**
     * 启动方法
     * @param context 上下文
     * @param userType 用户类型
     * @param phone 手机号
     */
    public static void start(Context context, UserType userType, String phone){
        Intent intent=new Intent(context,PayPwdForgetAty.class);
        intent.putExtra("userType",userType);
        intent.putExtra("phone",phone);
        context.startActivity(intent);
    }
    @Override
    public void onInitViews() {
        tvLabel=findViewById(R.id.tv_label);
        tvPwd=findViewById(R.id.tv_pwd);
        etPwd=findViewById(R.id.et_pwd);
        tvConfirmPwd=findViewById(R.id.tv_confirm_pwd);
        etPwdConfirm=findViewById(R.id.et_pwd_confirm);
        tvHint=findViewById(R.id.tv_hint);
        btnOk=findViewById(R.id.btn_ok);
        groupSms=findViewById(R.id.group_sms);
        etCode=findViewById(R.id.et_code);
        btnCode=findViewById(R.id.btn_code);
        addClick(btnCode,btnOk);
        phone=getIntent().getStringExtra("phone");
        tvLabel.setText("请为"+phone+"设置支付密码");
        smsApi=new SMSApi();
        walletApi=new WalletApi();
        mWalletApi=new MWalletApi();
        // The timer is bound to the code button and started from onRequestSucceed, so a failed
        // send request leaves the button ready for another try.
        smsTimer=new SMSTimer(btnCode);
        // Read as Serializable because start stored the enum that way. If the extra is missing,
        // this is null and submit sends nothing.
        userType=(UserType) getIntent().getSerializableExtra("userType");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_code:
                // The code goes to the phone passed in through start, since this page has no phone
                // field. The string "App" is passed as it stands.
                smsApi.registeredGetSms(getContext(),phone,"App",this);
                break;
            case R.id.btn_ok:
                submit();
                break;
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_pay_pwd_forget;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("设置支付密码");
    }

    private void submit(){
        String code=Text.from(etCode);
        if (TextUtils.isEmpty(code)){
            showToast(etCode.getHint().toString());
            return;
        }
        String pwd=Text.from(etPwd);
        if (TextUtils.isEmpty(pwd)){
            showToast(etPwd.getHint().toString());
            return;
        }
        // Only a lower bound is checked. A 6-character password passes, while a 5-character one
        // such as 12345 stops here with its own toast.
        if (pwd.length()<6){
            showToast("新支付密码少于6位");
            return;
        }
        String confirmPwd=Text.from(etPwdConfirm);
        if (TextUtils.isEmpty(confirmPwd)){
            showToast(etPwdConfirm.getHint().toString());
            return;
        }
        if (confirmPwd.length()<6){
            showToast("确认新支付密码少于6位");
            return;
        }
        // TextUtils.equals compares content, so typing "123456" in both fields passes. Any
        // difference stops the method before a request is made.
        if (!TextUtils.equals(pwd,confirmPwd)){
            showToast("两次密码不一致");
            return;
        }
        // These are two separate ifs, not an if/else. A type matching neither USER nor MERCHANT,
        // null included, sends no request and shows no message.
        if (userType==UserType.USER){
            // confirmPwd is sent, and by the check above it equals pwd.
            walletApi.smsSetPaypass(getContext(),phone,code,confirmPwd,this);
        }
        if (userType==UserType.MERCHANT){
            mWalletApi.smsSetPaypass(getContext(),phone,code,confirmPwd,this);
        }
    }

    @Override
    public void onRequestSucceed(Request request, String api, ResponseBody body) {
        super.onRequestSucceed(request, api, body);
        // contains matches any api name that includes this text, so the two branches are told
        // apart only by these substrings.
        if (api.contains("registeredGetSms")){
            showToast(body.getMsg());
            smsTimer.start();
        }
        if (api.contains("smsSetPaypass")){
            showToast(body.getMsg());
            GlobalMessage.updateUser(this);
            finish();
        }
    }
}
