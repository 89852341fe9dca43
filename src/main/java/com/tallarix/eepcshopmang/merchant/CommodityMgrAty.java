/*
 * Shows a merchant's goods as a category list beside a paged commodity list, filtered by a
 * three-tab shelf status, for one of four management modes. The chosen CommodityMgrType picks
 * which MCommodityApi endpoints every request goes to. Loading happens in a chain: requestCategory
 * fetches groups, its response selects a group and calls requestCommodity, and that response fills
 * the list and the tab counts. All responses come back through onRequestSucceed and are told apart
 * by URL substring. The shared fields groupId, status, page and categoryPosition carry the current
 * filter between these steps.
 */
package com.tallarix.eepcshopmang.merchant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.dialog.MessageDialog;
import androidx.ui.core.dialog.MessageDialogCallback;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.ShapeButton;
import androidx.ui.core.widget.ShapeLayout;

import com.google.android.material.tabs.TabLayout;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CategoryAdapter;
import com.tallarix.eepcshopmang.adapter.CommodityAdapter;
import com.tallarix.eepcshopmang.api.MCommodityApi;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.model.Category;
import com.tallarix.eepcshopmang.model.Commodity;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.Numbers;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.CommodityMgrType;
import com.tallarix.eepcshopmang.widget.TabNumber;

import java.util.List;

/** 商品管理 */
public class CommodityMgrAty extends ListActivity implements TabNumber.OnTabLayoutSelectedListener {
    public static void start(Context context, CommodityMgrType mgrType) {
        Intent intent = new Intent(context, CommodityMgrAty.class);
        intent.putExtra("mgrType", mgrType);
        context.startActivity(intent);
    }

    /**
     * Opening with a business id always uses AGENT mode, because bid is only read back from the
     * intent in that mode.
     */
    public static void start(Context context, String bid) {
        Intent intent = new Intent(context, CommodityMgrAty.class);
        intent.putExtra("mgrType", CommodityMgrType.AGENT);
        intent.putExtra("bid", bid);
        context.startActivity(intent);
    }

    private LinearLayout groupButtons;
    private TabLayout tabLayout;
    private TabNumber tabNumber;
    private RecyclerView rvCategory;
    private ShapeLayout commodityGroup;
    private ShapeLayout commodityAdd;
    private CategoryAdapter categoryAdapter;
    private CommodityAdapter commodityAdapter;

    private MCommodityApi mgrApi;

    /**
     * Stays null unless the mode is AGENT, yet it is still handed to the group, new and edit
     * screens and to the takeout list call.
     */
    private String bid;
    private String groupId;
    /**
     * Server status code for the selected tab: 2, 3 or 5 for tabs 0, 1 and 2. It starts at 2 to
     * match tab 0, which initTabLayout checks first.
     */
    private int status = 2;
    /**
     * Row chosen for deletion, read back when the delete response arrives so that row can be
     * removed from the adapter.
     */
    private int itemPosition;
    /**
     * Kept across onRestart so that reloading the categories reselects the same group.
     */
    private int categoryPosition = 0;

    private CommodityMgrType mgrType;

