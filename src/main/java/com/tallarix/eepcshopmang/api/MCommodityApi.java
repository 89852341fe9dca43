/*
 * Wraps the business-side product catalogue endpoints: product groups, product lists, shelving,
 * create, edit, delete and takeaway settings. They come in three parallel families (plain goods,
 * ScanMeal goods and takeaway goods), plus agent variants that act on a named business by adding a
 * bid field and using /agent/ paths. Every method starts from getRequestParams(context), adds its
 * fields, and passes the result with the caller's listener to api().get for reads or api().post
 * for changes; nothing is returned. Deletes wrap a single id into a serialized list, and add and
 * edit calls send the whole CommodityNew as a JSON body instead of separate fields.
 */
package com.tallarix.eepcshopmang.api;

import android.content.Context;
import android.util.Log;

import androidx.ok.api.JSON;
import androidx.ok.api.OnRequestListener;
import androidx.ok.api.RequestParams;

import com.tallarix.eepcshopmang.app.BaseApi;
import com.tallarix.eepcshopmang.model.CommodityNew;

import java.util.ArrayList;
import java.util.List;

public class MCommodityApi extends BaseApi {

    /**
     * sell_type is the only filter on the group list and is forwarded as an int without checks.
     */
    public void goodsGroupList(Context context, int sell_type, OnRequestListener listener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("sell_type", sell_type);
        api().get(context, "/index.php/business/goodsGroupList", requestParams, listener);
    }

    /**
     * ScanMeal counterpart of goodsGroupList, with no sell_type filter.
     */
    public void goodsGroupScanMealList(Context context, OnRequestListener listener) {
        RequestParams requestParams = getRequestParams(context);
        api().get(context, "/index.php/business/goodsGroupScanMealList", requestParams, listener);
    }

    /**
     * Agent variant: the target business is named by bid and the request goes to an /agent/ path.
     */
    public void businessGoodsGroupList(Context context, String bid, OnRequestListener listener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("bid", bid);
        api().get(context, "/index.php/agent/businessGoodsGroupList", requestParams, listener);
    }

    /**
     * Pages products by an int status and a string group id, both forwarded unchecked.
     */
    public void goodsList(Context context, int page, int limit, int status, String group, OnRequestListener listener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("page", page);
        requestParams.add("limit", limit);
        requestParams.add("status", status);
        requestParams.add("group", group);
        api().get(context, "/index.php/business/goodsList", requestParams, listener);
    }

    /**
     * Agent version of goodsList: the same paging and filter fields plus bid.
     */
    public void businessGoodsList(Context context, String bid, int page, int limit, int status, String group, OnRequestListener listener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("bid", bid);
        requestParams.add("page", page);
        requestParams.add("limit", limit);
        requestParams.add("status", status);
        requestParams.add("group", group);
        api().get(context, "/index.php/agent/businessGoodsList", requestParams, listener);
    }

    /**
     * Unlike the other /business/ list calls, this one also sends bid.
     */
    public void takeawayGoodsList(Context context, String bid, int page, int limit, int status, String group, OnRequestListener listener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("bid", bid);
        requestParams.add("page", page);
        requestParams.add("limit", limit);
        requestParams.add("status", status);
        requestParams.add("group", group);
        api().get(context, "/index.php/business/takeawayGoodsList", requestParams, listener);
    }

    /**
     * Bulk shelf toggle. ids is a single caller-formatted string and onOrOff is forwarded as
     * given, so the caller owns both formats. The delete methods differ: they build the ids list
     * themselves.
     */
    public void goodsOnAndOffTheShelf(Context context, String ids, String onOrOff, OnRequestListener listener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("ids", ids);
        requestParams.add("onOrOff", onOrOff);
        api().post(context, "/index.php/business/goodsOnAndOffTheShelf", requestParams, listener);
    }

    /**
     * ScanMeal counterpart of goodsList, with the same paging and filter fields.
     */
    public void goodsScanMealList(Context context, int page, int limit, int status, String group, OnRequestListener listener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("status", status);
        requestParams.add("page", page);
        requestParams.add("limit", limit);
        requestParams.add("group", group);
        api().get(context, "/index.php/business/goodsScanMealList", requestParams, listener);
    }

    /**
     * Same ids and onOrOff contract as goodsOnAndOffTheShelf, applied to ScanMeal goods.
     */
    public void goodsScanMealOnAndOffTheShelf(Context context, String ids, String onOrOff, OnRequestListener listener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("ids", ids);
        requestParams.add("onOrOff", onOrOff);
        api().post(context, "/index.php/business/goodsScanMealOnAndOffTheShelf", requestParams, listener);
    }

