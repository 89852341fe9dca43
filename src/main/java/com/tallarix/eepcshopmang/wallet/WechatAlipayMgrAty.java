/*
 * Screen with an account-name field, an account field, an add view, an image and two buttons,
 * titled from the "title" extra. start puts the title and a WithdrawalType into the intent.
 * onInitViews finds the views, registers the add view and both buttons for clicks, and reads the
 * type back. onCreate sets the title. onClick reads only the clicked view's id and starts nothing.
 */
package com.tallarix.eepcshopmang.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.type.WithdrawalType;

public class WechatAlipayMgrAty extends BaseActivity {
    /**
     * 账户名称
     */
    private EditText etName;
    /**
     * 账户
     */
    private EditText etAccount;
    private TextView tvAdd;
    private ImageView ivImage;
    private ShapeButton sbtLeft;
    private ShapeButton sbtRight;
    private WithdrawalType withdrawalType;

    /**
     * title must be a String because onCreate reads it with getStringExtra. type is read back as a
     * Serializable under the key "type".
     */
    public static void start(Context context, String title, WithdrawalType type) {
        Intent intent = new Intent(context, WechatAlipayMgrAty.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onInitViews() {
        etName = findViewById(R.id.et_name);
        etAccount = findViewById(R.id.et_account);
        tvAdd = findViewById(R.id.tv_add);
        ivImage = findViewById(R.id.iv_image);
        sbtLeft = findViewById(R.id.sbt_left);
        sbtRight = findViewById(R.id.sbt_right);
        addClick(tvAdd, sbtLeft, sbtRight);
        withdrawalType = (WithdrawalType) getIntent().getSerializableExtra("type");
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_wechat_alipay_mgr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
    }
}
