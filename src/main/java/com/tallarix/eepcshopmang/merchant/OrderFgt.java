/*
 * Shows the merchant's order list for one of three categories (ordinary, activity, takeout),
 * filtered by a status tab, an optional date range and paged through ListFragment. The category
 * tabs change orderType, pass it to the button handler and the adapter, then reload. The status
 * tabs map their position to order_status and reload. A confirmed time period stores the date
 * range and restarts the refresh. requestOrderList picks the endpoint from orderType, and
 * onRequestSucceed dispatches on URL substrings: list replies fill the four tab counters and the
 * current page, while accept, refuse, write-off and refund replies show a toast and reload.
 */
package com.tallarix.eepcshopmang.merchant;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.ui.core.widget.ShapeText;

import com.google.android.material.tabs.TabLayout;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.OrderAdapter;
import com.tallarix.eepcshopmang.api.MOrderApi;
import com.tallarix.eepcshopmang.app.ListFragment;
import com.tallarix.eepcshopmang.dialog.LogInterceptorDialog;
import com.tallarix.eepcshopmang.listener.TabSelectedCallback;
import com.tallarix.eepcshopmang.logic.OrderMerchantButton;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.Order;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.MerchantOrderType;
import com.tallarix.eepcshopmang.widget.TabNumber;
import com.tallarix.eepcshopmang.widget.TimePeriodView;

import java.util.List;

public class OrderFgt extends ListFragment implements TabNumber.OnTabLayoutSelectedListener, TimePeriodView.OnTimePeriodConfirmListener {

    private OrderAdapter adapter;
    private MOrderApi orderApi;
    private TabLayout tabCategory;
    private TabLayout tabLayout;
    private MerchantOrderType orderType = MerchantOrderType.ORDINARY;

    /**
     * order_status starts at 2, the value the first status tab sends. order_type is passed only to
     * activityOrderList and is not reassigned in this class.
     */
    private int order_status = 2, order_type = -1;
    /**
     * The dates stay empty until onTimePeriodConfirm runs. search is not reassigned here, so every
     * request sends it empty.
     */
    private String start_date = "", end_date = "", search = "";

