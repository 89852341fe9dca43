/*
 * Lists, adds, edits, reads and deletes records under /index.php/business that carry name, phone,
 * pass, role_name, remark and is_verify_voucher. Each method starts from
 * getRequestParams(context), adds its own fields and hands off to api() with the caller's
 * listener. The class holds no state between calls.
 */
package com.tallarix.eepcshopmang.api;

import android.content.Context;

import androidx.ok.api.OnRequestListener;
import androidx.ok.api.RequestParams;

import com.tallarix.eepcshopmang.app.BaseApi;

public class StoreMgrApi extends BaseApi {



//    员工列表
    public void manageList(Context context, int page, int limit,OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("page", page);
        params.add("limit", limit);
        // Only page and limit are added here, with no keyword filter like the one in
        // StaffApi.staffList.
        api().get(context, "/index.php/business/manageList", params, listener);
    }
    //    新增员工接口
    public void manageAdd(Context context, String name, String phone,
                          String pass, String role_name, String remark,
                         String is_verify_voucher, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("name", name);
        params.add("phone", phone);
        params.add("pass", pass);
        params.add("role_name", role_name);
        params.add("remark", remark);
        // is_verify_voucher is passed as a String, so the caller decides its exact text form.
        params.add("is_verify_voucher", is_verify_voucher);
        api().post(context, "/index.php/business/manageAdd", params, listener);
    }
    //    员工编辑
    public void manageEdit(Context context, String id, String name, String phone,
                          String pass, String role_name, String remark,
                          String is_verify_voucher, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        // Edit sends every field that manageAdd sends, pass included, plus the record id.
        params.add("id", id);
        params.add("name", name);
        params.add("phone", phone);
        params.add("pass", pass);
        params.add("role_name", role_name);
        params.add("remark", remark);
        params.add("is_verify_voucher", is_verify_voucher);
        api().post(context, "/index.php/business/manageEdit", params, listener);
    }
//    员工资料接口
    public void manageInfo(Context context, String id, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("id", id);
        api().get(context, "/index.php/business/manageInfo", params, listener);
    }
    //    员工删除
    public void manageDel(Context context, String id, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("id", id);
        // Goes out through api().get with the id as its only field, the same way manageInfo sends
        // it.
        api().get(context, "/index.php/business/manageDel", params, listener);
    }
}
