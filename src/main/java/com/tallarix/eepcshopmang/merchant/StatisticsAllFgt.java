/*
 * Shows a two-column grid of ten statistics tiles for the merchant: the first five carry totals,
 * and the last five always have empty values and act as entries. initStatistics first fills the
 * grid with zero placeholders, then dataCenter is requested once the activity is created and again
 * on every pull to refresh. Each reply rebuilds the whole list with the fetched totals, and the
 * refresh spinner is stopped on both success and failure. Tile taps are passed on, with the
 * adapter and position, to the listener set by the hosting screen.
 */
package com.tallarix.eepcshopmang.merchant;

import android.os.Bundle;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.refrsh.SwipeRefreshLayout;
import androidx.ui.core.text.Decimal;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.StatisticsAdapter;
import com.tallarix.eepcshopmang.api.MStatisticsApi;
import com.tallarix.eepcshopmang.app.BaseFragment;
import com.tallarix.eepcshopmang.listener.OnStatisticsAllItemClickListener;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.model.Statistics;
import com.tallarix.eepcshopmang.model.StatisticsResult;

import java.util.ArrayList;
import java.util.List;

public class StatisticsAllFgt extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout refresh;
    private RecyclerView rvContent;

    private StatisticsAdapter adapter;

    private MStatisticsApi statisticsApi;

    /**
     * Set by the host; while it is null, tile taps are ignored.
     */
    private OnStatisticsAllItemClickListener itemClickListener;

    @Override
    public void onInitViews() {
        refresh = findViewById(R.id.refresh);
        rvContent = findViewById(R.id.rv_content);

        statisticsApi = new MStatisticsApi();

        refresh.setOnRefreshListener(this);

        // Runs after the views and the API are bound, so the grid shows placeholders before any
        // data arrives.
        initStatistics();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first load happens here rather than in onInitViews; later loads come from onRefresh.
        requestStatistics();
    }

    private void initStatistics() {
        adapter = new StatisticsAdapter(getContext());
        adapter.setItemType(StatisticsAdapter.ITEM_ALL);
        rvContent.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Forwards only the adapter and position; the host decides which chart a position opens.
        adapter.setOnItemClickListener((parent, view, position) -> {
            if (itemClickListener != null) {
                itemClickListener.onStatisticsAllItemClick(StatisticsAllFgt.this.adapter, position);
            }
        });
        rvContent.setAdapter(adapter);

        // Order matters: the host maps positions 0 to 4 to chart tabs, so reordering the tiles
        // changes which chart a tap opens.
        List<Statistics> list = new ArrayList<>();
        list.add(new Statistics("营业总额（元）", "0.00", R.mipmap.ic_chart_0));
        list.add(new Statistics("订单总数（单）", "0", R.mipmap.ic_chart_1));
        list.add(new Statistics("下单总人数（人）", "0", R.mipmap.ic_chart_2));
        list.add(new Statistics("商品总销量（单）", "0", R.mipmap.ic_chart_3));
        list.add(new Statistics("分润总额（元）", "0.00", R.mipmap.ic_chart_4));
        list.add(new Statistics("热销产品", "", R.mipmap.ic_chart_5));
        list.add(new Statistics("分店业绩", "", R.mipmap.ic_chart_6));
        list.add(new Statistics("商家经营能力", "", R.mipmap.ic_chart_7));
        list.add(new Statistics("用户画像", "", R.mipmap.ic_chart_8));
        list.add(new Statistics("用户支付金额分布", "", R.mipmap.ic_chart_9));
        adapter.setItems(list);
    }

    public void setOnStatisticsAllItemClickListener(OnStatisticsAllItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onRefresh() {
        requestStatistics();
    }

    private void requestStatistics() {
        statisticsApi.dataCenter(getContext(), this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);

        if (url.contains("dataCenter")) {
            // Amounts go through Decimal.format, while counts become text by string concatenation;
            // for example, an order count of 12 becomes "12".
            StatisticsResult result = JSON.toObject(body.getData(), StatisticsResult.class);
            List<Statistics> list = new ArrayList<>();
            list.add(new Statistics("营业总额（元）", Decimal.format(result.getProfit_amount()),
                    R.mipmap.ic_chart_0));
            list.add(new Statistics("订单总数（单）", "" + result.getOrder_count(),
                    R.mipmap.ic_chart_1));
            list.add(new Statistics("下单总人数（人）", "" + result.getOrder_user_count(),
                    R.mipmap.ic_chart_2));
            list.add(new Statistics("商品总销量（单）", "" + result.getGoods_sales_count(),
                    R.mipmap.ic_chart_3));
            list.add(new Statistics("分润总额（元）", Decimal.format(result.getDis_amount()),
                    R.mipmap.ic_chart_4));
            // The entry tiles are rebuilt unchanged, because setItems receives a whole new list
            // and they would otherwise disappear.
            list.add(new Statistics("热销产品", "", R.mipmap.ic_chart_5));
            list.add(new Statistics("分店业绩", "", R.mipmap.ic_chart_6));
            list.add(new Statistics("商家经营能力", "", R.mipmap.ic_chart_7));
            list.add(new Statistics("用户画像", "", R.mipmap.ic_chart_8));
            list.add(new Statistics("用户支付金额分布", "", R.mipmap.ic_chart_9));
            adapter.setItems(list);
        }

        // Reached for any successful reply, not only dataCenter, so the spinner stops after every
        // response.
        refresh.setRefreshing(false);
    }

    @Override
    public void onRequestFailed(Request request, Exception exception) {
        super.onRequestFailed(request, exception);
        refresh.setRefreshing(false);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.fgt_statistics_all;
    }
}