    /**
     * Same ids and onOrOff contract as goodsOnAndOffTheShelf, applied to takeaway goods.
     */
    public void takeawayGoodsOnAndOffTheShelf(Context context, String ids, String onOrOff, OnRequestListener listener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("ids", ids);
        requestParams.add("onOrOff", onOrOff);
        api().post(context, "/index.php/business/takeawayGoodsOnAndOffTheShelf", requestParams, listener);
    }

    /**
     * Creates a ScanMeal group with the same name and mandatory fields as goodsGroupAdd.
     */
    public void goodsGroupScanMealAdd(Context context, String name, String mandatory, OnRequestListener listener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("name", name);
        requestParams.add("mandatory", mandatory);
        api().post(context, "/index.php/business/goodsGroupScanMealAdd", requestParams, listener);
    }

    public void goodsGroupAdd(Context context, String name, String mandatory, OnRequestListener listener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("name", name);
        requestParams.add("mandatory", mandatory);
        api().post(context, "/index.php/business/goodsGroupAdd", requestParams, listener);
    }

    /**
     * The agent endpoint takes the group name under googs_group_name rather than name. Keep that
     * key even if the business-side group calls are refactored to share code.
     */
    public void businessGoodsGroupAdd(Context context, String bid, String name, String mandatory, OnRequestListener listener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("bid", bid);
        requestParams.add("googs_group_name", name);
        requestParams.add("mandatory", mandatory);
        api().post(context, "/index.php/agent/businessGoodsGroupAdd", requestParams, listener);
    }

    /**
     * Same fields as goodsGroupAdd plus the id of the group being edited.
     */
    public void goodsGroupEdit(Context context, String id, String name, String mandatory, OnRequestListener listener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("id", id);
        requestParams.add("name", name);
        requestParams.add("mandatory", mandatory);
        api().post(context, "/index.php/business/goodsGroupEdit", requestParams, listener);
    }

    public void goodsGroupScanMealEdit(Context context, String id, String name, String mandatory, OnRequestListener listener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("id", id);
        requestParams.add("name", name);
        requestParams.add("mandatory", mandatory);
        api().post(context, "/index.php/business/goodsGroupScanMealEdit", requestParams, listener);
    }

    /**
     * Uses googs_group_name, matching businessGoodsGroupAdd, alongside bid and the group id.
     */
    public void businessGoodsGroupEdit(Context context, String bid, String id, String name, String mandatory, OnRequestListener listener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("bid", bid);
        requestParams.add("id", id);
        requestParams.add("googs_group_name", name);
        requestParams.add("mandatory", mandatory);
        api().post(context, "/index.php/agent/businessGoodsGroupEdit", requestParams, listener);
    }

    public void goodsGroupDel(Context context, String id, OnRequestListener listener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("id", id);
        api().post(context, "/index.php/business/goodsGroupDel", requestParams, listener);
    }

    public void goodsGroupScanMealDel(Context context, String id, OnRequestListener listener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("id", id);
        api().post(context, "/index.php/business/goodsGroupScanMealDel", requestParams, listener);
    }

    /**
     * Agent group delete, which needs both the business id and the group id.
     */
    public void businessGoodsGroupDel(Context context, String bid, String id, OnRequestListener listener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("bid", bid);
        requestParams.add("id", id);
        api().post(context, "/index.php/agent/businessGoodsGroupDel", requestParams, listener);
    }

    /**
     * Deletes one ScanMeal product, but the endpoint takes a list. The id is wrapped in a
     * one-element list and serialized with JSON.toJson into the ids field, so an id of "12" is
     * sent as a list holding just "12". A null id still yields a one-element list, one that
     * contains null.
     */
    public void goodsScanMealDel(Context context, String id, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        List<String> ids = new ArrayList<>();
        ids.add(id);
        params.add("ids", JSON.toJson(ids));
        api().post(context, "/index.php/business/goodsScanMealDel", params, listener);
    }

    /**
     * Same one-element list wrapping as goodsScanMealDel, for takeaway goods.
     */
    public void takeawayGoodsDel(Context context, String id, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        List<String> ids = new ArrayList<>();
        ids.add(id);
        params.add("ids", JSON.toJson(ids));
        api().post(context, "/index.php/business/takeawayGoodsDel", params, listener);
    }

    /**
     * Same one-element list wrapping as goodsScanMealDel, for plain goods.
     */
    public void goodsDel(Context context, String id, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        List<String> ids = new ArrayList<>();
        ids.add(id);
        params.add("ids", JSON.toJson(ids));
        api().post(context, "/index.php/business/goodsDel", params, listener);
    }

    /**
     * Agent delete: bid is added first, then the same one-element ids list.
     */
    public void agentGoodsDel(Context context, String bid, String id, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("bid", bid);
        List<String> ids = new ArrayList<>();
        ids.add(id);
        params.add("ids", JSON.toJson(ids));
        api().post(context, "/index.php/agent/goodsDel", params, listener);
    }

