/*
 * Lists, adds, edits, reads and deletes staff records through paths under /business, which lack
 * the /index.php prefix that SettingApi, StoreMgrApi and the other classes use. Each method starts
 * from getRequestParams(context), adds its own fields and hands them with the listener to api().
 * The class keeps no state, so one instance can serve any number of calls in any order.
 */
package com.tallarix.eepcshopmang.api;

import android.content.Context;

import androidx.ok.api.OnRequestListener;
import androidx.ok.api.RequestParams;

import com.tallarix.eepcshopmang.app.BaseApi;

public class StaffApi extends BaseApi {



//    员工列表
    public void staffList(Context context, int page, int limit, String keyword,OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        // page and limit go out without checks, so zero or negative values reach the request
        // exactly as given.
        params.add("page", page);
        params.add("limit", limit);
        // keyword is added without the emptiness check that WalletApi.recordList uses, so a blank
        // search still sends the key.
        params.add("keyword", keyword);
        api().get(context, "/business/staffList", params, listener);
    }
    //    员工新增
    public void staffAdd(Context context, String staff_name, String working_time,
                              String staff_title, String sex, String specialty,
                        String profile,String staff_no,String staff_image, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("staff_name", staff_name);
        params.add("working_time", working_time);
        params.add("staff_title", staff_title);
        params.add("sex", sex);
        params.add("specialty", specialty);
        params.add("profile", profile);
        params.add("staff_no", staff_no);
        // staff_image is sent as a plain String field alongside the text fields, not as an
        // uploaded file.
        params.add("staff_image", staff_image);
        api().post(context, "/business/staffAdd", params, listener);
    }
    //    员工编辑
    public void staffEdit(Context context, String id,String staff_name, String working_time,
                         String staff_title, String sex, String specialty,
                         String profile,String staff_no,String staff_image, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        // Only id sets an edit apart from an add. The other eight keys match staffAdd key for key,
        // so a key renamed in one method must also be renamed in the other.
        params.add("id", id);
        params.add("staff_name", staff_name);
        params.add("working_time", working_time);
        params.add("staff_title", staff_title);
        params.add("sex", sex);
        params.add("specialty", specialty);
        params.add("profile", profile);
        params.add("staff_no", staff_no);
        params.add("staff_image", staff_image);
        api().post(context, "/business/staffEdit", params, listener);
    }


    //    员工资料接口
    public void staffInfo(Context context, String id, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("id", id);
        // The read goes out by GET, while staffDel below sends the same single id by POST.
        api().get(context, "/business/staffInfo", params, listener);
    }
    //    员工删除
    public void staffDel(Context context, String id, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("id", id);
        api().post(context, "/business/staffDel", params, listener);
    }
}
