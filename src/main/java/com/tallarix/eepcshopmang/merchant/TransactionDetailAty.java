/*
 * Shows one wallet transaction fetched by id and lets the user add or edit its remark. The id
 * comes from the "id" extra that start() sets. onCreate asks MWalletApi for recordDetail, and
 * onRequestSucceed tells responses apart by URL. A detail response fills the text views and picks
 * which remark controls are visible. An updateRecord response shows the server message and fetches
 * the detail again, so the screen reflects the saved remark. type records whether the open editor
 * came from the modify link or the add link.
 */
package com.tallarix.eepcshopmang.merchant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Text;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.MWalletApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.Record;
import com.tallarix.eepcshopmang.model.ResponseBody;

/**
 * 交易详情
 */
public class TransactionDetailAty extends BaseActivity {

    private TextView tvName, tvPrice, tvStatus, tvDate, tvSn, tvRemark, tvModify, tvAdd;
    private EditText etRemark;
    private ShapeButton btnCancel, btnSubmit;
    private LinearLayout groupRemark, groupButtons;
    /**
     * Set only by onClick: 0 from tv_modify, 1 from tv_add. updateRemark sends the same
     * updateRecord call whichever value it holds.
     */
    private int type = 0;// 0：修改 1：新增
    private String id;
    private MWalletApi mWalletApi;

    /**
     * Puts the record id in the "id" extra, which onInitViews reads back.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, TransactionDetailAty.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void onInitViews() {
        tvName = findViewById(R.id.tv_name);
        tvPrice = findViewById(R.id.tv_price);
        tvStatus = findViewById(R.id.tv_status);
        tvDate = findViewById(R.id.tv_date);
        tvSn = findViewById(R.id.tv_sn);
        tvRemark = findViewById(R.id.tv_remark);
        tvModify = findViewById(R.id.tv_modify);
        tvAdd = findViewById(R.id.tv_add);
        etRemark = findViewById(R.id.et_remark);
        btnCancel = findViewById(R.id.btn_cancel);
        btnSubmit = findViewById(R.id.btn_submit);
        groupRemark = findViewById(R.id.group_remark);
        groupButtons = findViewById(R.id.group_buttons);
        id = getIntent().getStringExtra("id");
        mWalletApi = new MWalletApi();
        // Routes taps on these four views to onClick.
        addClick(tvModify, tvAdd, btnCancel, btnSubmit);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Modify hides the add link while opening the editor and buttons; add keeps the add
            // link visible alongside them.
            case R.id.tv_modify:
                type = 0;
                tvAdd.setVisibility(View.GONE);
                etRemark.setVisibility(View.VISIBLE);
                groupButtons.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_add:
                type = 1;
                tvAdd.setVisibility(View.VISIBLE);
                etRemark.setVisibility(View.VISIBLE);
                groupButtons.setVisibility(View.VISIBLE);
                break;
            // Cancel hides the editor and button row for either type and leaves the remark group
            // and add link as they are.
            case R.id.btn_cancel:
                // 修改
                if (type == 0) {
                    etRemark.setVisibility(View.GONE);
                    groupButtons.setVisibility(View.GONE);
                }
                // 新增
                if (type == 1) {
                    etRemark.setVisibility(View.GONE);
                    groupButtons.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_submit:
                updateRemark();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("交易详情");
        // Relies on id and mWalletApi having been set in onInitViews, since requestDetail uses
        // both.
        requestDetail(id);
    }

    private void requestDetail(String id) {
        mWalletApi.recordDetail(getContext(), id, this);
    }

    private void updateRemark() {
        String remark = Text.from(etRemark);
        // A blank remark shows the field's hint text as a toast and returns without calling
        // updateRecord.
        if (TextUtils.isEmpty(remark)) {
            showToast(etRemark.getHint().toString());
            return;
        }
        mWalletApi.updateRecord(getContext(), id, remark, this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // Both requests report to this one callback, so the URL substring decides which branch
        // runs.
        if (url.contains("recordDetail")) {
            Record record = JSON.toObject(body.getData(), Record.class);
            tvName.setText(record.getTag());
            String cur_amount = record.getCur_amount();
            // The amount string is formatted by Decimal.format and prefixed with the yuan sign.
            tvPrice.setText("￥" + Decimal.format(cur_amount));
            // The status text is fixed and does not depend on any record field.
            tvStatus.setText("已收钱");
            tvDate.setText(record.getIntime());
            String remark = record.getRemark();
            // hasRemark picks the layout. With a remark, the remark group shows and the add link
            // hides. Without one, the group hides and the add link shows. Both branches hide the
            // editor and buttons, so a reload after a successful update closes the editor.
            boolean hasRemark = !TextUtils.isEmpty(remark);
            tvRemark.setText(hasRemark ? remark : "无备注信息");
            if (hasRemark) {
                groupRemark.setVisibility(View.VISIBLE);
                tvAdd.setVisibility(View.GONE);
                etRemark.setVisibility(View.GONE);
                groupButtons.setVisibility(View.GONE);
            } else {
                groupRemark.setVisibility(View.GONE);
                tvAdd.setVisibility(View.VISIBLE);
                etRemark.setVisibility(View.GONE);
                groupButtons.setVisibility(View.GONE);
            }
        }
        if (url.contains("updateRecord")) {
            showToast(body.getMsg());
            // Fetches the record again so the updated remark is shown through the detail branch.
            requestDetail(id);
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_transaction_detail;
    }
}