    /**
     * Sends the whole commodity as one JSON body. It is serialized with JSON.toJson, logged at
     * info level under the tag RRL, added as the single body value, and the Content-Type header
     * marks the body as UTF-8 JSON rather than form fields. Every CommodityNew field therefore
     * reaches the server under the name its serializer produces.
     */
    public void goodsAdd(Context context, CommodityNew commodity, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        String json = JSON.toJson(commodity);
        Log.i("RRL", "--->" + json);
        params.add(json);
        params.addHeader("Content-Type", "application/json; charset=utf-8");
        api().post(context, "/index.php/business/goodsAdd", params, listener);
    }

    /**
     * Same JSON-body flow as goodsAdd but posted to the agent path. No separate bid field is
     * added, so any business id must already be inside the commodity.
     */
    public void agentGoodsAdd(Context context, CommodityNew commodity, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        String json = JSON.toJson(commodity);
        Log.i("RRL", "--->" + json);
        params.add(json);
        params.addHeader("Content-Type", "application/json; charset=utf-8");
        api().post(context, "/index.php/agent/goodsAdd", params, listener);
    }

    /**
     * Same JSON-body flow as goodsAdd, posted to the takeaway add path.
     */
    public void takeawayGoodsAdd(Context context, CommodityNew commodity, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        String json = JSON.toJson(commodity);
        Log.i("RRL", "--->" + json);
        params.add(json);
        params.addHeader("Content-Type", "application/json; charset=utf-8");
        api().post(context, "/index.php/business/takeawayGoodsAdd", params, listener);
    }

    /**
     * Same JSON-body flow as goodsAdd. The commodity itself must identify the product being
     * edited, since no id field is added here.
     */
    public void goodsEdit(Context context, CommodityNew commodity, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        String json = JSON.toJson(commodity);
        Log.i("RRL", "--->" + json);
        params.add(json);
        params.addHeader("Content-Type", "application/json; charset=utf-8");
        api().post(context, "/index.php/business/goodsEdit", params, listener);
    }

    /**
     * Agent edit using the JSON-body flow; as in agentGoodsAdd, any business id travels only
     * inside the commodity.
     */
    public void agentGoodsEdit(Context context, CommodityNew commodity, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        String json = JSON.toJson(commodity);
        Log.i("RRL", "--->" + json);
        params.add(json);
        params.addHeader("Content-Type", "application/json; charset=utf-8");
        api().post(context, "/index.php/agent/goodsEdit", params, listener);
    }

    /**
     * Takeaway edit using the same JSON-body flow as goodsEdit.
     */
    public void takeawayGoodsEdit(Context context, CommodityNew commodity, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        String json = JSON.toJson(commodity);
        Log.i("RRL", "--->" + json);
        params.add(json);
        params.addHeader("Content-Type", "application/json; charset=utf-8");
        api().post(context, "/index.php/business/takeawayGoodsEdit", params, listener);
    }

    /**
     * Reads one product by id.
     */
    public void goodsSel(Context context, String id, OnRequestListener listener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("id", id);
        api().get(context, "/index.php/business/goodsSel", requestParams, listener);
    }

    /**
     * Agent read, which needs both the business id and the product id.
     */
    public void agentGoodsSel(Context context, String bid, String id, OnRequestListener listener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("bid", bid);
        requestParams.add("id", id);
        api().get(context, "/index.php/agent/goodsSel", requestParams, listener);
    }

    /**
     * Sends bid even though it uses a /business/ path, like takeawayGoodsList.
     */
    public void takeawayGoodsSel(Context context, String bid, String id, OnRequestListener listener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("bid", bid);
        requestParams.add("id", id);
        api().get(context, "/index.php/business/takeawayGoodsSel", requestParams, listener);
    }

    /**
     * Reads the takeaway settings with only what getRequestParams supplies.
     */
    public void takeawaySetting(Context context, OnRequestListener listener) {
        RequestParams requestParams = getRequestParams(context);
        api().get(context, "/index.php/business/takeawaySetting", requestParams, listener);
    }

    /**
     * Saves the takeaway settings. The fee, starting price and delivery_type are strings passed as
     * given, while is_takeway is an int. The server key is spelled is_takeway, so it must stay
     * exactly that when fields are renamed.
     */
    public void editTakeawaySetting(Context context, String distribution_fee, String starting_price, String delivery_type, int is_takeway, OnRequestListener listener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("distribution_fee", distribution_fee);
        requestParams.add("starting_price", starting_price);
        requestParams.add("delivery_type", delivery_type);
        requestParams.add("is_takeway", is_takeway);
        api().post(context, "/index.php/business/editTakeawaySetting", requestParams, listener);
    }
}
