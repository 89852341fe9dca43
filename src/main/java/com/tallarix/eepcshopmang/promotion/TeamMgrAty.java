/*
 * Lists the members of one team for a promotion role and shows the team's total count. start
 * passes the uid and PromotionType. onInitViews sets a page size of 20 and builds a RecordAdapter:
 * a tap on a row opens StaffAnalysisAty, a tap on its edit control opens StaffAty in edit mode,
 * and the add button opens StaffAty in add mode. onCreate starts the refresh indicator, request
 * picks the list call by type, and onRequestSucceed fills in the count and the page. Coming back
 * from another screen goes through onRestart, which reloads the list so changes show.
 */
package com.tallarix.eepcshopmang.promotion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RecordAdapter;
import com.tallarix.eepcshopmang.api.PromoteApi;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.Record;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.PromotionType;

import java.util.List;

/**
 * 团队管理
 */
public class TeamMgrAty extends ListActivity {

    private PromoteApi promoteApi;
    private PromotionType promotionType;
    /**
     * Team owner's uid from the Intent, sent as the filter in each list request.
     */
    private String uid;

    private ShapeButton btnAdd;
    private TextView tvTeamCount;
    private RecordAdapter adapter;
    private FrameLayout groupAdd;
    private LinearLayout groupCount;

    public static void start(Context context, PromotionType promotionType, String uid) {
        Intent intent = new Intent(context, TeamMgrAty.class);
        intent.putExtra("uid", uid);
        intent.putExtra("promotionType", promotionType);
        context.startActivity(intent);
    }

    @Override
    public void onInitViews() {
        groupCount = findViewById(R.id.group_count);
        tvTeamCount = findViewById(R.id.tv_team_count);
        setSwipeRefreshLoading(R.id.refresh_loading);
        groupAdd = findViewById(R.id.group_add);
        addClick(btnAdd = findViewById(R.id.btn_add));
        initTeam();
        // Page size sent with each list request, assigned to the inherited limit field.
        limit = 20;
        promoteApi = new PromoteApi();
        uid = getIntent().getStringExtra("uid");
        promotionType = (PromotionType) getIntent().getSerializableExtra("promotionType");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:// 新增员工
                StaffAty.add(getContext(), promotionType);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("团队管理");
        // Unlike the other screens here, loading starts through the refresh indicator rather than
        // a direct onRefresh call.
        setSwipeRefreshStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when returning from StaffAty or StaffAnalysisAty, so an added, edited or deleted
        // member appears in the list.
        onRefresh();
    }

    private void initTeam() {
        adapter = new RecordAdapter(getContext());
        adapter.setItemType(RecordAdapter.ITEM_TEAM_MGR);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Reads through TeamMgrAty.this.adapter because the lambda's first parameter hides the
            // field of the same name.
            String id = TeamMgrAty.this.adapter.getItem(position).getId();
            String uid = TeamMgrAty.this.adapter.getItem(position).getUid();
            // Any clicked view other than tv_edit, the row itself included, opens the analysis
            // screen.
            if (view.getId() != R.id.tv_edit) {
                StaffAnalysisAty.start(getContext(), promotionType, id, uid);
            } else {
                // The whole Record is serialized so that StaffAty can prefill every field without
                // another request.
                String json = JSON.toJson(TeamMgrAty.this.adapter.getItem(position));
                StaffAty.edit(getContext(), promotionType, json);
            }
        });
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(adapter);
    }

    @Override
    protected void request() {
        if (promotionType == PromotionType.REGIONAL_AGENT) {
            promoteApi.getTeamList(getContext(), uid, page, limit, this);
        }
        if (promotionType == PromotionType.TEAM_MGR) {
            promoteApi.teamGetTeamList(getContext(), uid, page, limit, this);
        }
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        if (url.contains("getTeamList") || url.contains("teamGetTeamList")) {
            NestData data = JSON.toObject(body.getData(), NestData.class);
            // Shows data's total field rather than the size of this page's list.
            tvTeamCount.setText(data.getTotal() + "");
            List<Record> list = JSON.toCollection(data.getList(), Record.class);
            adapter.setPageItems(page, list);
            // The refresh indicator stops only for list responses.
            setSwipeRefreshLoadingFinish();
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_team_mgr;
    }
}
