/*
 * Lists, adds and deletes desk numbers under /index.php/business, with getRequestParams(context)
 * as the base of each request. Listing is a paged GET, while adding and deleting are POSTs. The
 * add is keyed by the desk_no text and the delete by the record id.
 */
package com.tallarix.eepcshopmang.api;

import android.content.Context;

import androidx.ok.api.OnRequestListener;
import androidx.ok.api.RequestParams;

import com.tallarix.eepcshopmang.app.BaseApi;

public class TabNumberApi extends BaseApi {



//    桌号列表
    public void deskNoList(Context context, int page, int limit, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("page", page);
        params.add("limit", limit);
        api().get(context, "/index.php/business/deskNoList", params, listener);
    }
    //    桌号添加
    public void deskNoAdd(Context context, String desk_no,OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        // desk_no goes out as given, with no trimming or duplicate check in this method.
        params.add("desk_no", desk_no);
        api().post(context, "/index.php/business/deskNoAdd", params, listener);
    }
    //    桌号删除
    public void deskNoDel(Context context, String id,OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        // Deletion is keyed by the record id, not by the desk_no text that was added.
        params.add("id", id);
        api().post(context, "/index.php/business/deskNoDel", params, listener);
    }
}
