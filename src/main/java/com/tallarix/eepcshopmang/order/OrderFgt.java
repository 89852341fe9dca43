/*
 * Lists the user's orders with a status tab bar, a search field, pull-to-refresh and paged
 * loading. Every reload path goes through onRefresh, which resets to page 1 and calls requestOrder
 * with the current status, search text, page and limit. These paths are a tab change, a search, a
 * cleared search, returning to the screen and a finished order action. The list response fills the
 * adapter for that page and updates the tab counters, and a failure undoes a page step.
 */
package com.tallarix.eepcshopmang.order;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.SwipeLoadingLayout;
import androidx.ui.core.recycler.SwipeRefreshLoading;
import androidx.ui.core.refrsh.SwipeRefreshLayout;
import androidx.ui.core.text.Text;
import androidx.ui.core.widget.ClearEditText;
import androidx.ui.core.widget.ShapeText;

import com.google.android.material.tabs.TabLayout;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.OrderAdapter;
import com.tallarix.eepcshopmang.api.IndexApi;
import com.tallarix.eepcshopmang.api.OrderApi;
import com.tallarix.eepcshopmang.app.BaseFragment;
import com.tallarix.eepcshopmang.dialog.LogInterceptorDialog;
import com.tallarix.eepcshopmang.index.MerchantAty;
import com.tallarix.eepcshopmang.logic.OrderButton;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.Order;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.takeout.TakeoutMerchantAty;
import com.tallarix.eepcshopmang.type.MerchantType;
import com.tallarix.eepcshopmang.type.OrderType;
import com.tallarix.eepcshopmang.widget.TabNumber;

import java.util.List;