    @Override
    public void onInitViews() {
        groupButtons = findViewById(R.id.group_buttons);
        tabLayout = findViewById(R.id.tab_layout);
        rvCategory = findViewById(R.id.rv_category);
        commodityGroup = findViewById(R.id.commodity_group);
        commodityAdd = findViewById(R.id.commodity_add);

        setSwipeRefreshLoading(R.id.refresh_loading);
        addClick(commodityGroup, commodityAdd);

        mgrApi = new MCommodityApi();

        // An intent without a mode falls back to MERCHANT.
        if (getIntent().getSerializableExtra("mgrType") == null) {
            mgrType = CommodityMgrType.MERCHANT;
        } else {
            mgrType = (CommodityMgrType) getIntent().getSerializableExtra("mgrType");
        }

        if (mgrType == CommodityMgrType.AGENT) {
            bid = getIntent().getStringExtra("bid");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commodity_group:
                // Sends bid as well, so in AGENT mode the group screen works on the same business.
                CommodityGroupAty.start(getContext(), mgrType, bid);
                break;
            case R.id.commodity_add:
                // An empty commodity id opens the editor for a new item rather than an existing
                // one.
                CommodityNewAty.start(getContext(), mgrType, bid, "");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("商品管理");

        // The adapters must exist before requestCategory runs, because its response writes into
        // both of them.
        initTabLayout();
        initCategory();
        initCommodity();

        requestCategory();
    }

    private void initTabLayout() {

        String[] titles = new String[]{"售卖中", "已下架", "已售罄"};
        tabNumber = new TabNumber(tabLayout);
        tabNumber.setOnTabLayoutSelectedListener(this);
        tabNumber.createNumberTab(titles);
        // Checks tab 0 in the UI only, and status already holds the matching value 2.
        tabNumber.checkTab(0);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab position maps to a status code below. For example, tab 1 ("已下架") sets status to
        // 3, so the next request returns only items with that status.
        tabNumber.checkTab(tab.getPosition());
        switch (tab.getPosition()) {
            case 0:
                status = 2;
                break;
            case 1:
                status = 3;
                break;
            case 2:
                status = 5;
                break;
        }
        // Keeps the current group; the status filter changes and paging starts again.
        page = 1;
        requestCommodity(groupId);
    }

    @Override
    protected void onRestart() {
        // Coming back from the group or edit screens reloads the categories from page 1, because
        // groups or goods may have changed there.
        super.onRestart();
        page = 1;
        requestCategory();
    }

    @Override
    protected void request() {
        // Reuses the current group and status filter, with page set to whatever value it currently
        // holds.
        requestCommodity(groupId);
    }

    private void initCategory() {
        rvCategory.setLayoutManager(new LinearLayoutManager(getContext()));
        categoryAdapter = new CategoryAdapter(getContext());
        categoryAdapter.setOnItemClickListener((adapter, v, position) -> {
            categoryPosition = position;
            categoryAdapter.check(position);
            page = 1;
            // The assignment stores the clicked group in groupId, so later tab switches and
            // reloads stay on that group.
            requestCommodity(groupId = adapter.getItem(position).getId());
        });
        rvCategory.setAdapter(categoryAdapter);
    }

    private void initCommodity() {
        swipeRefreshLoading.getPlaceholder().setImageResource(R.mipmap.ic_empty_commodity);
        setLayoutManager(new LinearLayoutManager(getContext()));
        commodityAdapter = new CommodityAdapter(getContext());
        commodityAdapter.setViewType(CommodityAdapter.ITEM_MERCHANT_COMMODITY_MGR);
        commodityAdapter.setCommodityMgrType(mgrType);
        commodityAdapter.setOnItemClickListener((adapter, v, position) -> {
            String id = adapter.getItem(position).getId();
            switch (v.getId()) {
                case R.id.btn_edit:
                    CommodityNewAty.start(getContext(), mgrType, bid, id);
                    break;
                case R.id.btn_del:
                    delConfirm(position);
                    break;
                case R.id.btn_ok:
                    // The action is read from the button label. "下架" sends status 3 and any other
                    // label sends 2. The id is wrapped in brackets so it goes out as a one-item
                    // list.
                    String txt = ((ShapeButton) v).getText().toString();
                    txt.equals("上架");
                    String status = txt.equals("下架") ? "3" : "2";
                    // Only MERCHANT, SCAN_MEAL and TAKEOUT have a shelf call here, so in AGENT
                    // mode this button sends no request.
                    if (mgrType == CommodityMgrType.MERCHANT) {
                        mgrApi.goodsOnAndOffTheShelf(getContext(), "[" + id + "]", status, this);
                    }
                    if (mgrType == CommodityMgrType.SCAN_MEAL) {
                        mgrApi.goodsScanMealOnAndOffTheShelf(getContext(), "[" + id + "]", status, this);
                    }
                    if (mgrType == CommodityMgrType.TAKEOUT) {
                        mgrApi.takeawayGoodsOnAndOffTheShelf(getContext(), "[" + id + "]", status, this);
                    }
                    break;
            }
        });
        setAdapter(commodityAdapter);
    }

    private void delConfirm(int position) {
        // Saved for the success handler, which has no other way to know which row was deleted.
        itemPosition = position;
        MessageDialog dialog = new MessageDialog(getContext());
        dialog.setTitleVisibility(View.GONE);
        dialog.setContent("确认删除商品吗？");
        dialog.setOnMessageDialogListener(new MessageDialogCallback() {
            @Override
            public void onMessageDialogConfirm(MessageDialog dialog) {
                super.onMessageDialogConfirm(dialog);
                dialog.dismiss();
                // The id is read when the user confirms, using the position captured when the
                // dialog was opened.
                String id = commodityAdapter.getItem(position).getId();
                if (mgrType == CommodityMgrType.MERCHANT) {
                    mgrApi.goodsDel(getContext(), id, CommodityMgrAty.this);
                }
                if (mgrType == CommodityMgrType.SCAN_MEAL) {
                    mgrApi.goodsScanMealDel(getContext(), id, CommodityMgrAty.this);
                }
                if (mgrType == CommodityMgrType.TAKEOUT) {
                    mgrApi.takeawayGoodsDel(getContext(), id, CommodityMgrAty.this);
                }
                if (mgrType == CommodityMgrType.AGENT) {
                    // The agent call also needs the business id, because the item belongs to
                    // another merchant.
                    mgrApi.agentGoodsDel(getContext(), bid, id, CommodityMgrAty.this);
                }
            }
        });
        dialog.show();
    }

    private void requestCategory() {
        if (mgrType == CommodityMgrType.MERCHANT) {
            // The group and add buttons are hidden only in SCAN_MEAL mode. MERCHANT and TAKEOUT
            // share one group endpoint, told apart by the flag 0 or 1.
            groupButtons.setVisibility(View.VISIBLE);
            mgrApi.goodsGroupList(getContext(), 0, this);
        }
        if (mgrType == CommodityMgrType.SCAN_MEAL) {
            groupButtons.setVisibility(View.GONE);
            mgrApi.goodsGroupScanMealList(getContext(), this);
        }
        if (mgrType == CommodityMgrType.AGENT) {
            groupButtons.setVisibility(View.VISIBLE);
            mgrApi.businessGoodsGroupList(getContext(), bid, this);
        }
        if (mgrType == CommodityMgrType.TAKEOUT) {
            groupButtons.setVisibility(View.VISIBLE);
            mgrApi.goodsGroupList(getContext(), 1, this);
        }
    }

    private void requestCommodity(String groupId) {
        // Each mode calls its own list endpoint, but all of them pass the same page, limit, status
        // and group filter.
        if (mgrType == CommodityMgrType.MERCHANT) {
            mgrApi.goodsList(getContext(), page, limit, status, groupId, this);
        }
        if (mgrType == CommodityMgrType.SCAN_MEAL) {
            mgrApi.goodsScanMealList(getContext(), page, limit, status, groupId, this);
        }
        if (mgrType == CommodityMgrType.AGENT) {
            mgrApi.businessGoodsList(getContext(), bid, page, limit, status, groupId, this);
        }
        if (mgrType == CommodityMgrType.TAKEOUT) {
            mgrApi.takeawayGoodsList(getContext(), bid, page, limit, status, groupId, this);
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_commodity_mgr;
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);

        // The response is matched by URL substring. TAKEOUT groups come from the goodsGroupList
        // endpoint, so they are handled here too.
        if (url.contains("goodsGroupList") || url.contains("goodsGroupScanMealList")
                || url.contains("businessGoodsGroupList")) {
            List<Category> list = JSON.toCollection(body.getData(), Category.class);
            if (Size.of(list) > 0) {
                // The category list may have shrunk since the last selection
                if (categoryPosition >= list.size()) {
                    categoryPosition = 0;
                }
                list.get(categoryPosition).setChecked(true);
                // Selecting a group here is what starts the commodity request. With no groups, no
                // commodity request is sent and the refresh indicator is stopped instead.
                requestCommodity(groupId = list.get(categoryPosition).getId());
            } else {
                setSwipeRefreshLoadingFinish();
            }
            // This runs after the checked flag is set on the chosen item, so the adapter shows
            // that group as selected.
            categoryAdapter.setItems(list);
        }

        if (url.contains("goodsList")
                || url.contains("goodsScanMealList")
                || url.contains("businessGoodsList")
                || url.contains("takeawayGoodsList")) {
            NestData data = JSON.toObject(body.getData(), NestData.class);
            // The counts come as a nested object inside the data and are parsed separately.
            Numbers numbers = JSON.toObject(data.getNums(), Numbers.class);

            // Each tab count matches its status code: tab 0 shows num2, tab 1 shows num3 and tab 2
            // shows num5.
            tabNumber.setTabNumber(0, numbers.getNum2());
            tabNumber.setTabNumber(1, numbers.getNum3());
            tabNumber.setTabNumber(2, numbers.getNum5());

            List<Commodity> list = JSON.toCollection(data.getListData(), Commodity.class);
            // The page number is passed along with the items so the adapter knows which page they
            // belong to.
            commodityAdapter.setPageItems(page, list);

            setSwipeRefreshLoadingFinish();
        }

        if (url.contains("goodsOnAndOffTheShelf")
                || url.contains("goodsScanMealOnAndOffTheShelf")
                || url.contains("takeawayGoodsOnAndOffTheShelf")) {
            showToast("操作成功");
            // Refetches with the current page, status and group. An item whose status changed no
            // longer matches the open tab, and the tab counts are refreshed too.
            requestCommodity(groupId);
        }

        if (url.contains("goodsDel")
                || url.contains("goodsScanMealDel")
                || url.contains("takeawayGoodsDel")
                || url.contains("agentGoodsDel")) {
            showToast("删除成功");
            // Removes the row locally instead of reloading, using the position saved in
            // delConfirm.
            commodityAdapter.removeItem(itemPosition);
        }
    }
}
