/*
 * Lists the store's staff page by page, with an add menu entry, and a tap on a row opens
 * StaffNewAty for that staff id. onCreate creates the API and adapter before starting the first
 * refresh, and each request sends page and limit to manageList. onRefresh is called each time the
 * screen restarts, such as after StaffNewAty closes, so the list is requested again on return.
 */
package com.tallarix.eepcshopmang.merchant;

import android.os.Bundle;
import android.view.View;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.StaffAdapter;
import com.tallarix.eepcshopmang.api.StoreMgrApi;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.model.Staff;

/**
 * 员工管理
 */
public class StaffMgrAty extends ListActivity {

    private StaffAdapter adapter;
    private StoreMgrApi storeMgrApi;

    @Override
    public void onInitViews() {
        setSwipeRefreshLoading(R.id.refresh_loading);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_staff_mgr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("员工管理");
        // Menu 0 shows 添加; onMenuClick ignores which item was pressed and opens StaffNewAty
        // without a staff id.
        setMenuIconText(0,"添加");

        setPlaceholderText("暂无员工信息，请添加");
        // Created before the refresh starts because request() calls it.
        storeMgrApi = new StoreMgrApi();
        initStaff();
        setSwipeRefreshStart();
    }

    @Override
    public void onMenuClick(View v) {
        startActivity(StaffNewAty.class);
    }

    private void initStaff() {
        adapter = new StaffAdapter(getContext());
        adapter.setViewType(StaffAdapter.ITEM_STAFF_MGR);

        adapter.setOnItemClickListener((adapter, view, position) ->
                StaffNewAty.start(getContext(), adapter.getItem(position).getId()));
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(adapter);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        onRefresh();
    }

    @Override
    protected void request() {
        storeMgrApi.manageList(getContext(),page,limit,this);

    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody response) {
        super.onRequestSucceed(request, url, response);
        if(url.contains("manageList")){
            NestData nestData= JSON.toObject(response.getData(),NestData.class);
            // The page value current when the response arrives decides which adapter page the
            // parsed staff fill.
            adapter.setPageItems(page,JSON.toCollection(nestData.getListData(),Staff.class));
        }
        // The loading indicator is finished for every success, including responses from other
        // URLs.
        setSwipeRefreshLoadingFinish();
    }
}
