/*
 * Wraps the client-side message endpoints under /index.php/client. Each method builds the common
 * params from getRequestParams, adds its own fields, and sends through api() with the caller's
 * listener. Only getNoReadCount checks the cached token before sending.
 */
package com.tallarix.eepcshopmang.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.ok.api.OnRequestListener;
import androidx.ok.api.RequestParams;

import com.tallarix.eepcshopmang.app.BaseApi;
import com.tallarix.eepcshopmang.utils.Cache;

/**
 * 消息接口相关
 */
public class MessageApi extends BaseApi {
    //消息分类列表
    public void msgList(Context context, int page, int limit, int type, OnRequestListener onRequestListener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("page", page);
        requestParams.add("limit", limit);
        requestParams.add("type", type);
        api().get(context, "/index.php/client/msgList", requestParams, onRequestListener);
    }

    //消息详情
    public void msgDetail(Context context, String id, OnRequestListener onRequestListener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("id", id);
        api().get(context, "/index.php/client/msgDetail", requestParams, onRequestListener);
    }


    //删除系统消息
    public void delMsg(Context context, String id, OnRequestListener onRequestListener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("id", id);
        // A single message is deleted by posting its id.
        api().post(context, "/index.php/client/delMsg", requestParams, onRequestListener);
    }

    //删除全部消息
    public void allMsgDel(Context context, OnRequestListener onRequestListener) {
        RequestParams requestParams = getRequestParams(context);
        // Clearing all messages is sent as a GET with only the common params, unlike delMsg, which
        // posts an id.
        api().get(context, "/index.php/client/allMsgDel", requestParams, onRequestListener);
    }

    //全部已读
    public void allMsgRead(Context context, OnRequestListener onRequestListener) {
        RequestParams requestParams = getRequestParams(context);
        api().get(context, "/index.php/client/allMsgRead", requestParams, onRequestListener);
    }

    //获取未读信息数量，type为-1时不按类型筛选
    public void getNoReadCount(Context context, int type, OnRequestListener onRequestListener) {
        RequestParams requestParams = getRequestParams(context);
        // -1 means no filter: getNoReadCount(ctx, -1, l) sends no type field, while
        // getNoReadCount(ctx, 2, l) sends type=2.
        if (type != -1) {
            requestParams.add("type", type);
        }
        // When the cached token is empty, nothing is sent and the listener is never called.
        if (!TextUtils.isEmpty(Cache.getToken(context))) {
            api().get(context, "/index.php/client/getNoReadCount", requestParams, onRequestListener);
        }
    }

}
