/*
 * Wraps the merchant-side endpoints under /index.php/business with one method per call. Each
 * method starts from getRequestParams(context) inherited from BaseApi, adds its own named fields,
 * and passes the path, the params and the caller's OnRequestListener to api().get or api().post.
 * Results reach the caller only through that listener, since every method returns void. store and
 * wallet first read the cached token and send nothing when it is empty, while the other methods
 * always send. Paged lists forward page and limit as given, with no range check.
 */
package com.tallarix.eepcshopmang.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.ok.api.OnRequestListener;
import androidx.ok.api.RequestParams;

import com.tallarix.eepcshopmang.app.BaseApi;
import com.tallarix.eepcshopmang.utils.Cache;

/**
 * 商家相关的接口
 */
public class MerchantApi extends BaseApi {

    //店铺展示
    public void store(Context context, OnRequestListener onRequestListener) {
        // The params are built before the token check, but when Cache.getToken returns empty they
        // are dropped. No request goes out and onRequestListener is never called, so a caller
        // waiting on a callback to end a loading state must handle the logged-out case itself.
        RequestParams requestParams = getRequestParams(context);
        if (!TextUtils.isEmpty(Cache.getToken(context))) {
            api().get(context, "/index.php/business/store", requestParams, onRequestListener);
        }
    }

    //修改店铺广告码
    public void editStoreAdCode(Context context, String adv_code, OnRequestListener onRequestListener) {
        RequestParams requestParams = getRequestParams(context);
        // adv_code is added without any check here, so any validation of the code falls to the
        // caller.
        requestParams.add("adv_code", adv_code);
        // Unlike store, this call does not check the token first and always sends, and it posts to
        // the editStore path.
        api().post(context, "/index.php/business/editStore", requestParams, onRequestListener);
    }

    //余额明细
    public void businessMoney(Context context, int page, int limit, OnRequestListener onRequestListener) {
        RequestParams requestParams = getRequestParams(context);
        // page and limit are forwarded as given, so page 2 with limit 10 asks for exactly that
        // pair; zero or negative values are not rejected here.
        requestParams.add("page", page);
        requestParams.add("limit", limit);
        api().get(context, "/index.php/business/businessMoney", requestParams, onRequestListener);
    }

    //资金明细
    public void moneyRecord(Context context, int page, int limit, String time_type, String time, OnRequestListener onRequestListener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("page", page);
        requestParams.add("limit", limit);
        // time_type and time are added together and neither is checked, so the caller must pass
        // values the server accepts as a pair.
        requestParams.add("time_type", time_type);
        requestParams.add("time", time);
        api().get(context, "/index.php/business/moneyRecord", requestParams, onRequestListener);
    }

    //推广记录
    public void extensionRecord(Context context, int page, int limit, int type, String time_type, String time, OnRequestListener onRequestListener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("page", page);
        requestParams.add("limit", limit);
        // type is an int in this method and in marketingPayment, while bill takes its type as a
        // String.
        requestParams.add("type", type);
        requestParams.add("time_type", time_type);
        requestParams.add("time", time);
        api().get(context, "/index.php/business/extensionRecord", requestParams, onRequestListener);
    }

    //营销支付记录
    public void marketingPayment(Context context, int page, int limit, int type, String time_type, String time, OnRequestListener onRequestListener) {
        // Takes the same arguments and sends the same five fields as extensionRecord; only the
        // endpoint path differs.
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("page", page);
        requestParams.add("limit", limit);
        requestParams.add("type", type);
        requestParams.add("time_type", time_type);
        requestParams.add("time", time);
        api().get(context, "/index.php/business/marketingPayment", requestParams, onRequestListener);
    }

    //锁定人群列表
    public void lockUserList(Context context, OnRequestListener onRequestListener) {
        // No filters or paging are added, so the request carries only the common params from
        // getRequestParams.
        RequestParams requestParams = getRequestParams(context);
        api().get(context, "/index.php/business/lockUserList", requestParams, onRequestListener);
    }

    //商家企业信息
    public void seltInfo(Context context, OnRequestListener onRequestListener) {
        RequestParams requestParams = getRequestParams(context);
        api().get(context, "/index.php/business/seltInfo", requestParams, onRequestListener);
    }

