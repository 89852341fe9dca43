/*
 * Checks a write-off code, typed in or passed on launch, through MOrderApi.getWriteOffOrder. On
 * success it opens WriteOffCouponCodeAty with the code from the field. The first start overload
 * prefills the code, looks it up at once, and closes after forwarding. The plain overload opens an
 * empty field and stays open after each lookup.
 */
package com.tallarix.eepcshopmang.merchant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.ok.api.Request;
import androidx.ui.core.text.Text;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.MOrderApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.ResponseBody;

/**
 * EnterWriteOffAty 输入核销
 */
public class EnterWriteOffAty extends BaseActivity {

    public static void start(Context context, String writeOffId) {
        Intent intent = new Intent(context, EnterWriteOffAty.class);
        intent.putExtra("writeOffId", writeOffId);
        // The flag makes this screen close after forwarding, so pressing back from the coupon
        // screen skips it.
        intent.putExtra("scanWriteOff", true);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, EnterWriteOffAty.class));
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_enter_write_off;
    }

    private EditText etCode;
    private ShapeButton btnOk;
    private MOrderApi orderApi;
    private String writeOffId;
    private boolean scanWriteOff;

    @Override
    public void onInitViews() {
        etCode = findViewById(R.id.et_code);
        btnOk = findViewById(R.id.btn_ok);
        addClick(btnOk);
        orderApi = new MOrderApi();
        writeOffId = getIntent().getStringExtra("writeOffId");
        scanWriteOff = getIntent().getBooleanExtra("scanWriteOff", false);
        // A code passed in is looked up without a tap, and it is also put in the field because the
        // success handler reads the field, not the response.
        if (!TextUtils.isEmpty(writeOffId)) {
            etCode.setText(writeOffId);
            orderApi.getWriteOffOrder(getContext(), writeOffId, this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok) {
            String code = Text.from(etCode);
            if (TextUtils.isEmpty(code)) {
                showToast(etCode.getHint().toString());
                return;
            }
            orderApi.getWriteOffOrder(getContext(), code, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("输入核销");
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        if (url.contains("getWriteOffOrder")) {
            // The forwarded code is read from the field when the response arrives, so an edit made
            // in between changes what is passed on.
            WriteOffCouponCodeAty.start(getContext(), Text.from(etCode));
            // In manual mode the screen stays open so another code can be entered.
            if (scanWriteOff) {
                finish();
            }
        }
    }

}
