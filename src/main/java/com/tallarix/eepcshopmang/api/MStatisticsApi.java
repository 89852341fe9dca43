package com.tallarix.eepcshopmang.api;

import android.content.Context;

import androidx.ok.api.OnRequestListener;
import androidx.ok.api.RequestParams;

import com.tallarix.eepcshopmang.app.BaseApi;

/**
 * Statistics endpoints under /business/, without the /index.php prefix that MOrderApi uses. The
 * summary calls add nothing beyond getRequestParams(context), so the client passes no date range
 * for them.
 */
public class MStatisticsApi extends BaseApi {

    /**
     * 获取数据中心
     *
     * @param context
     * @param listener
     */
    public void dataCenter(Context context, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        api().get(context, "/business/dataCenter", params, listener);
    }

    /**
     * 订单数用户数方式
     *
     * @param context
     * @param listener
     */
    public void orderUserCount(Context context, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        api().get(context, "/business/orderUserCount", params, listener);
    }

    /**
     * 实际收入
     *
     * @param context
     * @param listener
     */
    public void orderProfit(Context context, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        api().get(context, "/business/orderProfit", params, listener);
    }

    /**
     * 订单数量
     *
     * @param context
     * @param listener
     */
    public void orderCount(Context context, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        api().get(context, "/business/orderCount", params, listener);
    }

    /**
     * 商品售卖数量
     *
     * @param context
     * @param listener
     */
    public void goodsSalesCount(Context context, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        api().get(context, "/business/goodsSalesCount", params, listener);
    }

    /**
     * 优惠金额
     *
     * @param context
     * @param listener
     */
    public void disCount(Context context, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        api().get(context, "/business/disCount", params, listener);
    }

    /**
     * 营业统计-订单数据列表
     *
     * @param context
     * @param page
     * @param limit
     * @param start_time 开始时间
     * @param end_time   结束时间
     * @param timeType   1、今天 2、昨天  3、最近七天  4、最近30天
     * @param listener
     */
    public void staOrderList(Context context, int page, int limit, String start_time,
                             String end_time, String timeType, OnRequestListener listener) {
        // start_time, end_time and timeType are always all added. Nothing here chooses between an
        // explicit range and a preset, so callers decide what to leave empty.
        RequestParams params = getRequestParams(context);
        params.add("page", page);
        params.add("limit", limit);
        params.add("start_time", start_time);
        params.add("end_time", end_time);
        // timeType is a String holding 1 today, 2 yesterday, 3 last seven days or 4 last 30 days.
        // The four statistics list calls share these codes.
        params.add("timeType", timeType);
        api().get(context, "/business/staOrderList", params, listener);
    }

    /**
     * 营业统计-下单用户列表
     *
     * @param context
     * @param page
     * @param limit
     * @param start_time
     * @param end_time
     * @param timeType   1、今天 2、昨天  3、最近七天  4、最近30天
     * @param listener
     */
    public void orderUserList(Context context, int page, int limit, String start_time,
                              String end_time, String timeType, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("page", page);
        params.add("limit", limit);
        params.add("start_time", start_time);
        params.add("end_time", end_time);
        params.add("timeType", timeType);
        api().get(context, "/business/orderUserList", params, listener);
    }

    /**
     * 营业统计-热卖商品列表
     *
     * @param context
     * @param page
     * @param limit
     * @param start_time
     * @param end_time
     * @param timeType   1、今天 2、昨天  3、最近七天  4、最近30天
     * @param listener
     */
    public void hotGoodsList(Context context, int page, int limit, String start_time,
                             String end_time, String timeType, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("page", page);
        params.add("limit", limit);
        params.add("start_time", start_time);
        params.add("end_time", end_time);
        params.add("timeType", timeType);
        api().get(context, "/business/hotGoodsList", params, listener);
    }

    /**
     * 营业统计-优惠金额列表
     *
     * @param context
     * @param page
     * @param limit
     * @param start_time
     * @param end_time
     * @param timeType   1、今天 2、昨天  3、最近七天  4、最近30天
     * @param listener
     */
    public void disList(Context context, int page, int limit, String start_time,
                        String end_time, String timeType, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("page", page);
        params.add("limit", limit);
        params.add("start_time", start_time);
        params.add("end_time", end_time);
        params.add("timeType", timeType);
        api().get(context, "/business/disList", params, listener);
    }

    /**
     * 营业统计-订单数折线图
     *
     * @param context
     * @param type    1、最近七天  2、最近30天
     * @param listener
     */
    public void orderChart(Context context, String type, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        // Chart calls use their own two-value scale: 1 is the last seven days and 2 the last 30
        // days. Passing a timeType value such as "1" (today) here would ask for a week instead.
        params.add("type", type);
        api().get(context, "/business/orderChart", params, listener);
    }

    /**
     * 营业统计-下单用户数折线图
     *
     * @param context
     * @param type    1、最近七天  2、最近30天
     * @param listener
     */
    public void orderUserChart(Context context, String type, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        // Same two-value scale as orderChart, not the four-value timeType scale.
        params.add("type", type);
        api().get(context, "/business/orderUserChart", params, listener);
    }

    /**
     * 营业统计-商品售卖数量折线图
     *
     * @param context
     * @param type    1、最近七天  2、最近30天
     * @param listener
     */
    public void goodsSalesChart(Context context, String type, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        // Same two-value scale as orderChart.
        params.add("type", type);
        api().get(context, "/business/goodsSalesChart", params, listener);
    }

    /**
     * 营业统计-优惠金额折线图
     *
     * @param context
     * @param type    1、最近七天  2、最近30天
     * @param listener
     */
    public void disChart(Context context, String type, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        // Same two-value scale as orderChart.
        params.add("type", type);
        api().get(context, "/business/disChart", params, listener);
    }

}
