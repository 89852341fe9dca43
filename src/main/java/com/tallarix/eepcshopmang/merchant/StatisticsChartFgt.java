/*
 * Shows one merchant statistics category, chosen by the "chartType" argument, as a three-cell
 * summary row, a line chart and a paged table of records. onActivityCreated builds the adapters
 * with placeholder values and column headers, then onRefresh sends three requests: summary, chart
 * and first list page. Every response comes back through onRequestSucceed, which picks a handler
 * by a substring of the request tag and fills the matching adapter or the StatisticsView. The
 * fields page, pageLoading and timeType are shared by paging and period selection: tapping the day
 * or month summary cell changes timeType and reloads the chart and the first page, and load-more
 * increments page, which a failed load-more steps back.
 */
package com.tallarix.eepcshopmang.merchant;

import android.os.Bundle;
import android.util.Log;

import androidx.core.widget.NestedScrollView;
import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.recycler.SwipeLoadingLayout;
import androidx.ui.core.refrsh.SwipeRefreshLayout;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.util.Size;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.StatisticsAdapter;
import com.tallarix.eepcshopmang.api.MStatisticsApi;
import com.tallarix.eepcshopmang.app.BaseFragment;
import com.tallarix.eepcshopmang.model.Chart;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.model.Statistics;
import com.tallarix.eepcshopmang.model.StatisticsResult;
import com.tallarix.eepcshopmang.type.StatisticsChartType;
import com.tallarix.eepcshopmang.widget.StatisticsView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatisticsChartFgt extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SwipeLoadingLayout.OnLoadingListener {

    private SwipeRefreshLayout refresh;
    private SwipeLoadingLayout loading;
    private NestedScrollView scrollView;
    private RecyclerView rvTop;
    private RecyclerView rvColumn;
    private RecyclerView rvData;
    private StatisticsView statisticsView;

    private MStatisticsApi statisticsApi;
    private StatisticsAdapter topAdapter;
    private StatisticsAdapter columnAdapter;
    private StatisticsAdapter dataAdapter;


    /**
     * Default category, replaced by the bundle value whenever setArguments receives a non-null
     * bundle.
     */
    private StatisticsChartType chartType = StatisticsChartType.TURNOVER;

    /**
     * One-based page number sent with list requests. onRefresh and a period switch reset it to 1,
     * and onLoading increments it.
     */
    private int page = 1;
    /**
     * True while a load-more list request is outstanding, so a failure can step page back.
     */
    private boolean pageLoading = false;
    /**
     * Rows requested per page; sent unchanged with every list request.
     */
    private int limit = 10;
    /**
     * start_time and end_time are sent with every list request, and nothing in this class changes
     * them from empty.
     */
    private String start_time = "";
    private String end_time = "";
    /**
     * Either "month" or "day" here. It is sent with chart and list requests, and showChart uses it
     * to choose how the horizontal axis is numbered.
     */
    private String timeType = "month";

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            chartType = (StatisticsChartType) args.getSerializable("chartType");
        }
    }

    @Override
    public void onInitViews() {
        refresh = findViewById(R.id.refresh);
        scrollView = findViewById(R.id.scroll_view);
        statisticsView = findViewById(R.id.statistics_view);
        loading = findViewById(R.id.loading);
        rvTop = findViewById(R.id.rv_top);
        rvColumn = findViewById(R.id.rv_column);
        rvData = findViewById(R.id.rv_data);

        // Every request below passes this fragment as the callback, so all replies end in
        // onRequestSucceed or onRequestFailed.
        statisticsApi = new MStatisticsApi();

        refresh.setOnRefreshListener(this);
        loading.setOnLoadingListener(this);
        loading.attachNestedScrollView(scrollView);

        // Starts with the load-more indicator off; success and failure handlers turn it off again
        // after each reply.
        loading.setLoading(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These build topAdapter, columnAdapter and dataAdapter, which onRequestSucceed writes
        // into, so they must run before onRefresh sends any request.
        showValueLabel(chartType);
        showColumn(chartType);
        showData(chartType);

        onRefresh();
        Log.i(StatisticsChartFgt.class.getSimpleName(), "-->onActivityCreated chartType=" + chartType);
    }

    @Override
    public void onRefresh() {
        this.page = 1;
        // Clearing the flag keeps a failed first-page request from stepping page down to 0.
        this.pageLoading = false;

        requestTopStatistics();
        requestChart();
        requestRealtimeData();

    }

    @Override
    public void onLoading() {
        this.page++;
        this.pageLoading = true;
        requestRealtimeData();
    }

    /**
     * Fills the summary grid with three zeroed cells for the category and wires taps on it. The
     * middle cell is built with the extra true flag, matching the initial "month" period.
     */
    private void showValueLabel(StatisticsChartType chartType) {
        List<Statistics> list = new ArrayList<>();
        if (chartType == StatisticsChartType.TURNOVER) {
            list.add(new Statistics("今日营业额", "0.00"));
            list.add(new Statistics("当月营业额", "0.00", true));
            list.add(new Statistics("营业额总额", "0.00"));
        }
        if (chartType == StatisticsChartType.ORDER) {
            list.add(new Statistics("今日订单数", "0.00"));
            list.add(new Statistics("当月订单数", "0.00", true));
            list.add(new Statistics("订单总数", "0.00"));
        }
        if (chartType == StatisticsChartType.COMMODITY) {
            list.add(new Statistics("今日销量", "0"));
            list.add(new Statistics("当月销量", "0", true));
            list.add(new Statistics("总销量", "0"));
        }
        if (chartType == StatisticsChartType.CUSTOMER) {
            list.add(new Statistics("今日下单数", "0"));
            list.add(new Statistics("当月下单数", "0", true));
            list.add(new Statistics("下单总人数", "0"));
        }
        if (chartType == StatisticsChartType.OTHER) {
            list.add(new Statistics("今日分润", "0.00"));
            list.add(new Statistics("当月分润", "0.00", true));
            list.add(new Statistics("分润总额", "0.00"));
        }

        // Three columns, so the three cells sit in one row.
        rvTop.setLayoutManager(new GridLayoutManager(getContext(), 3));
        topAdapter = new StatisticsAdapter(getContext());
        topAdapter.setChartType(chartType);
        topAdapter.setItemType(StatisticsAdapter.ITEM_VALUE_LABEL);
        // Position 0 selects "day" and position 1 "month". Position 2, the total cell, matches
        // neither branch and fails the guard below, so tapping it changes nothing.
        topAdapter.setOnItemClickListener((adapter, view, position) -> {

            if (position == 0) {
                timeType = "day";
            } else if (position == 1) {
                timeType = "month";
            }

            // Only the day and month items switch the period
            if (position < 2) {
                topAdapter.check(position);
                // The list restarts at page 1 for the new period. The summary is not re-requested
                // because it does not depend on timeType.
                page = 1;
                pageLoading = false;
                requestChart();
                requestRealtimeData();
            }

        });
        rvTop.setAdapter(topAdapter);
        // Placeholders stay visible until the summary request succeeds and its handler replaces
        // the whole list.
        topAdapter.setItems(list);
    }

    /**
     * Builds the header row. ORDER has four headers (with a serial-number column), and every other
     * category has three.
     */
    private void showColumn(StatisticsChartType chartType) {
        List<Statistics> list = new ArrayList<>();
        if (chartType == StatisticsChartType.TURNOVER) {
            list.add(new Statistics("产品名称"));
            list.add(new Statistics("支付金额"));
            list.add(new Statistics("时间"));
        }
        if (chartType == StatisticsChartType.ORDER) {
            list.add(new Statistics("序号"));
            list.add(new Statistics("产品名称"));
            list.add(new Statistics("支付金额"));
            list.add(new Statistics("时间"));
        }
        if (chartType == StatisticsChartType.COMMODITY) {
            list.add(new Statistics("产品名称"));
            list.add(new Statistics("价格"));
            list.add(new Statistics("累计销量"));
        }
        if (chartType == StatisticsChartType.CUSTOMER) {
            list.add(new Statistics("序号"));
            list.add(new Statistics("用户昵称"));
            list.add(new Statistics("时间"));
        }
        if (chartType == StatisticsChartType.OTHER) {
            list.add(new Statistics("序号"));
            list.add(new Statistics("分润名称"));
            list.add(new Statistics("时间"));
        }

        // Span count equals the header count, so all headers fit one row: 4 for ORDER, 3
        // otherwise.
        rvColumn.setLayoutManager(new GridLayoutManager(getContext(), list.size()));
        columnAdapter = new StatisticsAdapter(getContext());
        columnAdapter.setItemType(StatisticsAdapter.ITEM_COLUMN_NAME);
        rvColumn.setAdapter(columnAdapter);
        columnAdapter.setItems(list);


    }

    private void showData(StatisticsChartType chartType) {
        rvData.setLayoutManager(new LinearLayoutManager(getContext()));
        dataAdapter = new StatisticsAdapter(getContext());
        dataAdapter.setChartType(chartType);
        // The row layout must match the header count, so only ORDER uses the four-column row.
        dataAdapter.setItemType(chartType == StatisticsChartType.ORDER ? StatisticsAdapter.ITEM_COLUMN_4 : StatisticsAdapter.ITEM_COLUMN_3);
        rvData.setAdapter(dataAdapter);

    }

    /**
     * Sends the summary request for the category. Its tag selects one of the first five branches
     * in onRequestSucceed.
     */
    private void requestTopStatistics() {
        Log.i("RRL", "->chartType = " + chartType);
        if (chartType == StatisticsChartType.TURNOVER) {
            statisticsApi.orderProfit(getContext(), this);
        }

        if (chartType == StatisticsChartType.ORDER) {
            statisticsApi.orderCount(getContext(), this);
        }

        if (chartType == StatisticsChartType.CUSTOMER) {
            statisticsApi.orderUserCount(getContext(), this);
        }

        if (chartType == StatisticsChartType.COMMODITY) {
            statisticsApi.goodsSalesCount(getContext(), this);
        }

        if (chartType == StatisticsChartType.OTHER) {
            statisticsApi.disCount(getContext(), this);
        }
    }

    private void requestChart() {
        // TURNOVER and ORDER both use orderChart and are handled by the same tag branch, so both
        // categories draw the same series.
        if (chartType == StatisticsChartType.TURNOVER) {
            statisticsApi.orderChart(getContext(), timeType, this);
        }

        if (chartType == StatisticsChartType.ORDER) {
            statisticsApi.orderChart(getContext(), timeType, this);
        }

        if (chartType == StatisticsChartType.CUSTOMER) {
            statisticsApi.orderUserChart(getContext(), timeType, this);
        }

        if (chartType == StatisticsChartType.COMMODITY) {
            statisticsApi.goodsSalesChart(getContext(), timeType, this);
        }

        if (chartType == StatisticsChartType.OTHER) {
            statisticsApi.disChart(getContext(), timeType, this);
        }
    }

    /**
     * Requests the current page for the current period. TURNOVER and ORDER share staOrderList,
     * COMMODITY uses hotGoodsList, CUSTOMER orderUserList and OTHER disList.
     */
    private void requestRealtimeData() {
        if (chartType == StatisticsChartType.TURNOVER) {
            statisticsApi.staOrderList(getContext(), page, limit, start_time, end_time, timeType, this);
        }

        if (chartType == StatisticsChartType.ORDER) {
            statisticsApi.staOrderList(getContext(), page, limit, start_time, end_time, timeType, this);
        }

        if (chartType == StatisticsChartType.COMMODITY) {
            statisticsApi.hotGoodsList(getContext(), page, limit, start_time, end_time, timeType, this);
        }

        if (chartType == StatisticsChartType.CUSTOMER) {
            statisticsApi.orderUserList(getContext(), page, limit, start_time, end_time, timeType, this);
        }

        if (chartType == StatisticsChartType.OTHER) {
            statisticsApi.disList(getContext(), page, limit, start_time, end_time, timeType, this);
        }
    }

    /**
     * Draws the chart. The integer-parsed values scale the vertical axis, and the raw value
     * strings are plotted as the polyline.
     */
    private void showChart(List<Chart> list, String timeType) {
        int size = Size.of(list);

        List<String> polylineValues = new ArrayList<>();
        List<Integer> horizontalData = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            String value = list.get(i).getValue();
            horizontalData.add(Numeric.parseInt(value));
            polylineValues.add(value);
        }
        // Guarded because Collections.max throws on an empty list, so an empty series gives max 0.
        int max = horizontalData.isEmpty() ? 0 : Collections.max(horizontalData);
        Log.i("RRL", "MAX = " + max);


        // Vertical axis step: 20% headroom above the maximum, split into 5 parts
        int mul = (int) (max * 1.20f / 5);
        if (mul == 0) {
            mul = 2;
        }

        List<String> verticalData = new ArrayList<>();
        // Seven labels from the top down, 6 × mul to 0. With mul 11 they are 66, 55, 44, 33, 22,
        // 11, 0, so the top line clears the 48 maximum.
        for (int i = 6; i >= 0; i--) {
            verticalData.add(String.valueOf(i * mul));
        }

        List<String> horizontalValues = new ArrayList<>();
        // For "day" or an empty period, points are numbered from 0, and for "month" from 1. For
        // example, three points give 0, 1, 2 or 1, 2, 3. Any other timeType leaves the axis labels
        // empty.
        if (timeType.equals("day") || timeType.equals("")) {
            for (int i = 0; i < size; i++) {
                horizontalValues.add(i + "");
            }
        }
        if (timeType.equals("month")) {
            for (int i = 1; i < size + 1; i++) {
                horizontalValues.add(i + "");
            }
        }


        statisticsView.setVerticalData(verticalData);
        statisticsView.setHorizontalData(horizontalValues);
        statisticsView.setPolylineData(polylineValues);

    }

    @Override
    public void onRequestSucceed(Request request, String tag, ResponseBody body) {
        super.onRequestSucceed(request, tag, body);

        // Turnover and profit-share amounts pass through Decimal.format, while order, customer and
        // sales counts are shown as the server sent them.
        if (tag.contains("orderProfit")) {
            StatisticsResult result = JSON.toObject(body.getData(), StatisticsResult.class);
            List<Statistics> list = new ArrayList<>();
            list.add(new Statistics("今日营业额", Decimal.format(result.getDay_amount())));
            list.add(new Statistics("当月营业额", Decimal.format(result.getMonth_amount()), true));
            list.add(new Statistics("营业额总额", Decimal.format(result.getProfit_amount())));
            topAdapter.setItems(list);
        }
        // The third cell uses order_count for orders and customers, goods_sales_count for sales,
        // dis_amount for shares and profit_amount for turnover.
        if (tag.contains("orderCount")) {
            StatisticsResult result = JSON.toObject(body.getData(), StatisticsResult.class);
            List<Statistics> list = new ArrayList<>();
            list.add(new Statistics("今日订单数", result.getDay_amount()));
            list.add(new Statistics("当月订单数", result.getMonth_amount(), true));
            list.add(new Statistics("订单总数", result.getOrder_count()));
            topAdapter.setItems(list);
        }
        if (tag.contains("orderUserCount")) {
            StatisticsResult result = JSON.toObject(body.getData(), StatisticsResult.class);
            List<Statistics> list = new ArrayList<>();
            list.add(new Statistics("今日下单数", result.getDay_amount()));
            list.add(new Statistics("当月下单数", result.getMonth_amount(), true));
            list.add(new Statistics("下单总人数", result.getOrder_count()));
            topAdapter.setItems(list);
        }
        if (tag.contains("goodsSalesCount")) {
            StatisticsResult result = JSON.toObject(body.getData(), StatisticsResult.class);
            List<Statistics> list = new ArrayList<>();
            list.add(new Statistics("今日销量", result.getDay_amount()));
            list.add(new Statistics("当月销量", result.getMonth_amount(), true));
            list.add(new Statistics("总销量", result.getGoods_sales_count()));
            topAdapter.setItems(list);
        }
        if (tag.contains("disCount")) {
            StatisticsResult result = JSON.toObject(body.getData(), StatisticsResult.class);
            List<Statistics> list = new ArrayList<>();
            list.add(new Statistics("今日分润", Decimal.format(result.getDay_amount())));
            list.add(new Statistics("当月分润", Decimal.format(result.getMonth_amount()), true));
            list.add(new Statistics("分润总额", Decimal.format(result.getDis_amount())));
            topAdapter.setItems(list);

        }

        // Labels are numbered by the current timeType field, not the one used when the request was
        // sent.
        if (tag.contains("orderChart") || tag.contains("goodsSalesChart") ||
                tag.contains("orderUserChart") || tag.contains("disChart")) {
            List<Chart> list = JSON.toCollection(body.getData(), Chart.class);
            showChart(list, timeType);
        }

        if (tag.contains("staOrderList")) {
            // List replies wrap rows in a NestData object, so the rows are parsed from its list
            // data, and the current page tells the adapter where they belong.
            List<Statistics> list = JSON.toCollection(JSON.toObject(body.getData(), NestData.class).getListData(), Statistics.class);
            dataAdapter.setPageItems(page, list);
        }
        if (tag.contains("orderUserList")) {
            List<Statistics> list = JSON.toCollection(JSON.toObject(body.getData(), NestData.class).getListData(), Statistics.class);
            dataAdapter.setPageItems(page, list);
        }
        if (tag.contains("hotGoodsList")) {
            List<Statistics> list = JSON.toCollection(JSON.toObject(body.getData(), NestData.class).getListData(), Statistics.class);
            dataAdapter.setPageItems(page, list);
        }
        if (tag.contains("disList")) {
            List<Statistics> list = JSON.toCollection(JSON.toObject(body.getData(), NestData.class).getListData(), Statistics.class);
            dataAdapter.setPageItems(page, list);
        }

        // Runs after any successful reply, so the first of a refresh's three replies already stops
        // both indicators.
        pageLoading = false;
        refresh.setRefreshing(false);
        loading.setLoading(false);
    }

    @Override
    public void onRequestFailed(Request request, Exception e) {
        super.onRequestFailed(request, e);
        if (pageLoading) {
            page--;
            pageLoading = false;
        }
        refresh.setRefreshing(false);
        loading.setLoading(false);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.fgt_statistics_chart;
    }
}
