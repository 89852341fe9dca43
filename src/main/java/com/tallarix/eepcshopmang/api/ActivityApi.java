package com.tallarix.eepcshopmang.api;

import android.content.Context;
import android.util.Log;

import androidx.ok.api.JSON;
import androidx.ok.api.OnRequestListener;
import androidx.ok.api.RequestParams;

import com.tallarix.eepcshopmang.app.BaseApi;
import com.tallarix.eepcshopmang.model.GroupNew;

/**
 * Merchant-side activity endpoints under /index.php/business/. Every request starts from
 * getRequestParams(context), so they all get the same shared setup.
 */
public class ActivityApi extends BaseApi {

    /**
     * 商家活动列表
     *
     * @param context         上下文
     * @param page            页码
     * @param limit           条数
     * @param status          活动状态
     * @param groupBuyType    活动类型
     * @param onRequestListener requestListener
     */
    public void groupBuyList(Context context, int page, int limit, int status, int groupBuyType,
                             OnRequestListener onRequestListener) {
        RequestParams params = getRequestParams(context);
        params.add("page", page);
        params.add("limit", limit);
        params.add("status", status);
        // The argument is named groupBuyType, but it is sent under the key "groupType".
        params.add("groupType", groupBuyType);
        api().get(context, "/index.php/business/groupBuyList", params,onRequestListener);
    }

    /**
     * 删除活动
     *
     * @param context         上下文
     * @param id              删除的id
     * @param onRequestListener requestListener
     */
    public void groupBuyDel(Context context, String id,  OnRequestListener onRequestListener) {
        RequestParams params = getRequestParams(context);
        params.add("id", id);
        api().post(context, "/index.php/business/groupBuyDel", params, onRequestListener);
    }

    /**
     * 上下架活动
     *
     * @param context         上下文
     * @param id              活动id
     * @param status          上下架状态
     * @param onRequestListener requestListener
     */
    public void groupBuyOnAndOffTheShelf(Context context, String id, String status, OnRequestListener onRequestListener) {
        RequestParams params = getRequestParams(context);
        params.add("id", id);
        // Here status is passed as a String. groupBuyList sends its status as an int.
        params.add("status", status);
        api().post(context, "/index.php/business/groupBuyOnAndOffTheShelf", params, onRequestListener);
    }

    /**
     * 新建活动
     * @param context         上下文
     * @param groupNew          实体类
     * @param onRequestListener requestListener
     */
    public void groupBuyAdd(Context context, GroupNew groupNew,
                            OnRequestListener onRequestListener) {
        RequestParams params = getRequestParams(context);
        // The whole entity is serialized as the request body, so GroupNew's field names become the
        // wire field names. Renaming a field changes what the server receives.
        String json = JSON.toJson(groupNew);
        Log.i("RRL","--->"+json);
        // The JSON string is added as a single unnamed entry. The JSON Content-Type header below
        // must stay with it.
        params.add(json);
        params.addHeader(
                "Content-Type",
                "application/json; charset=utf-8");
        api().post(context,"/index.php/business/groupBuyAdd",params,onRequestListener);

    }

    /**
     * 修改活动
     * @param context         上下文
     * @param groupNew          实体类
     * @param onRequestListener requestListener
     */
    public void groupBuyEdit(Context context, GroupNew groupNew,
                             OnRequestListener onRequestListener) {
        RequestParams params = getRequestParams(context);
        // Builds the same kind of request as groupBuyAdd. Only the endpoint path differs, so
        // changes to one body format usually apply to both.
        String json = JSON.toJson(groupNew);
        Log.i("RRL","--->"+json);
        params.add(json);
        params.addHeader(
                "Content-Type",
                "application/json; charset=utf-8");
        api().post(context,"/index.php/business/groupBuyEdit",params,onRequestListener);

    }

    /**
     * 返佣设置
     * @param context         上下文
     * @param onRequestListener requestListener
     */
    public void getRebate(Context context, OnRequestListener onRequestListener) {
        // No extra parameters. The request carries only what getRequestParams supplies.
        RequestParams params = getRequestParams(context);
        api().get(context,"/index.php/business/getRebate",params,onRequestListener);

    }

    /**
     * 获取可添加商品列表
     * @param context         上下文
     * @param page            页码
     * @param limit           条数
     * @param onRequestListener requestListener
     */
    public void getGoodsList(Context context, int page, int limit,OnRequestListener onRequestListener) {
        // Paging keys match groupBuyList: "page" and "limit".
        RequestParams params = getRequestParams(context);
        params.add("page",page);
        params.add("limit",limit);
        api().get(context,"/index.php/business/getGoodsList",params,onRequestListener);

    }

    /**
     * 获取活动信息
     * @param context         上下文
     * @param id              活动id
     * @param onRequestListener requestListener
     */
    public void groupBuySel(Context context, String id, OnRequestListener onRequestListener) {
        RequestParams params = getRequestParams(context);
        // Uses GET with the activity id as a query parameter. Delete and shelf changes use POST
        // with the same "id" key.
        params.add("id",id);
        api().get(context,"/index.php/business/groupBuySel",params,onRequestListener);

    }

}
