/*
 * Share poster screen: onInitViews finds the back icon, code image and share button and registers
 * the back icon and the button for clicks, and onClick finishes the screen when the back icon is
 * tapped. onCreate turns on immersed mode for the action bar and then moves the back icon down by
 * the status bar height.
 */
package com.tallarix.eepcshopmang.shareholder;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.io.core.core.StatusBar;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.app.BaseActivity;

/**
 * 分享海报
 */
public class ShareAty extends BaseActivity {

    private ImageView ivBack;
    private ImageView ivCode;
    private ShapeButton btnShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppActionBar().setImmersed(true);
        // ivBack is assigned in onInitViews, so this works only if that ran inside super.onCreate;
        // otherwise getLayoutParams is called on null.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) ivBack.getLayoutParams();
        marginLayoutParams.topMargin = StatusBar.height(getContext());
    }

    @Override
    public void onInitViews() {
        ivCode = findViewById(R.id.iv_code);
        btnShare = findViewById(R.id.btn_share);

        ivBack = findViewById(R.id.iv_back);

        addClick(ivBack, btnShare);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_share:
                break;
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_shareholder_share;
    }
}
