package com.tallarix.eepcshopmang.api;

import android.content.Context;

import androidx.ok.api.OnRequestListener;
import androidx.ok.api.RequestParams;

import com.tallarix.eepcshopmang.app.BaseApi;

/**
 * Every method here builds params with new RequestParams() rather than getRequestParams(context),
 * so none of them go through the shared setup.
 */
public class GroupBuyApi extends BaseApi {

    /**
     * 获取商品团购列表
     *
     * @param context     上下文
     * @param page        页码
     * @param limit       条数
     * @param text        搜索关键字
     * @param category_id 分类ID
     * @param distance    距离
     * @param sort        排序
     * @param screen      筛选条件
     * @param longx       经度
     * @param lat         纬度
     * @param listener    request listener
     */
    public void groupBuyList(Context context, int page, int limit, String text, String category_id, String distance, String sort, String screen, String longx, String lat, OnRequestListener listener) {
        // groupBuyList, groupBuyListByGoods, exchangeList, newGroupBuyList and preferentialList
        // send identical keys. Only the path differs, so key changes usually apply to all five.
        RequestParams params = new RequestParams();
        params.add("page", page);
        params.add("limit", limit);
        params.add("search", text);
        // The category key is "catid" and sort goes under "sortRules", matching voucherList.
        params.add("catid", category_id);
        params.add("distance", distance);
        params.add("sortRules", sort);
        // screen is passed through as a single string under "screen".
        params.add("screen", screen);
        params.add("long", longx);
        params.add("lat", lat);
        api().get(context, "/index.php/client/groupBuyList", params, listener);
    }

    /**
     * 获取商品团购列表
     *
     * @param context     上下文
     * @param page        页码
     * @param limit       条数
     * @param text        搜索关键字
     * @param category_id 分类ID
     * @param distance    距离
     * @param sort        排序
     * @param screen      筛选条件
     * @param longx       经度
     * @param lat         纬度
     * @param listener    request listener
     */
    public void groupBuyListByGoods(Context context, int page, int limit, String text, String category_id, String distance, String sort, String screen, String longx, String lat, OnRequestListener listener) {
        // Same keys as groupBuyList, sent to the by-goods path.
        RequestParams params = new RequestParams();
        params.add("page", page);
        params.add("limit", limit);
        params.add("search", text);
        params.add("catid", category_id);
        params.add("distance", distance);
        params.add("sortRules", sort);
        params.add("screen", screen);
        params.add("long", longx);
        params.add("lat", lat);
        api().get(context, "/index.php/client/groupBuyListByGoods", params, listener);
    }

    /**
     * 积分兑换商品列表
     *
     * @param context     上下文
     * @param page        页码
     * @param limit       条数
     * @param text        搜索关键字
     * @param category_id 分类ID
     * @param distance    距离
     * @param sort        排序
     * @param screen      筛选条件
     * @param longx       经度
     * @param lat         纬度
     * @param listener    request listener
     */
    public void exchangeList(Context context, int page, int limit, String text, String category_id, String distance, String sort, String screen, String longx, String lat, OnRequestListener listener) {
        // Same keys as groupBuyList, sent to the exchange list path.
        RequestParams params = new RequestParams();
        params.add("page", page);
        params.add("limit", limit);
        params.add("search", text);
        params.add("catid", category_id);
        params.add("distance", distance);
        params.add("sortRules", sort);
        params.add("screen", screen);
        params.add("long", longx);
        params.add("lat", lat);
        api().get(context, "/index.php/client/exchangeList", params, listener);
    }

    /**
     * Same keys as groupBuyList, sent to the newGroupBuyList path.
     */
    public void newGroupBuyList(Context context, int page, int limit, String text, String category_id, String distance, String sort, String screen, String longx, String lat, OnRequestListener listener) {
        RequestParams params = new RequestParams();
        params.add("page", page);
        params.add("limit", limit);
        params.add("search", text);
        params.add("catid", category_id);
        params.add("distance", distance);
        params.add("sortRules", sort);
        params.add("screen", screen);
        params.add("long", longx);
        params.add("lat", lat);
        api().get(context, "/index.php/client/newGroupBuyList", params, listener);
    }

    /**
     * 商家拼团列表
     *
     * @param context  上下文
     * @param page     页码
     * @param limit    条数
     * @param buid     商家id
     * @param listener request listener
     */
    public void businessGroupBuyList(Context context, int page, int limit, String buid, OnRequestListener listener) {
        RequestParams params = new RequestParams();
        params.add("page", page);
        params.add("limit", limit);
        // The merchant id key is "buid".
        params.add("buid", buid);
        api().get(context, "/index.php/client/businessGroupBuyList", params, listener);
    }

    /**
     * 拼团详情
     */
    public void groupBuyDetails(Context context, String id, OnRequestListener listener) {
        // Only the id is sent, as a GET query parameter.
        RequestParams params = new RequestParams();
        params.add("id", id);
        api().get(context, "/index.php/client/groupBuyDetails", params, listener);
    }

    /**
     * 特惠推荐
     *
     * @param context     上下文
     * @param page        页码
     * @param limit       条数
     * @param text        搜索关键字
     * @param category_id 分类ID
     * @param distance    距离
     * @param sort        排序
     * @param screen      筛选条件
     * @param longx       经度
     * @param lat         纬度
     * @param listener    request listener
     */
    public void preferentialList(Context context, int page, int limit, String text, String category_id, String distance, String sort, String screen, String longx, String lat, OnRequestListener listener) {
        // Same keys as groupBuyList, sent to the preferential list path.
        RequestParams params = new RequestParams();
        params.add("page", page);
        params.add("limit", limit);
        params.add("search", text);
        params.add("catid", category_id);
        params.add("distance", distance);
        params.add("sortRules", sort);
        params.add("screen", screen);
        params.add("long", longx);
        params.add("lat", lat);
        api().get(context, "/index.php/client/preferentialList", params, listener);
    }

}
