/*
 * Picks one recommender and returns it to the caller. start opens the screen for a result with
 * REQUEST_CODE, passing the PromotionType, a UserType that supplies the title, and the id to
 * preselect. request fetches the whole recommender list by type, and onRequestSucceed loads it
 * into a RadioTextAdapter and checks the passed id again. The OK button sends the checked item's
 * id and nick back with RESULT_OK, and StaffAty reads these as id and name in its
 * onActivityResult.
 */
package com.tallarix.eepcshopmang.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.ui.core.widget.ClearEditText;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RadioTextAdapter;
import com.tallarix.eepcshopmang.api.PromoteApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.model.RadioText;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.PromotionType;
import com.tallarix.eepcshopmang.type.UserType;

import java.util.List;

/**
 * 选择用户
 */
public class UserAty extends ListActivity {

    /**
     * StaffAty.onActivityResult matches this code to recognise this screen's result.
     */
    public static final int REQUEST_CODE = 6741;

    private PromotionType promotionType;
    /**
     * Id of the entry to show as checked once the list loads; it can be null or empty when nothing
     * has been chosen yet.
     */
    private String id;

    private ClearEditText etSearch;
    private TextView tvSearch;
    private RadioTextAdapter adapter;
    private ShapeButton btnOk;
    private PromoteApi promoteApi;
    private UserType userType;

    /**
     * Takes a BaseActivity rather than a Context because startActivityForResult must return the
     * result to an activity.
     */
    public static void start(BaseActivity activity, PromotionType promotionType, UserType userType, String id) {
        Intent intent = new Intent(activity, UserAty.class);
        intent.putExtra("promotionType", promotionType);
        intent.putExtra("userType", userType);
        intent.putExtra("id", id);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onInitViews() {
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        setSwipeRefreshLoading(R.id.refresh_loading);
        btnOk = findViewById(R.id.btn_ok);
        // onCreate reads userType for the title, so it must be set here first.
        userType = (UserType) getIntent().getSerializableExtra("userType");
        promotionType = (PromotionType) getIntent().getSerializableExtra("promotionType");
        id = getIntent().getStringExtra("id");
        addClick(tvSearch, btnOk);
        initAdapter();
        etSearch.setHint("搜索推荐人名称");
        promoteApi = new PromoteApi();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_ok:
                RadioText item = adapter.getCheckItem();
                // With nothing checked, the screen stays open and names the missing choice using
                // userType's title.
                if (null == item) {
                    showToast("请选择" + userType.getTitle());
                } else {
                    Intent intent = new Intent();
                    // The id is turned into a String with + "" because StaffAty reads it with
                    // getStringExtra.
                    intent.putExtra("id", item.getId() + "");
                    intent.putExtra("name", item.getNick());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(userType.getTitle());
        onRefresh();
    }

    private void initAdapter() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RadioTextAdapter(getContext());
        adapter.setViewType(RadioTextAdapter.ITEM_RECOMMENDER);
        // A tap only marks the row; the OK button sends the result.
        adapter.setOnItemClickListener((adapter, view, position) -> UserAty.this.adapter.check(position));
        setAdapter(adapter);
    }

    @Override
    protected void request() {
        if (promotionType == PromotionType.REGIONAL_AGENT) {
            // No page or limit is passed, so the whole list comes in one request whatever the
            // paging fields hold.
            promoteApi.getRecommendList(getContext(), this);
        }
        if (promotionType == PromotionType.TEAM_MGR) {
            promoteApi.teamGetRecommendList(getContext(), this);
        }
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        if (url.contains("getRecommendList") || url.contains("teamGetRecommendList")) {
            List<RadioText> list = JSON.toCollection(body.getData(), RadioText.class);
            adapter.setItems(list);
            // Applied again after each setItems, because every refresh replaces the list and the
            // incoming id has to be checked anew.
            adapter.checkId(id);
            setSwipeRefreshLoadingFinish();
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_user;
    }
}
