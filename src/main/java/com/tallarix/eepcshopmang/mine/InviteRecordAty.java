/*
 * Shows a paged list of invite records for either personal or merchant invites, chosen by the
 * InviteType extra passed to start. onInitViews binds the views and reads that extra. onCreate
 * then sets the column headers, builds a RecordAdapter for that type and triggers the first load
 * through onRefresh. Pull-to-refresh and load-more both go through requestRecord, and results
 * arrive in onRequestSucceed. The page field is shared between a request and its callbacks, so a
 * failed load rolls it back.
 */
package com.tallarix.eepcshopmang.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.ui.core.recycler.SwipeLoadingLayout;
import androidx.ui.core.recycler.SwipeRefreshLoading;
import androidx.ui.core.refrsh.SwipeRefreshLayout;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RecordAdapter;
import com.tallarix.eepcshopmang.api.MineApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.Record;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.InviteType;

import java.util.List;

public class InviteRecordAty extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, SwipeLoadingLayout.OnLoadingListener {

    /**
     * The type travels as a serializable extra under the key "inviteType", which onInitViews reads
     * back, so both sides must use the same key.
     */
    public static void start(Context context, InviteType inviteType) {
        Intent intent = new Intent(context, InviteRecordAty.class);
        intent.putExtra("inviteType", inviteType);
        context.startActivity(intent);
    }

    private TextView tvLabel0;

    private TextView tvLabel1;

    private TextView tvLabel2;

    private SwipeRefreshLoading refreshLoading;

    private RecordAdapter adapter;

    private InviteType inviteType;

    private MineApi mineApi;

    /**
     * One-based page of the latest request; onRefresh resets it to 1 and onLoading advances it
     * before the call is made.
     */
    private int page = 1;

    private int limit = 20;

    @Override
    public void onInitViews() {
        tvLabel0 = findViewById(R.id.tv_label_0);

        tvLabel1 = findViewById(R.id.tv_label_1);

        tvLabel2 = findViewById(R.id.tv_label_2);

        refreshLoading = findViewById(R.id.refresh_loading);

        refreshLoading.setOnRefreshListener(this);

        refreshLoading.setOnLoadingListener(this);

        refreshLoading.getRecyclerView().setBackgroundColor(Color.WHITE);

        inviteType = (InviteType) getIntent().getSerializableExtra("inviteType");

        mineApi = new MineApi();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("邀请记录");

        // Depends on onInitViews having already bound the labels and read inviteType.
        initTopLabels(inviteType);

        initInviteRecord(inviteType);

        onRefresh();
    }

    private void initTopLabels(InviteType inviteType) {
        if (inviteType == InviteType.Merchant) {
            tvLabel0.setVisibility(View.VISIBLE);
            tvLabel1.setVisibility(View.VISIBLE);
            tvLabel2.setVisibility(View.VISIBLE);
            tvLabel0.setText("商家名称");
            tvLabel1.setText("入驻状态");
            tvLabel2.setText("入驻时间");
        }

        if (inviteType == InviteType.PERSONAL) {
            tvLabel0.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the middle column's space, so the first and third
            // headers stay in place.
            tvLabel1.setVisibility(View.INVISIBLE);
            tvLabel2.setVisibility(View.VISIBLE);
            tvLabel0.setText("用户账号");
            tvLabel1.setText("");
            tvLabel2.setText("注册时间");
        }
    }

    private void initInviteRecord(InviteType inviteType) {
        adapter = new RecordAdapter(getContext());

        adapter.setItemType(RecordAdapter.ITEM_INVITE);

        adapter.setInviteType(inviteType);

        refreshLoading.setLayoutManager(new LinearLayoutManager(getContext()));

        refreshLoading.setAdapter(adapter);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_invite_record;
    }

    @Override
    public void onRefresh() {
        page = 1;

        requestRecord();
    }

    @Override
    public void onLoading() {
        page++;

        requestRecord();
    }

    private void requestRecord() {
        // A type other than PERSONAL or Merchant, including null, sends no request.
        if (inviteType == InviteType.PERSONAL) {
            mineApi.inviteUserList(getContext(), page, limit, this);
        }

        if (inviteType == InviteType.Merchant) {
            mineApi.inviteBusinessList(getContext(), page, limit, this);
        }
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // Both list endpoints share one nested shape: the data field holds a NestData, and its
        // list data is turned into Record items. The adapter receives these together with the page
        // they belong to.
        if (url.contains("inviteUserList") || url.contains("inviteBusinessList")) {
            NestData data = JSON.toObject(body.getData(), NestData.class);
            List<Record> items = JSON.toCollection(data.getListData(), Record.class);
            adapter.setPageItems(page, items);
        }

        // The spinners stop for any successful response, whether or not its URL matched a list
        // endpoint.
        refreshLoading.setRefreshing(false);

        refreshLoading.setLoading(false);
    }

    @Override
    public void onRequestFailed(Request request, Exception e) {
        super.onRequestFailed(request, e);
        // Undoes the increment from onLoading so the next load retries the same page. For example,
        // a failed request for page 3 leaves page at 2, and the next load asks for 3 again. Page 1
        // is never lowered.
        if (page > 1) {
            page--;
        }
        refreshLoading.setRefreshing(false);
        refreshLoading.setLoading(false);
    }
}
