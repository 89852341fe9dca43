/*
 * Shows one team member's statistics for a promotion role: the member's details, a merchant count,
 * a total amount, and a paged list of business records. start packs id, uid and the PromotionType
 * into the Intent, and onInitViews binds the views, builds the RecordAdapter and reads id and type
 * back. onCreate then moves the back button below the status bar and calls onRefresh, which leads
 * to request. The response arrives in onRequestSucceed, which fills the header and hands the page
 * of records to the adapter. The uid field is set only from that response, and the team button
 * passes it on.
 */
package com.tallarix.eepcshopmang.promotion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.io.core.core.StatusBar;
import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RecordAdapter;
import com.tallarix.eepcshopmang.api.PromoteApi;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.dialog.LogInterceptorDialog;
import com.tallarix.eepcshopmang.model.AgentUser;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.Record;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.PromotionType;

import java.util.List;

/**
 * 员工数据分析
 */
public class StaffAnalysisAty extends ListActivity {

    private PromoteApi promoteApi;
    private PromotionType promotionType;
    /**
     * Member record id sent with each statistics request; it is read from the Intent extra "id".
     */
    private String id;
    /**
     * Filled only from the user object of a statistics response, never from the Intent, so it
     * stays null until a response carrying a user arrives.
     */
    private String uid;

    private TextView tvName;
    private TextView tvTel;
    private TextView tvUserType;
    private TextView tvMerchants;
    private TextView tvTotalFlow;

    private RecordAdapter adapter;
    private ShapeButton sbtTeam;
    private LinearLayout groupMerchant;
    private ImageView ivBackground;
    private ImageView ivBack;

    /**
     * Of these extras, only the merchant click reads uid back; id and promotionType drive the
     * request.
     */
    public static void start(Context context, PromotionType promotionType, String id, String uid) {
        Intent intent = new Intent(context, StaffAnalysisAty.class);
        intent.putExtra("id", id);
        intent.putExtra("uid", uid);
        intent.putExtra("promotionType", promotionType);
        context.startActivity(intent);
    }

    @Override
    public void onInitViews() {
        groupMerchant = findViewById(R.id.group_merchant);
        ivBackground = findViewById(R.id.iv_background);
        ivBack = findViewById(R.id.iv_back);
        tvName = findViewById(R.id.tv_name);
        tvTel = findViewById(R.id.tv_tel);
        sbtTeam = findViewById(R.id.sbt_team);
        tvUserType = findViewById(R.id.tv_user_type);
        tvMerchants = findViewById(R.id.tv_merchants);
        tvTotalFlow = findViewById(R.id.tv_total_flow);
        setSwipeRefreshLoading(R.id.refresh_loading);
        // Clicks on these four views go to onClick, where ivBackground opens the log dialog.
        addClick(ivBack, sbtTeam, groupMerchant, ivBackground);
        initAdapter();
        // request depends on id and promotionType, so both must be set here before the first
        // refresh that onCreate starts.
        id = getIntent().getStringExtra("id");
        promotionType = (PromotionType) getIntent().getSerializableExtra("promotionType");
        promoteApi = new PromoteApi();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_merchant:
                // Uses the uid extra straight from the Intent, whereas the team button uses the
                // uid field.
                RecommendMerchantAty.start(getContext(), getIntent().getStringExtra("uid"));
                break;
            case R.id.sbt_team:
                // uid here is the field that onRequestSucceed fills, so it is null if the button
                // is pressed before the statistics load.
                TeamMgrAty.start(getContext(), promotionType, uid);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_background:
                LogInterceptorDialog.showLog(getContext());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ivBack must already be bound at this point, so onInitViews has to have run inside
        // super.onCreate; setting the top margin to the status bar height keeps the back button
        // below the status bar.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ivBack.getLayoutParams();
        params.topMargin = StatusBar.height(getContext());
        getAppActionBar().setImmersed(false);
        onRefresh();
    }

    private void initAdapter() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecordAdapter(getContext());
        // Chooses the staff-analysis row layout from the layouts RecordAdapter supports.
        adapter.setItemType(RecordAdapter.ITEM_STAFF_ANALYSIS);
        setAdapter(adapter);
    }

    @Override
    protected void request() {
        // Only REGIONAL_AGENT and TEAM_MGR send a request; any other type sends nothing, so the
        // screen stays empty.
        if (promotionType == PromotionType.REGIONAL_AGENT) {
            promoteApi.teamUserStatistics(getContext(), page, limit, id, this);
        }
        if (promotionType == PromotionType.TEAM_MGR) {
            promoteApi.teamDisuserStatistics(getContext(), page, limit, id, this);
        }
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // Matches either endpoint by a substring of the URL, so responses for both promotion types
        // go through the same parsing.
        if (url.contains("teamUserStatistics") || url.contains("teamDisuserStatistics")) {
            NestData data = JSON.toObject(body.getData(), NestData.class);
            tvMerchants.setText(data.getBusiness_count());
            tvTotalFlow.setText(Decimal.format(data.getTotal_money()));
            // The user is nested as its own JSON inside data; when it is null, the header keeps
            // its old text and uid is not updated.
            AgentUser user = JSON.toObject(data.getUser(), AgentUser.class);
            if (user != null) {
                uid = user.getUid();
                tvName.setText(user.getNick());
                tvTel.setText(user.getPhone());
                tvUserType.setText(user.getTitle());
            }
            List<Record> list = JSON.toCollection(data.getBusiness_data(), Record.class);
            adapter.setPageItems(page, list);
        }
        // Runs after every successful response, whether or not it matched, so the refresh
        // indicator always stops.
        setSwipeRefreshLoadingFinish();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_staff_analysis;
    }
}
