/*
 * Lists one merchant's goods, split into groups shown as tabs. The start method puts the commodity
 * type and merchant id into the intent; onInitViews reads them back and creates the two API
 * clients, then onCreate asks for the group list and sets up the list adapter. When the group
 * response arrives, it rebuilds the tabs and requests the first group's goods. Tab selection, the
 * group filter window and pull-to-refresh all go through requestCommodity, which records the
 * chosen group in groupId so that a refresh reloads that same group.
 */
package com.tallarix.eepcshopmang.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.ui.core.recycler.SwipeLoadingLayout;
import androidx.ui.core.recycler.SwipeRefreshLoading;
import androidx.ui.core.refrsh.SwipeRefreshLayout;
import androidx.ui.core.util.Size;

import com.google.android.material.tabs.TabLayout;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CommodityAdapter;
import com.tallarix.eepcshopmang.api.CategoryApi;
import com.tallarix.eepcshopmang.api.IndexApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.Commodity;
import com.tallarix.eepcshopmang.model.Group;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.CommodityType;
import com.tallarix.eepcshopmang.window.FilterWindow;

import java.util.List;

public class MoreCommodityAty extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, SwipeLoadingLayout.OnLoadingListener {
    private String bid;
    private String buid;
    /**
     * Holds the group whose goods are shown, so onRefresh can repeat that request; it stays empty
     * until a group is chosen.
     */
    private String groupId = "";
    /**
     * Set from the group response; tab i stands for groupList.get(i), so tab positions index
     * straight into this list.
     */
    private List<Group> groupList;
    private CommodityType commodityType;

    private View vTop, vCover, vDivider;
    private SwipeRefreshLoading refreshLoading;
    private LinearLayout groupFilter;
    private ImageView ivGroup;
    private TabLayout tabLayout;
    private CategoryApi categoryApi;
    private CommodityAdapter commodityAdapter;
    private IndexApi indexApi;

    // 启动当前 Activity
    public static void start(Context context, CommodityType commodityType, String bid) {
        // These extra keys must match the ones onInitViews reads back.
        Intent intent = new Intent(context, MoreCommodityAty.class);
        intent.putExtra("commodityType", commodityType);
        intent.putExtra("bid", bid);
        context.startActivity(intent);
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        vTop = findViewById(R.id.v_top);
        ivGroup = findViewById(R.id.iv_group);
        vCover = findViewById(R.id.v_cover);
        tabLayout = findViewById(R.id.tab_layout);
        refreshLoading = findViewById(R.id.refresh_loading);
        groupFilter = findViewById(R.id.group_filter);
        vDivider = findViewById(R.id.v_divider);
        refreshLoading.setOnRefreshListener(this);
        refreshLoading.setOnRefreshListener(this);
        refreshLoading.setOnLoadingListener(this);
        addClick(R.id.iv_group);
        // 设置 refreshLoading padding 属性
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        refreshLoading.getRecyclerView().setPadding(0, 0, 0, padding);
        bid = getIntent().getStringExtra("bid");
        // Kept only so it can be handed on to CommodityDetailAty when an item is clicked.
        commodityType = (CommodityType) getIntent().getSerializableExtra("commodityType");
        categoryApi = new CategoryApi();
        indexApi = new IndexApi();

        // The result comes back to this activity through its request listener, like the other
        // calls.
        indexApi.businessUserAdd(getContext(), bid, 416, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_group:
                // referPosition is used as a tab index, which relies on the window listing groups
                // in groupList order.
                FilterWindow.showGroup(vTop, vCover, groupList, (referPosition, data) -> {
                    // Records the chosen group id on vTop; onTabSelected sets the same tag.
                    vTop.setTag(data.getId());
                    groupId = data.getId() + "";
                    tabLayout.getTabAt(referPosition).select();
                    requestCommodity(groupId);
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("全部商品");
        // Both calls use categoryApi and refreshLoading, which are assigned in onInitViews, so
        // they must run after it.
        requestGroup();
        initCommodity();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onRefresh() {
        // Reloads the current group; before any group is chosen, groupId is still empty.
        requestCommodity(groupId);
    }

    @Override
    public void onLoading() {
        // Load-more only clears its indicator, since each group's goods come back as one unpaged
        // list.
        refreshLoading.setLoading(false);
    }

    private void requestGroup() {
        categoryApi.businessGoodsGroupList(getContext(), bid, this);
    }

    private void requestCommodity(String groupId) {
        // Stored so that a later onRefresh repeats this group.
        this.groupId = groupId;
        categoryApi.businessGoodsList(getContext(), bid, groupId, this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // Both requests report here, so the url substring decides which response this is.
        if (url.contains("businessGoodsGroupList")) {
            groupList = JSON.toCollection(body.getData(), Group.class);
            initTabLayout(groupList);
            int size = Size.of(groupList);
            // TabLayout selects the first tab it adds, and the listener is attached only after
            // that, so no select event fires and the first group is requested here. For example, 3
            // groups give 3 tabs, a request for group 0's goods, and a visible filter and divider;
            // 0 groups hide both and send no request.
            if (size > 0) requestCommodity(groupList.get(0).getId());
            groupFilter.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
            vDivider.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
        }

        if (url.contains("businessGoodsList")) {
            List<Commodity> commodityList = JSON.toCollection(body.getData(), Commodity.class);
            // Replaces the whole list with the new group's goods.
            commodityAdapter.setItems(commodityList);
        }
        // Indicators are cleared after any successful response, whatever its url.
        refreshLoading.setRefreshing(false);
        refreshLoading.setLoading(false);
    }

    private void initTabLayout(List<Group> groupList) {
        // 删除所有的分组标签，重新添加
        tabLayout.removeAllTabs();
        // 初始化分组标签
        for (int i = 0; i < Size.of(groupList); i++) {
            // Tabs are added in list order, which keeps tab positions lined up with groupList.
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(groupList.get(i).getName());
            tabLayout.addTab(tab);
        }
        // 选中分组后请求该分组的商品
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reads the field rather than the parameter, so it uses the latest group response.
                String id = MoreCommodityAty.this.groupList.get(tab.getPosition()).getId();
                vTop.setTag(id);
                requestCommodity(id);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void initCommodity() {
        commodityAdapter = new CommodityAdapter(getContext());
        commodityAdapter.setViewType(CommodityAdapter.ITEM_HOT_SALE);
        commodityAdapter.setItemBackgroundColor(Color.WHITE);
        commodityAdapter.setOnItemClickListener((adapter, view, position) -> {
            String id = adapter.getItem(position).getId();
            // bid and commodityType come from the launching intent.
            CommodityDetailAty.start(this, "商品详情", bid, buid, id, commodityType);
        });
        refreshLoading.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLoading.setAdapter(commodityAdapter);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_more_commodity;
    }
}
