/*
 * Lets a user enter a phone number and login password and send them for verification before moving
 * on to LoginPwdForgetAty. The phone arrives as an intent extra from start, and onInitViews puts
 * it in the phone field. The OK button runs verify, which checks that both fields are filled and
 * then calls MainApi with this activity as the callback. When that request succeeds,
 * onRequestSucceed matches the api name and opens the next page with the phone as it is currently
 * typed.
 */
package com.tallarix.eepcshopmang.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.ok.api.Request;
import androidx.ui.core.text.Text;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.MainApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.ResponseBody;

//密码验证页面
public class PasswordVerifyAty extends BaseActivity {
    private EditText etPhone,etPwd;
    private ShapeButton btnOk;
    private String phone;
    private MainApi mainApi;

    /**
     * 启动方法
     * @param activity
     * @param phone 手机号
     */
    public static void start(BaseActivity activity,String phone){
        Intent intent=new Intent(activity,PasswordVerifyAty.class);
        intent.putExtra("phone",phone);
        activity.startActivity(intent);
    }
    @Override
    public void onInitViews() {
        etPhone=findViewById(R.id.et_phone);
        etPwd=findViewById(R.id.et_pwd);
        btnOk=findViewById(R.id.btn_ok);
        addClick(btnOk);
        mainApi=new MainApi();
        // verify reads the phone back from the field, so a number the user edits replaces this
        // extra.
        phone=getIntent().getStringExtra("phone");
        etPhone.setText(phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_ok:
                verify();
                break;
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_password_verify;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("验证账号密码");
    }

    private void verify(){
        String phone=Text.from(etPhone);
        // The field's hint is reused as the toast text, so the layout must give each field a hint
        // for getHint().toString() to work.
        if (TextUtils.isEmpty(phone)){
            showToast(etPhone.getHint().toString());
            return;
        }
        String pwd= Text.from(etPwd);
        if (TextUtils.isEmpty(pwd)){
            showToast(etPwd.getHint().toString());
            return;
        }
        // Passing this as the listener sends the result to onRequestSucceed below. Nothing here
        // blocks a second tap, so each tap sends another request.
        mainApi.phonePassVerification(this,phone,pwd,this);
    }

    @Override
    public void onRequestSucceed(Request request, String api, ResponseBody body) {
        super.onRequestSucceed(request, api, body);
        // Matching on the end of the api name lets one callback handle every request. Any other
        // name only gets the base class handling.
        if (api.endsWith("phonePassVerification")){
            LoginPwdForgetAty.start(this,Text.from(etPhone));
        }
    }
}
