package com.tallarix.eepcshopmang.api;

import android.content.Context;

import androidx.ok.api.OnRequestListener;
import androidx.ok.api.RequestParams;

import com.tallarix.eepcshopmang.app.BaseApi;
import com.tallarix.eepcshopmang.utils.Cache;

/**
 * Category, merchant, product, favorite and voucher queries. All requests start from
 * getRequestParams(context).
 */
public class CategoryApi extends BaseApi {

    /**
     * 获取所有行业分类
     *
     * @param context 上下文
     * @param listener request listener
     */
    public void businessCategoryAllRead(Context context, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        api().get(context, "/share/businessCategoryAllRead", params, listener);
    }

    /**
     * 获取二级行业分类
     *
     * @param context 上下文
     * @param pid     上级分类ID
     * @param listener request listener
     */
    public void businessCategorySecondaryRead(Context context, String pid, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("pid", pid);
        api().get(context, "/share/businessCategorySecondaryRead", params, listener);
    }

    /**
     * 分类列表
     *
     * @param context 上下文
     * @param catIdx  分类ID
     * @param listener request listener
     */
    public void subordinateCategory(Context context, String catIdx, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        // catIdx is sent under "catID".
        params.add("catID", catIdx);
        api().get(context, "/index.php/client/subordinateCategory", params, listener);
    }

    /**
     * 获取商家列表
     *
     * @param context     上下文
     * @param text        搜索关键字
     * @param category_id 分类ID
     * @param distance    距离
     * @param sort        排序
     * @param longx       经度
     * @param lat         纬度
     * @param page        页码
     * @param limit       条数
     * @param listener    request listener
     */
    public void businessList(Context context, String text, String category_id, String distance, String sort, String longx, String lat, int page, int limit, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("search", text);
        // The category key is "catID" here, but "catid" in voucherList and "categroy_id" in
        // PreBusinessList. Each endpoint keeps its own spelling.
        params.add("catID", category_id);
        params.add("distance", distance);
        // The sort value goes under "sort" here. voucherList sends the same argument as
        // "sortRules".
        params.add("sort", sort);
        // Longitude is always sent under "long", since long cannot be a Java name. Callers pass it
        // as longx.
        params.add("long", longx);
        params.add("lat", lat);
        params.add("page", page);
        params.add("limit", limit);
        api().get(context, "/index.php/client/businessList", params, listener);
    }

    /**
     * @param context  上下文
     * @param id       商家id
     * @param lat      纬度
     * @param longx    经度
     * @param listener request listener
     */
    public void businessIndex(Context context, String id, String lat, String longx, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        // The merchant id parameter is sent as "bid".
        params.add("bid", id);
        params.add("lat", lat);
        params.add("long", longx);
        api().get(context, "/index.php/client/businessIndex", params, listener);
    }

    /**
     * 商家商品分组列表
     *
     * @param context  上下文
     * @param id       商家id
     * @param listener request listener
     */
    public void businessGoodsGroupList(Context context, String id, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("bid", id);
        api().get(context, "/index.php/client/businessGoodsGroupList", params, listener);
    }

    /**
     * 获取商家商品列表
     *
     * @param context  上下文
     * @param business_id       商家id
     * @param categroy_id       商家自定义分类
     * @param listener request listener
     */
    public void businessGoodsList(Context context, String business_id, String categroy_id, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("bid", business_id);
        // The category key is "catId" here, with yet another casing.
        params.add("catId", categroy_id);
        api().get(context, "/index.php/client/businessGoodsList", params, listener);
    }

    /**
     * 商品详情
     *
     * @param context  上下文
     * @param goods_id 商品id
     * @param listener request listener
     */
    public void goodsDetails(Context context, String goods_id, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("id", goods_id);
        api().get(context, "/index.php/client/goodsDetails", params, listener);
    }

    /**
     * 收藏/取消收藏店铺
     *
     * @param context  上下文
     * @param bid      商家id
     * @param collect  收藏状态
     * @param listener request listener
     */
    public void collectORCancelCollectionBusiness(Context context, String bid, int collect, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("bid", bid);
        // The collect state is sent as an int. Both favorite endpoints use POST.
        params.add("collect", collect);
        api().post(context, "/index.php/client/collectORCancelCollectionBusiness", params, listener);
    }

    /**
     * 收藏/取消收藏商品
     *
     * @param context  上下文
     * @param goods_id 商品id
     * @param collect  收藏状态
     * @param listener request listener
     */
    public void collectORCancelCollectionGoods(Context context, String goods_id, int collect, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        // Products use "goods_id", while merchants use "bid".
        params.add("goods_id", goods_id);
        params.add("collect", collect);
        api().post(context, "/index.php/client/collectORCancelCollectionGoods", params, listener);
    }

    /**
     * 优惠卷列表
     *
     * @param context     上下文
     * @param text        搜索关键字
     * @param category_id 分类ID
     * @param distance    距离
     * @param sort        排序
     * @param longx       经度
     * @param lat         纬度
     * @param page        页码
     * @param limit       条数
     * @param listener    request listener
     */
    public void voucherList(Context context, String text, String category_id, String distance, String sort, String longx, String lat, int page, int limit, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("search", text);
        params.add("catid", category_id);
        params.add("distance", distance);
        params.add("sortRules", sort);
        params.add("long", longx);
        params.add("lat", lat);
        params.add("page", page);
        params.add("limit", limit);
        api().get(context, "/index.php/client/voucherList", params, listener);
    }

    /**
     * 获取优惠券详情
     *
     * @param context       上下文
     * @param voucherId     代金券ID
     * @param onRequestListener request listener
     */
    public void voucherDetails(Context context, String voucherId, OnRequestListener onRequestListener) {
        RequestParams params = getRequestParams(context);
        params.add("id", voucherId);
        // Location is taken from Cache rather than from arguments, so the last cached position is
        // sent.
        params.add("lat", Cache.getLat(context));
        params.add("long", Cache.getLng(context));
        api().get(context, "/index.php/client/voucherDetails", params, onRequestListener);
    }

    /**
     * 进店支付获取商户信息
     *
     * @param context 上下文
     * @param text    搜索关键字
     * @param cat_id  分类ID
     * @param longx   经度
     * @param lat     纬度
     * @param page    页码
     * @param limit   条数
     * @param listener    request listener
     */
    public void PreBusinessList(Context context, String text, String cat_id, String longx, String lat, int page, int limit, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        // The search text is sent as "keyword" here, not "search". "categroy_id" is spelled as the
        // server key requires.
        params.add("keyword", text);
        params.add("categroy_id", cat_id);
        params.add("long", longx);
        params.add("lat", lat);
        params.add("page", page);
        params.add("limit", limit);
        api().get(context, "/index.php/client/PreBusinessList", params, listener);
    }

    /**
     * 获取热销商家列表
     *
     * @param context  上下文
     * @param longx    经度
     * @param lat      纬度
     * @param page     页码
     * @param limit    条数
     * @param listener    request listener
     */
    public void hotBusiness(Context context, String longx, String lat, int page, int limit, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("long", longx);
        params.add("lat", lat);
        params.add("page", page);
        params.add("limit", limit);
        api().get(context, "/index.php/client/hotBusiness", params, listener);
    }
}
