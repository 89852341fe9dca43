/*
 * Shows a publicity QR code built from the cached merchant id. The save button first asks for the
 * storage permission group. When REQUEST_CODE_SAVE is granted, the code container is written out
 * as an image. The menu item opens DiscountAreaAty with "0".
 */
package com.tallarix.eepcshopmang.merchant;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.ui.core.app.AppPermission;
import androidx.ui.core.widget.ShapeButton;

import com.android.zxing.coder.ZXWriter;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.index.DiscountAreaAty;
import com.tallarix.eepcshopmang.scan.ScanCode;
import com.tallarix.eepcshopmang.scan.ShareInvite;
import com.tallarix.eepcshopmang.utils.Cache;

/**
 * 宣传码
 * */
public class PublicizeCodeAty extends BaseActivity {

    private FrameLayout groupCode;
    private ImageView ivCode;
    private ShapeButton btnDownload;

    /**
     * Links the storage permission request in onClick to its grant callback.
     */
    public static int REQUEST_CODE_SAVE = 2024;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_publicize_code;
    }

    @Override
    public void onInitViews() {
        groupCode = findViewById(R.id.group_code);
        ivCode = findViewById(R.id.iv_code);
        btnDownload = findViewById(R.id.btn_download);
        addClick(btnDownload);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_download:
                getPermission().requestPermissions(AppPermission.GROUP_STORAGE, REQUEST_CODE_SAVE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("宣传码");
        setMenuIconText(0, "查看活动");
        // showCode writes into ivCode, so it relies on onInitViews having bound the view by this
        // point.
        showCode();
    }

    @Override
    public void onMenuClick(View v) {
        super.onMenuClick(v);
        DiscountAreaAty.start(getContext(), "0");
    }

    @Override
    public void onRequestPermissionsGranted(int requestCode, String[] grantedPermissions) {
        super.onRequestPermissionsGranted(requestCode, grantedPermissions);
        if (requestCode == REQUEST_CODE_SAVE) {
            // Passes groupCode, the container, rather than ivCode, so the saved image includes
            // everything the container holds.
            ShareInvite.buildInviteImageFile(getContext(), groupCode);
            showToast("图片保存成功");
        }
    }

    private void showCode() {
        Bitmap bitmap = ZXWriter.createQRCode(ScanCode.createPublicizeQRCode(Cache.getMerchantId(getContext())));
        ivCode.setImageBitmap(bitmap);
    }
}
