/*
 * Lets the user set a new password for a phone number, sending a reset request once both entries
 * pass local checks. The phone arrives as an intent extra and is used both in the heading and in
 * the reset call. Two toggles switch each field between masked and plain text. On a successful
 * reset, the SMSVerificationAty entry is removed from the activity manager and this screen closes,
 * so back navigation does not return to that step.
 */
package com.tallarix.eepcshopmang.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.ok.api.Request;
import androidx.ui.core.app.AppActivityManager;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.Validator;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.MainApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.ResponseBody;

public class LoginPwdForgetAty extends BaseActivity {

    /**
     * Takes a BaseActivity rather than any Context; the phone is stored under the "phone" key that
     * onInitViews reads.
     */
    public static void start(BaseActivity activity, String phone) {
        Intent intent = new Intent(activity, LoginPwdForgetAty.class);
        intent.putExtra("phone", phone);
        activity.startActivity(intent);
    }

    private TextView tvLabel;

    private TextView tvPwd;

    private EditText etPwd;

    private TextView tvConfirmPwd;

    private EditText etPwdConfirm;

    private TextView tvHint;

    private ShapeButton btnOk;

    private CheckedTextView ctvPwd;

    private CheckedTextView ctvConfirm;

    private MainApi mainApi;

    private String phone;

    @Override
    public void onInitViews() {
        tvLabel = findViewById(R.id.tv_label);

        tvPwd = findViewById(R.id.tv_pwd);

        etPwd = findViewById(R.id.et_pwd);

        tvConfirmPwd = findViewById(R.id.tv_confirm_pwd);

        etPwdConfirm = findViewById(R.id.et_pwd_confirm);

        tvHint = findViewById(R.id.tv_hint);

        btnOk = findViewById(R.id.btn_ok);

        ctvPwd = findViewById(R.id.ctv_pwd);

        ctvConfirm = findViewById(R.id.ctv_confirm);

        addClick(btnOk, ctvPwd, ctvConfirm);

        phone = getIntent().getStringExtra("phone");

        tvLabel.setText("请为" + phone + "设置支付密码");

        mainApi = new MainApi();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                submit();
                break;

            case R.id.ctv_pwd:
                // The checked state is flipped first, and the new state picks the method.
                // Unchecked shows the text plainly via HideReturnsTransformationMethod; checked
                // masks it with PasswordTransformationMethod.
                ctvPwd.setChecked(!ctvPwd.isChecked());
                etPwd.setTransformationMethod(!ctvPwd.isChecked() ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                break;

            case R.id.ctv_confirm:
                ctvConfirm.setChecked(!ctvConfirm.isChecked());
                etPwdConfirm.setTransformationMethod(!ctvConfirm.isChecked() ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("忘记登录密码");
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_login_pwd_forget;
    }

    /**
     * Checks run in order, and the first failure shows its toast and stops: empty password, empty
     * confirmation, confirmation format, then equality. Only the confirmation goes through
     * Validator.isPassword; the equality check then means the first entry has the same value.
     */
    private void submit() {
        String pwd = Text.from(etPwd);

        if (TextUtils.isEmpty(pwd)) {
            // The field's hint doubles as the prompt when it is left empty.
            showToast(etPwd.getHint().toString());
            return;
        }

        String confirm = Text.from(etPwdConfirm);

        if (TextUtils.isEmpty(confirm)) {
            showToast(etPwdConfirm.getHint().toString());
            return;
        }

        if (!Validator.isPassword(confirm)) {
            showToast("确认密码格式错误");
            return;
        }

        if (!TextUtils.equals(pwd, confirm)) {
            showToast("两次密码不一致");
            return;
        }

        mainApi.passReset(getContext(), phone, confirm, this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        if (url.contains("passReset")) {
            showToast(body.getMsg());
            AppActivityManager.getInstance().remove(SMSVerificationAty.class);
            finish();
        }
    }
}
