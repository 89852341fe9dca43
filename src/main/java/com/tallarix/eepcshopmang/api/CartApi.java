package com.tallarix.eepcshopmang.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.ok.api.OnRequestListener;
import androidx.ok.api.RequestParams;

import com.tallarix.eepcshopmang.app.BaseApi;

/**
 * 购物车
 */

public class CartApi extends BaseApi {

    /**
     * 获取购车列表
     *
     * @param context      上下文
     * @param carType        购物车类型
     * @param bid            商家ID
     * @param productTypeId 商品类型，仅在carType为3时传
     * @param onRequestListener requestListener
     */
    public void inStoreCartList(Context context, int carType, String bid, int productTypeId, OnRequestListener onRequestListener) {
        // Keys differ between cart endpoints ("carType" here, "car_type" in cartAdd and
        // takeawayCartCount). Keep each key exactly as it is.
        RequestParams params = getRequestParams(context);
        params.add("carType", carType);
        params.add("bid", bid);
        // product_type_id is sent only for cart type 3. For any other type, productTypeId is
        // ignored.
        if (carType == 3) {
            params.add("product_type_id", productTypeId);
        }
        api().get(context, "/index.php/client/inStoreCartList", params, onRequestListener);
    }

    /**
     * 添加商品到购物车
     *
     * @param context          上下文
     * @param id               商品id
     * @param num              数量
     * @param carType          购物车类型
     * @param specs            商品规格组合ID
     * @param onRequestListener requestListener
     */
    public void cartAdd(Context context, String id, String num, String carType, String specs, OnRequestListener onRequestListener) {
        RequestParams params = getRequestParams(context);
        params.add("id", id);
        params.add("num", num);
        // carType is a String here. inStoreCartList takes it as an int.
        params.add("car_type", carType);
        params.add("specs", specs);
        api().post(context, "/index.php/client/cartAdd", params, onRequestListener);
    }

    /**
     * 修改购物车商品数量，carId为"0"时不请求
     *
     * @param context         上下文
     * @param carId           购物车ID
     * @param num             数量变更方式
     * @param onRequestListener requestListener
     */
    public void cartNumEdit(Context context, String carId, String num, OnRequestListener onRequestListener) {
        RequestParams params = getRequestParams(context);
        params.add("carId", carId);
        // The quantity change is sent under the key "enum", not "num".
        params.add("enum", num);
        // carId must not be null, because equals is called on it. For "0" no request is made and
        // the listener is never called.
        if (!carId.equals("0")) {
            api().post(context, "/index.php/client/cartNumEdit", params, onRequestListener);
        }
    }

    /**
     * 删除购物车
     *
     * @param context         上下文
     * @param carIds          购物车id，多个用逗号隔开
     * @param onRequestListener requestListener
     */
    public void cartDel(Context context, String carIds, OnRequestListener onRequestListener) {
        RequestParams params = getRequestParams(context);
        // A single string holding the comma-separated ids, sent under "carIDs".
        params.add("carIDs", carIds);
        api().post(context, "/index.php/client/cartDel", params, onRequestListener);
    }

    /**
     * 清空购物车
     *
     * @param context         上下文
     * @param bid             商家ID
     * @param carType         购物车类型
     * @param onRequestListener requestListener
     */
    public void cartClear(Context context, String bid, String carType, OnRequestListener onRequestListener) {
        RequestParams params = getRequestParams(context);
        params.add("bid", bid);
        params.add("carType", carType);

        api().post(context, "/index.php/client/cartClear", params, onRequestListener);
    }

    /**
     * 加入购物车总数量，未登录（无token）时不请求
     * @param context         上下文
     * @param bid            商家ID
     * @param carType        购物车类型
     * @param productTypeId 商品类型，仅在carType为"3"时传
     * @param onRequestListener requestListener
     */
    public void takeawayCartCount(Context context, String bid, String carType, int productTypeId, OnRequestListener onRequestListener) {
        RequestParams params = getRequestParams(context);
        // Reads the token header that getRequestParams set. If it is missing or empty, nothing is
        // sent and the listener never fires.
        if (!TextUtils.isEmpty(params.header().get("token"))) {
            params.add("bid",bid);
            params.add("car_type", carType);
            // A string comparison, so carType must not be null. Type "3" adds product_type_id, the
            // same rule as inStoreCartList.
            if (carType.equals("3")) {
                params.add("product_type_id", productTypeId);
            }
            api().get(context, "/index.php/client/takeawayCartCount", params, onRequestListener);
        }
    }
}