public class OrderFgt extends BaseFragment implements RecyclerAdapter.OnItemClickListener<Order>,
        TabNumber.OnTabLayoutSelectedListener,
        SwipeRefreshLayout.OnRefreshListener,
        SwipeLoadingLayout.OnLoadingListener, TextWatcher {

    private ClearEditText etSearch;
    private TextView tvSearch;
    private TabLayout tabLayout;
    private SwipeRefreshLoading refreshLoading;
    private OrderAdapter adapter;
    private TabNumber tabNumber;
    private IndexApi indexApi;
    private OrderApi orderApi;
    private OrderButton orderButton;

    /**
     * This status is sent with the list request; -1 is the value for the all-orders tab, and the
     * others are set in onTabSelected.
     */
    private int status = -1;
    private String search = "";
    /**
     * page is 1-based and grows by one per load-more; limit stays 10 for every request.
     */
    private int page = 1, limit = 10;
    /**
     * This is true only while a load-more request is outstanding, so a failure knows whether to
     * step the page back.
     */
    private boolean loadingMore;

    @Override
    public void onInitViews() {
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        tabLayout = findViewById(R.id.tab_layout);
        refreshLoading = findViewById(R.id.refresh_loading);

        refreshLoading.setOnRefreshListener(this);
        refreshLoading.setOnLoadingListener(this);

        addClick(tvSearch);
        addClick(R.id.group_search_btn);

        orderApi = new OrderApi();
        indexApi = new IndexApi();

        orderButton = new OrderButton(getContext(), this);

        etSearch.addTextChangedListener(this);
        initTabLayout();
    }

    private void initTabLayout() {
        String[] tabTitles = {"全部订单", "待付款", "待使用", "已完成", "退款/售后"};
        tabNumber = new TabNumber(tabLayout);
        tabNumber.setOnTabLayoutSelectedListener(this);
        tabNumber.createNumberTab(tabTitles);
        tabNumber.checkTab(0);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_search || i == R.id.group_search_btn) {
            LogInterceptorDialog.showLog(getContext());
            // The search text is taken only when the button is tapped, not on each keystroke, and
            // then the list reloads from page 1.
            search = Text.from(etSearch);
            onRefresh();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initOrder(OrderType.DELICACY);
        requestOrder();
        indexApi.businessUserAdd(getContext(), "0", 412, this);
    }

    private void initOrder(OrderType orderType) {
        refreshLoading.getSwipeRefreshLayout().setColorSchemeColors(getResources().getColor(R.color.theme));
        refreshLoading.getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OrderAdapter(getContext());
        adapter.setViewType(OrderAdapter.ITEM_DELICACY);
        adapter.setOnItemClickListener(this);
        adapter.initOrderButton(this);
        adapter.setViewType(orderType.getValue());
        refreshLoading.setAdapter(adapter);
    }

    /**
     * Item点击事件
     */

    @Override
    public void onItemClick(RecyclerAdapter<Order> adapter, View v, int position) {
        Order order = adapter.getItem(position);
        int i = v.getId();
        // The three action buttons inside an item go to OrderButton with that item's order.
        if (i == R.id.sbt_0 || i == R.id.sbt_1 || i == R.id.sbt_2) {
            orderButton.handle((ShapeText) v, order);
        } else if (i == R.id.tv_merchant_name || i == R.id.card_image || i == R.id.tv_order_date) {
            // order_type 0 opens the merchant page as DELICACY with the order's commodity type;
            // any other value opens the takeout merchant page. Both are keyed by product_bid.
            int isTakeout = order.getOrder_type();
            String id = order.getProduct_bid();
            if (isTakeout == 0) {
                // 美食
                MerchantAty.start(getContext(), id, MerchantType.DELICACY, order.getCommodityType());
            } else {
                // 外卖
                TakeoutMerchantAty.start(getContext(), id);
            }
        } else {
            // A tap on any other view in the item opens the order detail by id.
            OrderDetailAty.start(getContext(), order.getId());
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab positions map to request status values: position 0 sends -1, 1 sends 0, 2 sends 3, 3
        // sends 4 and 4 sends 8. Any other position keeps the previous status, and the list then
        // reloads from page 1.
        switch (tab.getPosition()) {
            case 0:
                status = -1;
                break;
            case 1:
                status = 0;
                break;
            case 2:
                status = 3;
                break;
            case 3:
                status = 4;
                break;
            case 4:
                status = 8;
                break;
        }
        onRefresh();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The list reloads when the screen comes back, so changes made on the detail screen show
        // up.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Refresh clears loadingMore, so a refresh started during a load-more is not treated as a
        // load-more if it fails.
        page = 1;
        loadingMore = false;
        requestOrder();
    }

    @Override
    public void onLoading() {
        // The page is bumped before the request: starting from 1, two successful load-mores leave
        // page at 3, and the next one asks for 4 with the same status and search.
        page++;
        loadingMore = true;
        requestOrder();
    }

    private void requestOrder() {
        orderApi.orderList(getContext(), status, search, page, limit, this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody responseBody) {
        super.onRequestSucceed(request, url, responseBody);
        // 订单列表
        if (url.contains("orderList")) {
            NestData nestData = JSON.toObject(responseBody.getData(), NestData.class);
            List<Order> orderList = JSON.toCollection(nestData.getListData(), Order.class);

            // Tab 3 gets no counter; tabs 0, 1, 2 and 4 take the all, wait-pay, wait-use and
            // refund counts.
            tabNumber.setTabNumber(0, nestData.getAll_count());
            tabNumber.setTabNumber(1, nestData.getWait_pay_count());
            tabNumber.setTabNumber(2, nestData.getWait_use_count());
            tabNumber.setTabNumber(4, nestData.getRefund_count());
            adapter.setPageItems(page, orderList);
            loadingMore = false;

            // Both spinners are stopped because the response may answer either a refresh or a
            // load-more.
            refreshLoading.setRefreshing(false);
            refreshLoading.setLoading(false);
        }
        // 取消订单
        if (url.contains("cancelOrder")) {
            showToast(responseBody.getMsg());
            onRefresh();
        }
        // 取消退款
        if (url.contains("cancelRefund")) {
            showToast(responseBody.getMsg());
            onRefresh();
        }
        // 申请退款
        if (url.contains("applyRefund")) {
            showToast(responseBody.getMsg());
            onRefresh();
        }
        // 删除订单
        if (url.contains("orderDel")) {
            showToast(responseBody.getMsg());
            onRefresh();
        }
    }

    @Override
    public void onRequestFailed(Request request, Exception e) {
        super.onRequestFailed(request, e);
        // A failed load-more rolls the page back: if page 3 failed, page returns to 2 and the next
        // load-more asks for 3 again. Page 1 is never lowered.
        if (loadingMore && page > 1) {
            page--;
            loadingMore = false;
        }
        refreshLoading.setRefreshing(false);
        refreshLoading.setLoading(false);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only clearing the field triggers a reload, with an empty search; typed text waits for
        // the search button.
        if (s.length() == 0) {
            search = "";
            onRefresh();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.fgt_order;
    }
}
