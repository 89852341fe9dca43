/*
 * Shows the user's payment codes: a Code 128 barcode of a fixed string and a QR code built by
 * ScanCode from the cached user id, "0" and a payment-method mid. The first render uses mid "4".
 * Choosing a method in PaymentMethodDialog updates the title and redraws both codes with that
 * method's mid. Tapping the barcode opens BarcodeAty.
 */
package com.tallarix.eepcshopmang.wallet;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.ui.core.type.Position;

import com.android.zxing.coder.ZXWriter;
import com.google.zxing.BarcodeFormat;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.dialog.PaymentMethodDialog;
import com.tallarix.eepcshopmang.scan.ScanCode;
import com.tallarix.eepcshopmang.utils.Cache;

/**
 * 付款码
 */
public class PaymentCodeAty extends BaseActivity {

    private LinearLayout groupCode;
    private ImageView ivBarcode;
    private TextView tvNumber;
    private ImageView ivQrcode;
    private LinearLayout groupDivider;
    private RelativeLayout groupMethod;
    private ImageView ivIcon;
    private TextView tvTitle;
    private TextView tvDesc;
    private String mid;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_payment_code;
    }

    @Override
    public void onInitViews() {
        groupCode = findViewById(R.id.group_code);
        ivBarcode = findViewById(R.id.iv_barcode);
        tvNumber = findViewById(R.id.tv_number);
        ivQrcode = findViewById(R.id.iv_qrcode);
        groupDivider = findViewById(R.id.group_divider);
        groupMethod = findViewById(R.id.group_method);
        ivIcon = findViewById(R.id.iv_icon);
        tvTitle = findViewById(R.id.tv_title);
        tvDesc = findViewById(R.id.tv_desc);

        // The method row opens the method chooser, and the barcode image opens the separate
        // barcode screen.
        addClick(groupMethod, ivBarcode);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_barcode) {
            startActivity(BarcodeAty.class);
        } else if (id == R.id.group_method) {
            showChoosePayMethodDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("付款码");
        //设置返回图标左侧间距：dp_15
        setBackIconPadding(Position.LEFT, R.dimen.dp_15);
        getAppActionBar().setTitleTextColor(Color.WHITE);
        getAppActionBar().setBackIconResource(R.mipmap.ic_back_white);
        getAppActionBar().setBackgroundColor(getResources().getColor(R.color.theme));

        // Initial codes are drawn with mid "4" before any method has been picked.
        showCode("4");
    }

    /**
     * Both bitmaps are rebuilt on every call, although only the QR content depends on mid.
     */
    private void showCode(String mid) {
        Bitmap barcodeBitmap = ZXWriter.createCode(BarcodeFormat.CODE_128, "2837 3596 8759 401114", 300, 74);
        ivBarcode.setImageBitmap(barcodeBitmap);
        Bitmap codeBitmap = ZXWriter.createQRCode(ScanCode.createOnlinePaymentQRCode(Cache.getUserId(getContext()), "0", mid));
        ivQrcode.setImageBitmap(codeBitmap);
    }

    private void showChoosePayMethodDialog() {
        // A new dialog is built on each tap, so its state does not carry over between openings.
        PaymentMethodDialog methodDialog = new PaymentMethodDialog(getContext());
        //设置 用户-支持的支付方式
        methodDialog.initUserPayMethod();
        // Each selection redraws the codes with the chosen method's mid, so the QR code follows
        // the method named in the title.
        methodDialog.setOnPaymentMethodSelectedListener(method -> {
            tvTitle.setText(method.getTypeName());
            showCode(method.getMid());
        });
        methodDialog.show();
    }
}
