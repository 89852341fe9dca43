/*
 * Shows a QR code built from the cached merchant id, with the store's name and door image, and
 * lets the user save the code card as an image or open redemption records. onCreate requests the
 * store info and renders one QR bitmap into both image views, and the store response later fills
 * the name fields and head image. Saving asks for storage permission first, and only the grant
 * callback for REQUEST_CODE_SAVE builds the image file from groupCode. The two record buttons open
 * RedemptionRecordAty with their own label as title and a money type string.
 */
package com.tallarix.eepcshopmang.merchant;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.ui.core.app.AppPermission;
import androidx.ui.core.text.Text;
import androidx.ui.core.widget.CardImage;

import com.android.zxing.coder.ZXWriter;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.MerchantApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.MerchantUser;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.scan.ScanCode;
import com.tallarix.eepcshopmang.scan.ShareInvite;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.utils.ImageLoader;

/**
 * 兑换码
 */
public class RedemptionCodeAty extends BaseActivity {

    private CardImage cardHeadCenter;
    private ImageView ivCode;
    private TextView tvName;
    private TextView tvSave;
    private TextView tvCoinRecord;
    private TextView tvBeanRecord;
    private CheckedTextView ctvVoice;
    private ImageView ivQrcode;
    private TextView tvMerchantName;
    private LinearLayout groupCode;
    private MerchantApi merchantApi;
    /**
     * Shared by the permission request in onClick and the check in the grant callback, so the two
     * stay matched.
     */
    public static int REQUEST_CODE_SAVE = 2024;

    @Override
    public void onInitViews() {
        groupCode = findViewById(R.id.group_code);
        ivCode = findViewById(R.id.iv_code);
        tvName = findViewById(R.id.tv_name);
        tvMerchantName = findViewById(R.id.tv_merchant_name);
        ivQrcode = findViewById(R.id.iv_qrcode);
        cardHeadCenter = findViewById(R.id.card_head_center);
        tvSave = findViewById(R.id.tv_save);
        tvCoinRecord = findViewById(R.id.tv_coin_record);
        tvBeanRecord = findViewById(R.id.tv_bean_record);
        ctvVoice = findViewById(R.id.ctv_voice);
        merchantApi = new MerchantApi();
        // Only these four views get click handling, and onClick switches on their ids.
        addClick(ctvVoice, tvSave, tvCoinRecord, tvBeanRecord);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_redemption_code;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctv_voice:
                // Flips the checked state on each tap.
                ctvVoice.setChecked(!ctvVoice.isChecked());
                break;
            case R.id.tv_save:
                // The save itself waits for onRequestPermissionsGranted, so if storage access is
                // not granted nothing is written here.
                getPermission().requestPermissions(AppPermission.GROUP_STORAGE, REQUEST_CODE_SAVE);
                break;
            case R.id.tv_coin_record:
                // The button's own text becomes the records screen's title; "2" here and "1" for
                // the bean button are forwarded as its money_type extra.
                RedemptionRecordAty.start(getContext(), Text.from(tvCoinRecord), "2");
                break;
            case R.id.tv_bean_record:
                RedemptionRecordAty.start(getContext(), Text.from(tvBeanRecord), "1");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackground("兑换码", getResources().getColor(R.color.blue_e6));
        requestInfo();
        // The QR content is taken from the merchant id cached at creation time; a later change to
        // the cache does not redraw it.
        Bitmap bitmap = ZXWriter.createQRCode(ScanCode.createOfflineCollectionCashQRCode(Cache.getMerchantId(getContext())));
        // One bitmap feeds both image views, so the two always show the same code.
        ivQrcode.setImageBitmap(bitmap);
        ivCode.setImageBitmap(bitmap);
    }

    @Override
    public void onRequestPermissionsGranted(int requestCode, String[] permissions) {
        super.onRequestPermissionsGranted(requestCode, permissions);
        if (requestCode == REQUEST_CODE_SAVE) {
            // groupCode is the layout region turned into the saved image, so what it shows on
            // screen decides the picture.
            ShareInvite.buildInviteImageFile(getContext(), groupCode);
            showToast("图片保存成功");
        }
    }

    private void requestInfo() {
        merchantApi.store(getContext(), this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody response) {
        super.onRequestSucceed(request, url, response);
        // Any URL containing "store" matches; this screen issues only the store call.
        if (url.contains("store")) {
            MerchantUser merchant = JSON.toObject(response.getData(), MerchantUser.class);
            ImageLoader.show(getContext(), merchant.getDoorheader(), cardHeadCenter, R.mipmap.ic_logo_round_gray);
            // Both name views receive the same store name.
            tvName.setText(merchant.getName());
            tvMerchantName.setText(merchant.getName());
        }
    }
}
