/*
 * Lists uploaded videos page by page and lets the merchant delete or open each one. ListActivity
 * drives paging, request() calls videoList, and the success handler fills RecordAdapter. A tap on
 * tv_del asks for confirmation and then calls videoDel. A tap on tv_detail opens the video in
 * TBSActivity. The menu opens DouYinVideoNewAty, and onRestart reloads the list, so returning to
 * this screen shows the current server list.
 */
package com.tallarix.eepcshopmang.merchant;

import android.os.Bundle;
import android.view.View;

import androidx.io.core.app.TBSActivity;
import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.ui.core.dialog.MessageDialog;
import androidx.ui.core.dialog.MessageDialogCallback;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RecordAdapter;
import com.tallarix.eepcshopmang.api.MerchantApi;
import com.tallarix.eepcshopmang.app.Configure;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.Record;
import com.tallarix.eepcshopmang.model.ResponseBody;

import java.util.List;

/**
 * Desc     抖音视频
 */
public class DouYinVideoAty extends ListActivity {


    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_dou_yin_video;
    }

    private MerchantApi merchantApi;
    private RecordAdapter adapter;

    @Override
    public void onInitViews() {
        // Only the refresh view is bound here. The API object and adapter are created in onCreate.
        setSwipeRefreshLoading(R.id.refresh_loading);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("视频列表");
        setMenuIconText(0, "添加视频");
        // merchantApi and the adapter are created before onRefresh, because request() and the
        // success handler use both.
        merchantApi = new MerchantApi();
        initAdapter();
        onRefresh();
    }

    @Override
    public void onMenuClick(View v) {
        super.onMenuClick(v);
        startActivity(DouYinVideoNewAty.class);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // This runs when the activity comes back from being stopped, for example after
        // DouYinVideoNewAty finishes, and reloads the list.
        onRefresh();
    }

    private void initAdapter() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecordAdapter(getContext());
        adapter.setItemType(RecordAdapter.ITEM_DOU_YIN_VIDEO);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The lambda parameter named adapter hides the field, so this.adapter is used to reach
            // the RecordAdapter and its Record.
            String id = this.adapter.getItem(position).getId();
            String video_url = this.adapter.getItem(position).getVideo_url();
            int viewId = view.getId();
            if (viewId == R.id.tv_del) {
                delConfirm(id);
            } else if (viewId == R.id.tv_detail) {
                // The video URL is joined to Configure.BASE_URL, so the record must hold a path
                // relative to that base.
                TBSActivity.start(this, Configure.BASE_URL + video_url, false);
            }
        });
        setAdapter(adapter);
    }

    private void delConfirm(String id) {
        MessageDialog dialog = new MessageDialog(getContext());
        dialog.setTitleVisibility(View.GONE);
        dialog.setContent("是否删除此视频？");
        dialog.setOnMessageDialogListener(new MessageDialogCallback() {
            @Override
            public void onMessageDialogConfirm(MessageDialog dialog) {
                super.onMessageDialogConfirm(dialog);
                // Outer-class references are needed inside the anonymous callback. The delete
                // response comes back to this activity's onRequestSucceed.
                merchantApi.videoDel(DouYinVideoAty.this.getContext(), id, DouYinVideoAty.this);
            }

        });
        dialog.show();
    }

    @Override
    protected void request() {
        merchantApi.videoList(getContext(), page, limit, this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // Responses are routed by URL substring, and "videoList" and "videoDel" do not contain
        // each other.
        if (url.contains("videoList")) {
            NestData nestData = JSON.toObject(body.getData(), NestData.class);
            List<Record> list = JSON.toCollection(nestData.getListData(), Record.class);
            adapter.setPageItems(page, list);
            setSwipeRefreshLoadingFinish();
        }
        if (url.contains("videoDel")) {
            // After a delete the server message is shown and the list is reloaded in this
            // branch.
            showToast(body.getMsg());
            onRefresh();
        }
    }

}