    //营业执照信息
    public void licenseInfo(Context context, OnRequestListener onRequestListener) {
        RequestParams requestParams = getRequestParams(context);
        api().get(context, "/index.php/business/licenseInfo", requestParams, onRequestListener);
    }

    //其他资质信息
    public void businessLicenseInfo(Context context, OnRequestListener onRequestListener) {
        RequestParams requestParams = getRequestParams(context);
        api().get(context, "/index.php/business/businessLicenseInfo", requestParams, onRequestListener);
    }

    //协议列表
    public void agreementList(Context context, OnRequestListener onRequestListener) {
        RequestParams requestParams = getRequestParams(context);
        api().get(context, "/index.php/business/agreementList", requestParams, onRequestListener);
    }

    //协议详情
    public void agreementDetail(Context context, String id, OnRequestListener onRequestListener) {
        RequestParams requestParams = getRequestParams(context);
        // The id is passed as a String and added unchecked; callers typically take it from an
        // agreementList entry.
        requestParams.add("id", id);
        api().get(context, "/index.php/business/agreementDetail", requestParams, onRequestListener);
    }

    //我的钱包
    public void wallet(Context context, OnRequestListener onRequestListener) {
        RequestParams requestParams = getRequestParams(context);
        // Same guard as store: with no cached token, no request is sent and the listener gets no
        // callback.
        if (!TextUtils.isEmpty(Cache.getToken(context))) {
            api().get(context, "/index.php/business/wallet", requestParams, onRequestListener);
        }
    }

    //资金明细列表
    public void recordList(Context context, int page, int limit, int money_type, OnRequestListener onRequestListener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("page", page);
        requestParams.add("limit", limit);
        // money_type is added as an int alongside the paging fields and is the only filter this
        // list takes.
        requestParams.add("money_type", money_type);
        api().get(context, "/index.php/business/recordList", requestParams, onRequestListener);
    }

    //账单
    public void bill(Context context, int page, int limit, String time_type, String time, String type, OnRequestListener onRequestListener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("page", page);
        requestParams.add("limit", limit);
        requestParams.add("time_type", time_type);
        requestParams.add("time", time);
        // Here type is a String and is added last, after the time filters, unlike the int type in
        // extensionRecord.
        requestParams.add("type", type);
        api().get(context, "/index.php/business/bill", requestParams, onRequestListener);
    }

    //账单类型
    public void billType(Context context, OnRequestListener onRequestListener) {
        RequestParams requestParams = getRequestParams(context);
        // Sends only the common params and takes no paging.
        api().get(context, "/index.php/business/billType", requestParams, onRequestListener);
    }

    //消息列表
    public void msgList(Context context, int page, int limit, OnRequestListener onRequestListener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("page", page);
        requestParams.add("limit", limit);
        // The merchant message list is paged by page and limit only, with no type filter.
        api().get(context, "/index.php/business/msgList", requestParams, onRequestListener);
    }

    //消息详情
    public void msgDetail(Context context, String id, OnRequestListener onRequestListener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("id", id);
        api().get(context, "/index.php/business/msgDetail", requestParams, onRequestListener);
    }

    //视频列表
    public void videoList(Context context, int page, int limit, OnRequestListener onRequestListener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("page", page);
        requestParams.add("limit", limit);
        api().get(context, "/index.php/business/videoList", requestParams, onRequestListener);
    }

    /**
     * Posts a new video entry with its title and video_url, neither checked here.
     */
    public void videoAdd(Context context, String title, String video_url, OnRequestListener onRequestListener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("title", title);
        requestParams.add("video_url", video_url);
        // Unlike videoList, this call and videoDel use POST.
        api().post(context, "/index.php/business/videoAdd", requestParams, onRequestListener);
    }

    public void videoDel(Context context, String id, OnRequestListener onRequestListener) {
        RequestParams requestParams = getRequestParams(context);
        // Only the id is added, so the delete targets a single entry per call.
        requestParams.add("id", id);
        api().post(context, "/index.php/business/videoDel", requestParams, onRequestListener);
    }


    //我的粉丝
    public void fansList(Context context, int page, int limit, OnRequestListener onRequestListener) {
        RequestParams requestParams = getRequestParams(context);
        // Paged like the other lists, with page and limit added unchanged.
        requestParams.add("page", page);
        requestParams.add("limit", limit);
        api().get(context, "/index.php/business/fansList", requestParams, onRequestListener);
    }

}
