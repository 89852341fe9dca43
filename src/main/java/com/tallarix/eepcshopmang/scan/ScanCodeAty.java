package com.tallarix.eepcshopmang.scan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.ui.core.text.Text;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.dialog.PickDialog;
import com.tallarix.eepcshopmang.index.MerchantAty;
import com.tallarix.eepcshopmang.main.WebAty;
import com.tallarix.eepcshopmang.merchant.EnterWriteOffAty;
import com.tallarix.eepcshopmang.type.CommodityType;
import com.tallarix.eepcshopmang.type.MerchantType;

/**
 * 扫一扫. The camera that decodes a code is a device part and stands in here as a frame with a
 * text field ("模拟扫码"): the decoded text goes to onScanResult, which opens the screen of each
 * ScanCode kind. Staff (isStaff) scan only coupon codes to write them off.
 */
public class ScanCodeAty extends BaseActivity {

    private EditText etCode;
    private ShapeButton btnScan;

    public static void start(Context context, boolean isStaff) {
        Intent intent = new Intent(context, ScanCodeAty.class);
        intent.putExtra("isStaff", isStaff);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_scan_code;
    }

    @Override
    public void onInitViews() {
        etCode = findViewById(R.id.et_code);
        btnScan = findViewById(R.id.btn_scan);
        addClick(btnScan);
        // The fragments start this screen without the extra: the full scanner.
        isStaff = getIntent().getBooleanExtra("isStaff", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(isStaff ? "扫码核销" : "扫一扫");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_scan) {
            String text = Text.from(etCode);
            if (TextUtils.isEmpty(text)) {
                showToast(etCode.getHint().toString());
                return;
            }
            onScanResult(text);
        }
    }

    /**
     * Called with the text the camera decoded. The app's codes are links on ScanCode.HOST whose
     * path tells the kind; other links open as a web page. The scanner closes once a screen opens
     * and stays for another scan when the code is refused.
     */
    public void onScanResult(String text) {
        text = text.trim();
        Uri uri = Uri.parse(text);
        String path = text.startsWith(ScanCode.HOST + "/") ? uri.getPath() : "";
        String bid = uri.isHierarchical() ? uri.getQueryParameter("bid") : null;
        if ("/pages/writeOff/index".equals(path) && !TextUtils.isEmpty(uri.getQueryParameter("code"))) {
            EnterWriteOffAty.start(getContext(), uri.getQueryParameter("code"));
            finish();
            return;
        }
        if (isStaff) {
            showToast("请扫描订单券码");
            return;
        }
        if ("/pages/offlinePay/index".equals(path)) {
            choosePay(bid, uri.getQueryParameter("q"));
            return;
        }
        if ("/pagesScanMeal/pages/index/index".equals(path)) {
            // Ordering at the table happens in the mini program, on the same page and parameters.
            WeChatApplet.startScanMealOrder(getContext(), bid, uri.getQueryParameter("d"));
        } else if ("/pages/merchant/index".equals(path)) {
            MerchantAty.start(getContext(), bid, MerchantType.DELICACY, CommodityType.DELICACY);
        } else if (text.startsWith("http://") || text.startsWith("https://")) {
            // Invites, payment codes and other pages are H5 pages.
            WebAty.start(getContext(), "", text);
        } else {
            showToast("无法识别该二维码");
            return;
        }
        finish();
    }

    /**
     * A merchant's collection code takes cash (MoneyPayAty) or 云金币/云豆 (CurrencyPayAty); the
     * payer picks.
     */
    private void choosePay(String bid, String qid) {
        PickDialog dialog = new PickDialog(getContext());
        dialog.setItems("现金支付", "云金币/云豆支付");
        dialog.setOnBottomButtonSelectedListener(button -> {
            if (button.getName().equals("现金支付")) {
                MoneyPayAty.start(getContext(), bid);
            } else {
                CurrencyPayAty.start(getContext(), bid, qid);
            }
            finish();
        });
        dialog.show();
    }

}
