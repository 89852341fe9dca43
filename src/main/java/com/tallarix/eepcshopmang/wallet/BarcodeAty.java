/*
 * Shows a full-screen Code 128 barcode drawn from a fixed string. The barcode is rendered into
 * ivCode when the screen is created. The code group is revealed only when the confirm button is
 * tapped, and that same tap removes the notice group from the layout.
 */
package com.tallarix.eepcshopmang.wallet;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ui.core.widget.ShapeButton;

import com.android.zxing.coder.ZXWriter;
import com.google.zxing.BarcodeFormat;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.app.BaseActivity;

/**
 * 条形码
 */
public class BarcodeAty extends BaseActivity {

    private LinearLayout groupInform;
    private ShapeButton sbtYes;
    private LinearLayout groupCode;
    private ImageView ivCode;
    private TextView tvCode;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_barcode;
    }

    @Override
    public void onInitViews() {
        groupCode = findViewById(R.id.group_code);
        ivCode = findViewById(R.id.iv_code);
        tvCode = findViewById(R.id.tv_code);

        groupInform = findViewById(R.id.group_inform);
        sbtYes = findViewById(R.id.sbt_yes);
        addClick(sbtYes);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sbt_yes) {
            groupCode.setVisibility(View.VISIBLE);
            // GONE rather than INVISIBLE, so the notice group stops taking space and the code
            // group can use it.
            groupInform.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate so the flag is already in place when the base activity
        // sets up the window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        getAppActionBar().hide();

        // Drawn at 360 by 74; the payment-code screen draws the same fixed string at a width of
        // 300.
        Bitmap bitmap = ZXWriter.createCode(BarcodeFormat.CODE_128, "2837 3596 8759 401114", 360, 74);
        ivCode.setImageBitmap(bitmap);
    }
}
