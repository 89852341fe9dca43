/*
 * Shows the merchant's settlement details as two lists: text label-value rows on top and labelled
 * images below. onActivityCreated first builds both lists with empty values, so the labels appear
 * at once, and then requests the settlement info. When the seltInfo reply arrives, the same
 * builders run again with the parsed BillingInfo. Each build creates a new adapter and attaches
 * it, so a rebuild replaces all earlier rows.
 */
package com.tallarix.eepcshopmang.merchant;

import android.os.Bundle;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.LabelImageAdapter;
import com.tallarix.eepcshopmang.adapter.LabelValueAdapter;
import com.tallarix.eepcshopmang.api.MerchantApi;
import com.tallarix.eepcshopmang.app.BaseFragment;
import com.tallarix.eepcshopmang.model.BillingInfo;
import com.tallarix.eepcshopmang.model.LabelImage;
import com.tallarix.eepcshopmang.model.LabelValue;
import com.tallarix.eepcshopmang.model.ResponseBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 结算信息
 */
public class BillingInfoFgt extends BaseFragment {

    private RecyclerView rvTop;
    private RecyclerView rvBelow;
    private LabelValueAdapter topAdapter;
    private LabelImageAdapter belowAdapter;
    private MerchantApi merchantApi;

    /**
     * Read once in onInitViews and reused for every row: one text colour for label and value, a
     * small top margin between rows, and a larger one before the legal-person rows.
     */
    private int textColor;
    private int marginTop;
    private int marginDivider;

    @Override
    public void onInitViews() {
        rvTop = findViewById(R.id.rv_top);
        rvBelow = findViewById(R.id.rv_below);

        textColor = getResources().getColor(R.color.black_33);

        marginTop = getResources().getDimensionPixelOffset(R.dimen.dp_1);
        marginDivider = getResources().getDimensionPixelOffset(R.dimen.dp_10);

        merchantApi = new MerchantApi();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Null yields rows with empty values until the reply to requestInfo rebuilds both lists.
        initTop(null);
        initBelow(null);
        requestInfo();
    }

    /**
     * Each value falls back to an empty string when billingInfo is null, so the rows keep the same
     * count and order before and after loading.
     */
    private void initTop(BillingInfo billingInfo) {
        topAdapter = new LabelValueAdapter(getContext());
        topAdapter.setItemType(LabelValueAdapter.ITEM_ALIGN_LEFT);
        topAdapter.setLabelWidth(getResources().getDimensionPixelOffset(R.dimen.dp_170));
        rvTop.setLayoutManager(new LinearLayoutManager(getContext()));
        rvTop.setAdapter(topAdapter);

        List<LabelValue> labelValueList = new ArrayList<>();
        // stmtype 1 shows legal-person settlement; any other value, 0 included, shows
        // non-legal-person settlement.
        LabelValue settlementRole = new LabelValue("结算角色", textColor, billingInfo == null ? "" : billingInfo.getStmtype() == 1 ? "法人结算" : "非法人结算", textColor, marginTop);
        labelValueList.add(settlementRole);

        LabelValue settlementTime = new LabelValue("结算时间", textColor, billingInfo == null ? "" : billingInfo.getStmtime(), textColor, marginTop);
        labelValueList.add(settlementTime);

        // actype 1 shows a personal account; any other value shows a corporate account.
        LabelValue accountType = new LabelValue("账户类型", textColor, billingInfo == null ? "" : billingInfo.getActype() == 1 ? "个人账户" : "对公账户", textColor, marginTop);
        labelValueList.add(accountType);

        LabelValue bankAccount = new LabelValue("银行账号", textColor, billingInfo == null ? "" : billingInfo.getBcno(), textColor, marginTop);
        labelValueList.add(bankAccount);

        // The region is an object turned into text, so it has its own null check before toString;
        // the string getters are passed on as returned.
        LabelValue bankLocation = new LabelValue("开户银行所在地", textColor, billingInfo == null || billingInfo.getBcregion() == null ? "" : billingInfo.getBcregion().toString(), textColor, marginTop);
        labelValueList.add(bankLocation);

        LabelValue depositBank = new LabelValue("开户银行", textColor, billingInfo == null ? "" : billingInfo.getBank(), textColor, marginTop);
        labelValueList.add(depositBank);

        LabelValue accountName = new LabelValue("开户支行名称", textColor, billingInfo == null ? "" : billingInfo.getSubbranch(), textColor, marginTop);
        labelValueList.add(accountName);

        LabelValue reservedPhone = new LabelValue("银行预留手机号", textColor, billingInfo == null ? "" : billingInfo.getReserved(), textColor, marginTop);
        labelValueList.add(reservedPhone);

        // Uses the larger divider margin, which opens a gap between the bank rows above and the
        // legal-person identity rows.
        LabelValue legalPerson = new LabelValue("法人姓名", textColor, billingInfo == null ? "" : billingInfo.getLegal_person(), textColor, marginDivider);
        labelValueList.add(legalPerson);

        LabelValue identityNo = new LabelValue("法人身份证号码", textColor, billingInfo == null ? "" : billingInfo.getLegal_person_idcardno(), textColor, marginTop);
        labelValueList.add(identityNo);

        LabelValue starttime = new LabelValue("结算人身份证起始日期", textColor, billingInfo == null ? "" : billingInfo.getLegal_person_idcard_starttime(), textColor, marginTop);
        labelValueList.add(starttime);

        LabelValue endtime = new LabelValue("结算人身份证终止日期", textColor, billingInfo == null ? "" : billingInfo.getLegal_person_idcard_endtime(), textColor, marginTop);
        labelValueList.add(endtime);

        topAdapter.setItems(labelValueList);

    }

    private void initBelow(BillingInfo billingInfo) {
        belowAdapter = new LabelImageAdapter(getContext());
        rvBelow.setLayoutManager(new LinearLayoutManager(getContext()));
        rvBelow.setAdapter(belowAdapter);

        List<LabelImage> labelImageList = new ArrayList<>();
        // Each entry holds a caption, a note and an image value from BillingInfo; only the permit
        // photo has a note, which lists the documents accepted in its place.
        labelImageList.add(new LabelImage("结算人身份证人像面照片", "", billingInfo == null ? "" : billingInfo.getStmtidfront()));
        labelImageList.add(new LabelImage("结算人身份证国徽面照片", "", billingInfo == null ? "" : billingInfo.getStmtidback()));
        labelImageList.add(new LabelImage("结算人银行卡照片", "", billingInfo == null ? "" : billingInfo.getBcfront()));
        labelImageList.add(new LabelImage("商户关系证明", "", billingInfo == null ? "" : billingInfo.getRelation()));
        labelImageList.add(new LabelImage("企业开户许可证照片", "开户许可证、印鉴卡、打款回执单、银行回单等 任选其一。", billingInfo == null ? "" : billingInfo.getOapermit()));
        belowAdapter.setItems(labelImageList);
    }


    private void requestInfo() {
        merchantApi.seltInfo(getContext(), this);
    }

    @Override
    public void onRequestSucceed(Request request, String action, ResponseBody result) {
        super.onRequestSucceed(request, action, result);
        // Only the seltInfo reply rebuilds the lists; other actions get just the base class
        // handling.
        if (action.contains("seltInfo")) {
            BillingInfo billingInfo = JSON.toObject(result.getData(), BillingInfo.class);
            initTop(billingInfo);
            initBelow(billingInfo);
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.fgt_billing_info;
    }


}