    private TimePeriodView timePeriod;
    private TabNumber tabNumber;
    private OrderMerchantButton merchantButton;
    /**
     * Stays true unless arguments arrive. A Bundle without the key gives false from getBoolean,
     * which hides the category row.
     */
    private boolean showCategoryTab = true;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.fgt_merchant_order;
    }

    @Override
    public void onInitViews() {
        tabCategory = findViewById(R.id.tab_category);
        tabLayout = findViewById(R.id.tab_layout);
        setSwipeRefreshLoading(R.id.refresh_loading);
        timePeriod = findViewById(R.id.time_period);

        tabCategory.addOnTabSelectedListener(new TabCategorySelected());
        timePeriod.setOnTimePeriodConfirmListener(this);

        // orderApi and merchantButton are created before initStatusTabLayout. Its tab listener
        // calls onRefresh, and that call reaches requestOrderList, which needs orderApi.
        orderApi = new MOrderApi();
        merchantButton = new OrderMerchantButton(getContext(), orderType, this);
        initStatusTabLayout();
    }

    @Override
    public void onTimePeriodConfirm(String start, String end) {
        start_date = start;
        end_date = end;
        // Every later list request carries the stored range, including page loads, until a new
        // range is confirmed.
        setSwipeRefreshStart();
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            showCategoryTab = args.getBoolean("showCategoryTab");
            orderType = (MerchantOrderType) args.getSerializable("orderType");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initOrder must run before a category tab is selected, because TabCategorySelected calls
        // into adapter.
        initOrder();
        setSwipeRefreshStart();

        // Maps orderType to the category tab positions 0, 1 and 2, the same positions
        // TabCategorySelected reads back. Selecting a tab therefore keeps the tab row and
        // orderType in step.
        if (orderType == MerchantOrderType.ORDINARY) {
            tabCategory.getTabAt(0).select();
        }

        if (orderType == MerchantOrderType.ACTIVITY) {
            tabCategory.getTabAt(1).select();
        }

        if (orderType == MerchantOrderType.TAKEOUT) {
            tabCategory.getTabAt(2).select();
        }

        tabCategory.setVisibility(showCategoryTab ? View.VISIBLE : View.GONE);
    }

    private void initOrder() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OrderAdapter(getContext());
        adapter.setViewType(OrderAdapter.ITEM_MERCHANT_ORDINARY);
        adapter.initMerchantOrderButton(orderType, this);
        // The lambda's adapter parameter shadows the field. A click on sbt_0 or sbt_1 goes to
        // merchantButton.handle, and a click on any other view id opens the order detail for the
        // current orderType.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Order order = adapter.getItem(position);
            adapter.getItem(position).getStatus();
            switch (view.getId()) {
                case R.id.sbt_0:
                case R.id.sbt_1:
                    merchantButton.handle(false, (ShapeText) view, order);
                    break;
                default:
                    OrderDetailAty.start(getContext(), orderType, order.getId());
                    break;
            }
        });
        setAdapter(adapter);
    }

    private void initStatusTabLayout() {
        // The title order must match both the position switch below and the indices 0 to 3 used by
        // setTabNumber in onRequestSucceed.
        String[] title = new String[]{"待处理", "待核销", "已完成", "退款/售后"};
        tabNumber = new TabNumber(tabLayout);
        tabNumber.setOnTabLayoutSelectedListener(tab -> {
            LogInterceptorDialog.showLog(getContext());
            // Tab 0 sends status 2, tab 1 sends 3, tab 2 sends 4 and tab 3 sends -1. Any other
            // position keeps the previous status.
            switch (tab.getPosition()) {
                case 0:
                    order_status = 2;
                    break;
                case 1:
                    order_status = 3;
                    break;
                case 2:
                    order_status = 4;
                    break;
                case 3:
                    order_status = -1;
                    break;
            }
            onRefresh();
        });
        Log.i("RRL", "--->orderType = " + orderType.name());

        tabNumber.createNumberTab(title);
        tabNumber.checkTab(0);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        requestOrderList();
    }

    @Override
    public void onLoading() {
        super.onLoading();
        requestOrderList();
    }

    /**
     * Exactly one branch runs for a non-null orderType. page and limit come from ListFragment, so
     * onRefresh and onLoading share this method and differ only in the page they leave set.
     */
    private void requestOrderList() {
        if (orderType == MerchantOrderType.ORDINARY) {
            orderApi.orderList(getContext(), page, limit, order_status, start_date, end_date, search, this);
        }

        if (orderType == MerchantOrderType.ACTIVITY) {
            orderApi.activityOrderList(getContext(), page, limit, order_type, order_status, start_date, end_date, search, this);
        }

        if (orderType == MerchantOrderType.TAKEOUT) {
            orderApi.takeawayOrderList(getContext(), page, limit, order_status, start_date, end_date, search, this);
        }
    }

    /**
     * Matching is by substring. For example, ".../business/activityOrderList" does not contain
     * "/business/orderList", because the O is upper case and has no slash before it, so only the
     * activity branch handles it.
     */
    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        if (url.contains("/business/orderList")) {
            NestData data = JSON.toObject(body.getData(), NestData.class);
            List list = JSON.toCollection(data.getListData(), Order.class);
            // Counter indices follow the status tab titles: waiting to handle, waiting for
            // write-off, complete and refund.
            tabNumber.setTabNumber(0, data.getWait_handle_count());
            tabNumber.setTabNumber(1, data.getWait_write_count());
            tabNumber.setTabNumber(2, data.getComplete_count());
            tabNumber.setTabNumber(3, data.getRefund_count());
            // The view type is reset on every list reply, so a category switch also changes the
            // item layout once its first page arrives.
            adapter.setViewType(OrderAdapter.ITEM_MERCHANT_ORDINARY);
            adapter.setPageItems(page, list);
            setSwipeRefreshLoadingFinish();
        }
        if (url.contains("/business/activityOrderList")) {
            NestData data = JSON.toObject(body.getData(), NestData.class);
            List list = JSON.toCollection(data.getListData(), Order.class);
            tabNumber.setTabNumber(0, data.getWait_handle_count());
            tabNumber.setTabNumber(1, data.getWait_write_count());
            tabNumber.setTabNumber(2, data.getComplete_count());
            tabNumber.setTabNumber(3, data.getRefund_count());
            adapter.setViewType(OrderAdapter.ITEM_MERCHANT_ACTIVITY);
            adapter.setPageItems(page, list);
            setSwipeRefreshLoadingFinish();
        }
        if (url.contains("takeawayOrderList")) {
            NestData data = JSON.toObject(body.getData(), NestData.class);
            List list = JSON.toCollection(data.getListData(), Order.class);
            tabNumber.setTabNumber(0, data.getWait_handle_count());
            tabNumber.setTabNumber(1, data.getWait_write_count());
            tabNumber.setTabNumber(2, data.getComplete_count());
            tabNumber.setTabNumber(3, data.getRefund_count());
            adapter.setViewType(OrderAdapter.ITEM_MERCHANT_TAKEOUT);
            adapter.setPageItems(page, list);
            setSwipeRefreshLoadingFinish();
        }

        // Both the lower-case and capitalised forms of the action name are matched. After the
        // toast, the list reloads so counts and statuses reflect the change.
        if (url.contains("refuseOrder") || url.contains("RefuseOrder")) {
            showToast(body.getMsg());
            onRefresh();
        }

        if (url.contains("acceptOrder") || url.contains("AcceptOrder")) {
            showToast(body.getMsg());
            onRefresh();
        }
        // Reloads first. Takeout orders then get a fixed toast. Other categories show the server
        // message and open the success screen with the order that merchantButton currently holds,
        // serialised to JSON.
        if (url.contains("writeOffOrder")) {
            onRefresh();
            if (orderType == MerchantOrderType.TAKEOUT) {
                showToast("已完成订单");
            } else {
                showToast(body.getMsg());
                WriteOffSuccessfulAty.start(getContext(), JSON.toJson(merchantButton.getOrder()));
            }
        }
        if (url.contains("agreeRefund") || url.contains("AgreeRefund")) {
            showToast(body.getMsg());
            onRefresh();
        }

        if (url.contains("refuseeRefund") || url.contains("RefuseeRefund")) {
            showToast(body.getMsg());
            onRefresh();
        }
    }

    /**
     * Handles a category switch. It sets orderType from the tab position, and for takeout it
     * relabels status tab 1 to "进行中". It then gives the new type to merchantButton and the
     * adapter, so their button actions match the category, and reloads the list.
     */
    private class TabCategorySelected extends TabSelectedCallback {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            super.onTabSelected(tab);
            switch (tab.getPosition()) {
                case 0:
                    orderType = MerchantOrderType.ORDINARY;
                    tabNumber.setTabText(1, "待核销");
                    break;
                case 1:
                    orderType = MerchantOrderType.ACTIVITY;
                    tabNumber.setTabText(1, "待核销");
                    break;
                case 2:
                    orderType = MerchantOrderType.TAKEOUT;
                    tabNumber.setTabText(1, "进行中");
                    break;
            }
            merchantButton.setOrderType(orderType);
            adapter.initMerchantOrderButton(orderType, OrderFgt.this);
            onRefresh();
        }
    }
}
