/*
 * Shows a QR code built by ZXWriter from a fixed string and offers two actions. The left button
 * opens the image picker. The right button first asks for storage permission, then writes the
 * groupCode view to an image file through ShareInvite and shows a toast. The menu icon opens
 * DouYinVideoAty.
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
import com.tallarix.eepcshopmang.scan.ShareInvite;

import java.io.File;

/**
 * Desc     爆店DouYinCodeAty
 */
public class DouYinCodeAty extends BaseActivity {

    /**
     * Links the storage permission request made in onClick to its callback in
     * onRequestPermissionsGranted.
     */
    public static int REQUEST_CODE_SAVE = 2024;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_dou_yin_code;
    }

    private FrameLayout groupCode;
    private ImageView ivCode;
    private ShapeButton sbtLeft, sbtRight;

    @Override
    public void onInitViews() {
        groupCode = findViewById(R.id.group_code);
        ivCode = findViewById(R.id.iv_code);
        sbtLeft = findViewById(R.id.sbt_left);
        sbtRight = findViewById(R.id.sbt_right);
        addClick(sbtLeft, sbtRight);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("爆店码");
        setMenuIconText(R.mipmap.ic_video_icon, "");
        // The bitmap is set after super.onCreate, so ivCode must already be bound by onInitViews
        // at this point.
        Bitmap bitmap = ZXWriter.createQRCode("2151515651");
        ivCode.setImageBitmap(bitmap);
    }

    @Override
    public void onMenuClick(View v) {
        super.onMenuClick(v);
        startActivity(DouYinVideoAty.class);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sbt_left) {
            showImagePicker();
        } else if (id == R.id.sbt_right) {
            // Saving waits for the storage permission; the save happens when the grant callback
            // arrives with this request code.
            getPermission().requestPermissions(AppPermission.GROUP_STORAGE, REQUEST_CODE_SAVE);
        }
    }

    @Override
    public void onRequestPermissionsGranted(int requestCode, String[] permissions) {
        super.onRequestPermissionsGranted(requestCode, permissions);
        if (requestCode == REQUEST_CODE_SAVE) {
            // The image file is built from the groupCode frame view.
            ShareInvite.buildInviteImageFile(getContext(), groupCode);
            showToast("图片保存成功");
        }
    }

    @Override
    public void onMediaProviderResult(int requestCode, File file) {
        // Results from the image picker opened by the left button arrive here, and only the base
        // class handles them.
        super.onMediaProviderResult(requestCode, file);
    }

}
