/*
 * Two-tab list of merchants invited under an agent uid. Tab 0 shows settled merchants through
 * agentInviteBusinessList with that uid, and tab 1 shows users still waiting to settle through
 * waitSettledUserList. The field position holds the tab and is read by request, onRequestSucceed
 * and setTitleLabel; switching tabs changes the row type, empties the list, relabels the column
 * headers and refreshes. Every change of the search text also refreshes, and replies are checked
 * against both the current tab and the search text before rows are shown.
 */
package com.tallarix.eepcshopmang.promotion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.ui.core.text.Text;
import androidx.ui.core.widget.ClearEditText;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RecordAdapter;
import com.tallarix.eepcshopmang.api.PromoteApi;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.dialog.LogInterceptorDialog;
import com.tallarix.eepcshopmang.dialog.ScanCodeAuthDialog;
import com.tallarix.eepcshopmang.main.WebAty;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.Record;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.CodeType;

import java.util.ArrayList;
import java.util.List;

public class RecommendMerchantAty extends ListActivity implements RadioGroup.OnCheckedChangeListener, TextWatcher {

    public static void start(Context context, String uid) {
        Intent intent = new Intent(context, RecommendMerchantAty.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    private FrameLayout groupNavigation;
    private ImageView ivBack;
    private RadioGroup rgCheck;
    private RadioButton rbCheckIn;
    private RadioButton rbNotSettled;
    private ClearEditText etSearch;
    private LinearLayout groupLabel;

    private RecordAdapter adapter;
    private PromoteApi promoteApi;
    private int position = 0;
    private String uid;
    private String search = "";

    @Override
    public void onInitViews() {
        // setTitleLabel(0) below reads groupLabel, so the view lookups must come before it.
        super.onInitViews();
        groupNavigation = findViewById(R.id.group_navigation);
        ivBack = findViewById(R.id.iv_back);
        rgCheck = findViewById(R.id.rg_check);
        rbCheckIn = findViewById(R.id.rb_check_in);
        rbNotSettled = findViewById(R.id.rb_not_settled);
        etSearch = findViewById(R.id.et_search);
        groupLabel = findViewById(R.id.group_label);

        setSwipeRefreshLoading(R.id.refresh_loading);
        addClick(new View[]{groupNavigation, ivBack});
        initAdapter();
        limit = 20;
        uid = getIntent().getStringExtra("uid");
        promoteApi = new PromoteApi();
        rgCheck.setOnCheckedChangeListener(this);
        setTitleLabel(0);
        etSearch.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_navigation:
                LogInterceptorDialog.showLog(getContext());
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is hidden; back navigation comes from iv_back in the layout, and tapping
        // the navigation group opens the log dialog.
        getAppActionBar().hide();
        onRefresh();
    }

    private void initAdapter() {
        adapter = new RecordAdapter(getContext());
        adapter.setItemType(RecordAdapter.ITEM_SETTLED_MERCHANT);
        // The lambda's position is the tapped row, shadowing the tab field of the same name.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tv_code:
                    showAuthCode(adapter.getItem(position).getName(), adapter.getItem(position).getPay_channel());
                    break;
                case R.id.tv_sms:
                    WebAty.start(getContext(), "短信验证", "https://h5.merchant.example/pagesOther/pages/sharingAgreement/login");
                    break;
                case R.id.tv_apply:
                    WebAty.start(getContext(), "商家入住", "https://h5.merchant.example/pagesOther/pages/merchantSettlement/index?type=1&uid=" + uid);
                    break;
            }
        });
        setAdapter(adapter);
    }

    /**
     * Same channel routing as in MerchantTotalAty: 80 and 81 end with a toast, 82 and 83 set the
     * code type, and other values open the dialog with only the name set.
     */
    private void showAuthCode(String name, int pay_channel) {
        if (pay_channel == 80) {
            showToast("暂不支持官方微信通道");
            return;
        }
        if (pay_channel == 81) {
            showToast("暂不支持官方支付宝通道");
            return;

        }
        ScanCodeAuthDialog authDialog = new ScanCodeAuthDialog(getContext());
        authDialog.setMerchantName(name);
        if (pay_channel == 82) {
            authDialog.setCodeType(CodeType.HUI_FU);
        }
        if (pay_channel == 83) {
            authDialog.setCodeType(CodeType.FU_YOU);
        }
        authDialog.show();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id matching neither button, such as -1 when the group is cleared, keeps the previous
        // tab but still clears the rows and refreshes.
        switch (checkedId) {
            case R.id.rb_check_in:
                position = 0;
                adapter.setItemType(RecordAdapter.ITEM_SETTLED_MERCHANT);
                break;
            case R.id.rb_not_settled:
                position = 1;
                adapter.setItemType(RecordAdapter.ITEM_NO_SETTLED_MERCHANT);
                break;
        }
        // Empties the list so rows from the previous tab are not drawn with the new item type
        // while the new request runs.
        adapter.setItems(new ArrayList<>());
        setTitleLabel(position);
        onRefresh();
    }

    /**
     * Rewrites the header labels for a tab. Every child of groupLabel must be a TextView, and
     * there can be at most four, the length of both label arrays. Example: position 1 with four
     * children sets them to the second array's labels in order. A position other than 0 or 1
     * leaves the text unchanged.
     */
    public void setTitleLabel(int position) {
        String[] strings = {"商家名称", "入驻状态", "支付认证", "入驻时间"};
        String[] strings2 = {"序号", "账号", "入驻资料", "时间"};
        for (int i = 0; i < groupLabel.getChildCount(); i++) {
            TextView childAt = (TextView) groupLabel.getChildAt(i);
            if (position == 0) {
                childAt.setText(strings[i]);
            }
            if (position == 1) {
                childAt.setText(strings2[i]);
            }
        }
    }

    @Override
    protected void request() {
        // uid is sent only for the settled tab; the waiting list is queried by search text alone.
        if (position == 0) {
            promoteApi.agentInviteBusinessList(getContext(), search, uid, page, limit, this);
        }
        if (position == 1) {
            promoteApi.waitSettledUserList(getContext(), search, page, limit, this);
        }
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // Both endpoints return the same NestData shape with rows under listData. Only the reply for
        // the current tab and search is shown, as an earlier one may come late.
        if ((position == 0 && url.contains("agentInviteBusinessList") || position == 1 && url.contains("waitSettledUserList"))
                && search.equals(Text.from(request.url().queryParameter("name")))) {
            NestData data = JSON.toObject(body.getData(), NestData.class);
            List<Record> list = JSON.toCollection(data.getListData(), Record.class);
            adapter.setPageItems(page, list);
        }
        // Runs even when the reply was discarded, so a late reply can stop the indicator while the
        // current request is still pending.
        setSwipeRefreshLoadingFinish();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // One refresh per keystroke; the check in onRequestSucceed drops replies for earlier text.
        search = s.toString();
        onRefresh();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_recommend_merchant;
    }


}
