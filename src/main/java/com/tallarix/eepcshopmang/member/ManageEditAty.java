/*
 * Edit form for one shareholder. It has a title taken from the intent, two checkable options
 * toggled on tap, and a level field filled from ShareholderLevelDialog. Clicks on tvLevel,
 * ctvShare, ctvShareholder and btnOk all reach onClick, but only the first three have a case
 * there.
 */
package com.tallarix.eepcshopmang.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.dialog.ShareholderLevelDialog;

public class ManageEditAty extends BaseActivity {

    /**
     * Stores title under the "title" key that onCreate passes to setTitle.
     */
    public static void start(Context context, String title) {
        Intent intent = new Intent(context, ManageEditAty.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    private TextView tvTel, tvMoney;
    private CheckedTextView ctvShareholder, ctvShare;
    private TextView tvLevel;
    private ShapeButton btnOk;

    @Override
    public void onInitViews() {
        super.onInitViews();
        initView();
    }

    private void initView() {
        tvTel = findViewById(R.id.tv_tel);
        tvMoney = findViewById(R.id.tv_money);
        ctvShareholder = findViewById(R.id.ctv_shareholder);
        ctvShare = findViewById(R.id.ctv_share);
        tvLevel = findViewById(R.id.tv_level);
        btnOk = findViewById(R.id.btn_ok);

        // Routes all four views to the shared onClick below.
        addClick(tvLevel, ctvShare, ctvShareholder, btnOk);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctv_shareholder:
                // CheckedTextView does not toggle itself on click, so its checked state is flipped
                // by hand.
                ctvShareholder.setChecked(!ctvShareholder.isChecked());
                break;
            case R.id.ctv_share:
                ctvShare.setChecked(!ctvShare.isChecked());
                break;
            case R.id.tv_level:
                showLevel();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
    }

    private void showLevel() {
        ShareholderLevelDialog dialog = new ShareholderLevelDialog(getContext());
        // Only the chosen item's name is shown; the item itself is not kept by the activity.
        dialog.setOnShareholderLevelConfirmListener(text -> tvLevel.setText(text.getName()));
        dialog.show();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_shareholder_manage_edit;
    }
}
