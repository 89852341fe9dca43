/*
 * Shows the merchant's payment-collection QR code, store logo and name, with options to save the
 * code as an image and open the receipt records. A voice-reminder toggle is saved in Cache and
 * starts or stops ReceiptVoiceService. On creation it checks whether the app is exempt from
 * battery optimisation. If not, it requests the exemption, and a REQUEST_CODE_POWER grant leads to
 * a dialog that opens the system setting for this package.
 */
package com.tallarix.eepcshopmang.merchant;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.ui.core.app.AppPermission;
import androidx.ui.core.dialog.MessageDialog;
import androidx.ui.core.dialog.MessageDialogCallback;
import androidx.ui.core.widget.CardImage;

import com.android.zxing.coder.ZXWriter;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.MerchantApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.dialog.SettingMoneyDialog;
import com.tallarix.eepcshopmang.model.MerchantUser;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.scan.ScanCode;
import com.tallarix.eepcshopmang.scan.ShareInvite;
import com.tallarix.eepcshopmang.service.ReceiptVoiceService;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.utils.ImageLoader;

/**
 * 收款码
 * */
public class ReceiptCodeAty extends BaseActivity {

    private ImageView ivQRCode;
    private LinearLayout groupCode;
    private CardImage cardImage;
    private TextView tvSettingMoney;
    private TextView tvName;
    private TextView tvSaveImage;
    private TextView tvRecord;
    private ImageView ivCode;
    private CheckedTextView ctvVoice;
    private MerchantApi merchantApi;
    /**
     * The two request codes let onRequestPermissionsGranted tell the save flow apart from the
     * battery flow.
     */
    public static int REQUEST_CODE_SAVE = 2024;
    public static int REQUEST_CODE_POWER = 5121;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_receipt_code;
    }

    @Override
    public void onInitViews() {
        groupCode = findViewById(R.id.group_code);
        ivQRCode = findViewById(R.id.iv_qrcode);
        ivCode = findViewById(R.id.iv_code);
        cardImage = findViewById(R.id.card_image);
        tvSettingMoney = findViewById(R.id.tv_setting_money);
        tvName = findViewById(R.id.tv_name);
        tvSaveImage = findViewById(R.id.tv_save_image);
        tvRecord = findViewById(R.id.tv_record);
        ctvVoice = findViewById(R.id.ctv_voice);
        addClick(tvSettingMoney, tvSaveImage, tvRecord, ctvVoice);
        merchantApi = new MerchantApi();
        // The toggle starts from the cached reminder setting, matching whatever state the service
        // was last set to from here.
        ctvVoice.setChecked(Cache.isReceiptReminder(getContext()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_setting_money:
                showSettingMoneyDialog();
                break;
            case R.id.tv_save_image:
                getPermission().requestPermissions(AppPermission.GROUP_STORAGE, REQUEST_CODE_SAVE);
                break;
            case R.id.tv_record:
                startActivity(ReceiptRecordAty.class);
                break;
            case R.id.ctv_voice: {
                // CheckedTextView does not toggle itself on click, so the state is flipped by
                // hand. The new state is saved before the service is started or stopped.
                ctvVoice.setChecked(!ctvVoice.isChecked());
                Cache.setReceiptReminder(getContext(), ctvVoice.isChecked());
                if (ctvVoice.isChecked()) {
                    ReceiptVoiceService.startService(getContext());
                } else {
                    ReceiptVoiceService.stopService(getContext());
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setThemeBackgroundTitle("收款码");
        request();
        // One bitmap is built once and shown in both image views.
        Bitmap bitmap = ZXWriter.createQRCode(ScanCode.createOfflineCollectionCashQRCode(Cache.getMerchantId(getContext())));
        ivQRCode.setImageBitmap(bitmap);
        ivCode.setImageBitmap(bitmap);
        checkIgnoringBattery();
    }

    @Override
    public void onRequestPermissionsGranted(int requestCode, String[] grantedPermissions) {
        super.onRequestPermissionsGranted(requestCode, grantedPermissions);
        if (requestCode == REQUEST_CODE_SAVE) {
            ShareInvite.buildInviteImageFile(getContext(), groupCode);
            showToast("图片保存成功");
        }
        if (requestCode == REQUEST_CODE_POWER) {
            checkIgnoringBatteryDialog();
        }
    }

    private void showSettingMoneyDialog() {
        SettingMoneyDialog dialog = new SettingMoneyDialog(getContext());
        dialog.setOnSettingMoneyConfirmListener((money, remark) -> {

        });
        dialog.show();
    }

    private void request() {
        merchantApi.store(getContext(), this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // Any URL containing "store" is treated as the store reply. Its logo falls back to the
        // grey round icon.
        if (url.contains("store")) {
            MerchantUser user = JSON.toObject(body.getData(), MerchantUser.class);
            ImageLoader.show(getContext(), user.getDoorheader(), cardImage, R.mipmap.ic_logo_round_gray);
            tvName.setText(user.getName());
        }
    }

    private void checkIgnoringBattery() {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        boolean hasPermission = true;
        // isIgnoringBatteryOptimizations exists only from Android M (API 23). Below that,
        // hasPermission stays true and nothing is requested.
        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.M) {
            hasPermission = powerManager.isIgnoringBatteryOptimizations(getApplication().getPackageName());
        }
        if (!hasPermission) {//没有忽略电池优化
            String[] dangerousPermissions = new String[]{Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS};
            // The grant for REQUEST_CODE_POWER arrives in onRequestPermissionsGranted, which then
            // shows checkIgnoringBatteryDialog.
            requestPermissions(dangerousPermissions, REQUEST_CODE_POWER);
        }
    }

    /**
     * Only confirm is handled here. It dismisses the dialog and opens the system request to ignore
     * battery optimisation for this app, identified by a "package:" URI.
     */
    private void checkIgnoringBatteryDialog() {
        MessageDialog dialog = new MessageDialog(getContext());
        dialog.setOnMessageDialogListener(new MessageDialogCallback() {
            @Override
            public void onMessageDialogConfirm(MessageDialog dialog) {
                super.onMessageDialogConfirm(dialog);
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("package:" + getApplication().getPackageName()));
                startActivity(intent);
            }
        });
        dialog.setTitle("权限询问");
        dialog.setContent("电池优化白名单保护语音服务持续运行");
        dialog.setCancel("拒绝");
        dialog.setConfirm("同意");
        dialog.show();
    }
}
