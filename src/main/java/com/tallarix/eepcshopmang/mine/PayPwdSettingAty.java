/*
 * Changes the payment password of a user or merchant account by sending the old password and a new
 * one. start passes the account type and phone through the intent, and onInitViews reads them and
 * labels the page with the phone. The OK button runs submit. It checks that the old, new and
 * confirm fields each hold at least 6 characters and that new and confirm match, then calls
 * updatePaypass on WalletApi or MWalletApi depending on the account type. The forget link passes
 * the same type and phone to PayPwdForgetAty. A successful update shows the server message and
 * closes the page.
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
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.MWalletApi;
import com.tallarix.eepcshopmang.api.WalletApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.UserType;

//支付密码设置页面
public class PayPwdSettingAty extends BaseActivity {
    private TextView tvLabel,tvOldPwd,tvPwd,tvConfirmPwd,tvForget,tvHint;
    private ShapeButton btnOk;
    private EditText etOldPwd,etPwd,etPwdConfirm;
    private WalletApi walletApi;
    private MWalletApi mWalletApi;
    private LinearLayout groupOld;
    /**
     * submit fills these on each tap and keeps them as fields, but only old_pwd and confirm_pwd
     * are sent in the request.
     */
    private String old_pwd,new_pwd,confirm_pwd;
    private String phone;
    private UserType userType;

    /**
     * 启动方法
     * @param context 上下文
     * @param userType 用户类型
     * @param phone 手机号
     */
    public static void start(Context context,UserType userType, String phone){
        Intent intent=new Intent(context,PayPwdSettingAty.class);
        intent.putExtra("userType",userType);
        intent.putExtra("phone",phone);
        context.startActivity(intent);
    }
    @Override
    public void onInitViews() {
        tvLabel=findViewById(R.id.tv_label);
        groupOld=findViewById(R.id.group_old);
        tvOldPwd=findViewById(R.id.tv_old_pwd);
        etOldPwd=findViewById(R.id.et_old_pwd);
        tvPwd=findViewById(R.id.tv_pwd);
        etPwd=findViewById(R.id.et_pwd);
        tvConfirmPwd=findViewById(R.id.tv_confirm_pwd);
        tvForget=findViewById(R.id.tv_forget);
        etPwdConfirm=findViewById(R.id.et_pwd_confirm);
        tvHint=findViewById(R.id.tv_hint);
        btnOk=findViewById(R.id.btn_ok);
        walletApi=new WalletApi();
        mWalletApi=new MWalletApi();
        addClick(btnOk,tvForget);
        phone=getIntent().getStringExtra("phone");
        tvLabel.setText("请为"+phone+"设置支付密码");
        userType=(UserType) getIntent().getSerializableExtra("userType");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_ok:
                submit();
                break;
            case R.id.tv_forget:
                // Passes the type and phone on unchanged, so the reset page calls the same wallet
                // API family as this one.
                PayPwdForgetAty.start(this,userType,phone);
                break;
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_pay_pwd_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("支付密码设置");
    }

    private void submit(){
        old_pwd=Text.from(etOldPwd);
        if (TextUtils.isEmpty(old_pwd)){
            showToast(etOldPwd.getHint().toString());
            return;
        }
        // Fields are checked in screen order and the first failure ends submit, so at most one
        // toast shows per tap.
        if (old_pwd.length()<6){
            showToast("旧支付密码少于6位");
            return;
        }
        new_pwd=Text.from(etPwd);
        if (TextUtils.isEmpty(new_pwd)){
            showToast(etPwd.getHint().toString());
            return;
        }
        if (new_pwd.length()<6){
            showToast("新支付密码少于6位");
            return;
        }
        confirm_pwd=Text.from(etPwdConfirm);
        if (TextUtils.isEmpty(confirm_pwd)){
            showToast(etPwdConfirm.getHint().toString());
            return;
        }
        if (confirm_pwd.length()<6){
            showToast("确认新支付密码少于6位");
            return;
        }
        // Only the new and confirm fields are compared, so the old password may equal the new one.
        if (!TextUtils.equals(new_pwd,confirm_pwd)){
            showToast("两次密码不一致");
            return;
        }
        // No request is sent when userType matches neither constant, including when the extra was
        // absent.
        if (userType==UserType.USER){
            walletApi.updatePaypass(getContext(),old_pwd,confirm_pwd,this);
        }
        if (userType==UserType.MERCHANT){
            mWalletApi.updatePaypass(getContext(),old_pwd,confirm_pwd,this);
        }
    }

    @Override
    public void onRequestSucceed(Request request, String api, ResponseBody body) {
        super.onRequestSucceed(request, api, body);
        // Any other api name only gets the base class handling, and the page stays open.
        if (api.contains("updatePaypass")){
            showToast(body.getMsg());
            finish();
        }
    }
}
