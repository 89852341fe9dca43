/*
 * Shows one agreement's title, subtitle with effective date, and body, fetched by the id passed
 * from the list screen. onInitViews copies the id, title and type from the Intent. onCreate sets
 * the bar title from the extra and requests the detail, which is only sent for the MERCHANT type.
 * The response is rendered in onRequestSucceed.
 */
package com.tallarix.eepcshopmang.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.ui.core.util.Size;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.MerchantApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.model.Rule;
import com.tallarix.eepcshopmang.type.RuleType;

import java.util.List;

/**
 * 协议详情
 */

public class RuleDetailAty extends BaseActivity {
    private TextView tvTitle;
    private TextView tvSubTitle;
    private TextView tvContent;
    private RuleType ruleType;
    private MerchantApi merchantApi;
    private String id;
    private String title;


    public static void start(Context context, RuleType ruleType, String title, String id) {
        Intent intent = new Intent(context, RuleDetailAty.class);
        intent.putExtra("ruleType", ruleType);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void onInitViews() {
        tvTitle = findViewById(R.id.tv_title);
        tvSubTitle = findViewById(R.id.tv_sub_title);
        tvContent = findViewById(R.id.tv_content);
        merchantApi = new MerchantApi();
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        ruleType = (RuleType) getIntent().getSerializableExtra("ruleType");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the title from the extra, so the bar has a title even when no detail request is
        // made.
        setTitle(title);
        requestDetail();
    }

    private void requestDetail() {
        // 仅商户协议有详情接口
        if (ruleType == RuleType.MERCHANT) {
            // The id comes from the list row that was tapped.
            merchantApi.agreementDetail(getContext(), id, this);
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_rule_detail;
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        if (url.contains("agreementDetail")) {
            // The detail payload is parsed as a list and only its first element is shown; an empty
            // or missing list leaves the views untouched.
            List<Rule> rules = JSON.toCollection(body.getData(), Rule.class);
            if (Size.of(rules) > 0) {
                Rule rule = rules.get(0);
                tvTitle.setText(rule.getTitle());
                // Subtitle and effective time are joined into one line: subtitle "A" and intime
                // "T" give "A，生效日期【T】".
                tvSubTitle.setText(rule.getSub_title() + "，生效日期【" + rule.getIntime() + "】");
                tvContent.setText(rule.getContent());
            }
        }
    }
}
