package com.tallarix.eepcshopmang.api;

import android.content.Context;

import androidx.ok.api.OnRequestListener;
import androidx.ok.api.RequestParams;

import com.tallarix.eepcshopmang.app.BaseApi;

/**
 * Client-side shipping address endpoints. List uses GET; add, edit and delete use POST.
 */
public class AddressApi extends BaseApi {

    /**
     * 我的收货地址列表
     *
     * @param context         上下文
     * @param page            页码
     * @param limit           条数
     * @param onRequestListener requestListener
     */
    public void shippingAddressList(Context context, int page, int limit, OnRequestListener onRequestListener) {
        RequestParams params = getRequestParams(context);
        params.add("page", page);
        params.add("limit", limit);
        api().get(context, "/index.php/client/shippingAddressList", params, onRequestListener);

    }

    /**
     * 添加新的收货地址
     *
     * @param context         上下文
     * @param phone           手机号
     * @param name            姓名
     * @param sex             性别
     * @param addr            地址
     * @param houseno         门牌号
     * @param label           标签
     * @param lat             纬度
     * @param _long           经度
     * @param defaultValue    是否默认
     * @param onRequestListener requestListener
     */
    public void shippingAddressAdd(Context context, String phone, String name, String sex, String addr, String houseno, String label, String lat, String _long, String defaultValue, final OnRequestListener onRequestListener) {
        // All address fields are sent as Strings, including lat, long and the default flag.
        // Callers must format them before the call.
        RequestParams params = getRequestParams(context);
        params.add("phone", phone);
        params.add("name", name);
        params.add("sex", sex);
        params.add("addr", addr);
        params.add("houseno", houseno);
        params.add("label", label);
        params.add("lat", lat);
        // The parameter is named _long because long is a Java keyword, but the server key is
        // "long".
        params.add("long", _long);
        // default is a Java keyword, hence defaultValue. It is still sent under the key "default".
        params.add("default", defaultValue);
        api().post(context, "/index.php/client/shippingAddressAdd", params, onRequestListener);
    }

    /**
     * 修改收货地址
     *
     * @param context         上下文
     * @param id              地址ID
     * @param phone           手机号
     * @param name            姓名
     * @param sex             性别
     * @param addr            地址
     * @param houseno         门牌号
     * @param label           标签
     * @param lat             纬度
     * @param _long           经度
     * @param defaultValue    是否默认
     * @param onRequestListener requestListener
     */
    public void shippingAddressEdit(Context context, String id, String phone, String name, String sex, String addr, String houseno, String label, String lat, String _long, String defaultValue, final OnRequestListener onRequestListener) {
        RequestParams params = getRequestParams(context);
        // Edit sends the same fields as add, plus the address "id".
        params.add("id", id);
        params.add("phone", phone);
        params.add("name", name);
        params.add("sex", sex);
        params.add("addr", addr);
        params.add("houseno", houseno);
        params.add("label", label);
        params.add("lat", lat);
        params.add("long", _long);
        params.add("default", defaultValue);
        api().post(context, "/index.php/client/shippingAddressEdit", params, onRequestListener);
    }

    /**
     * 删除收货地址
     *
     * @param context         上下文
     * @param ID              收货地址id
     * @param onRequestListener requestListener
     */
    public void shippingAddressDel(Context context, String ID, OnRequestListener onRequestListener) {
        RequestParams params = getRequestParams(context);
        // The parameter ID is sent under the lowercase key "id".
        params.add("id", ID);
        api().post(context, "/index.php/client/shippingAddressDel", params, onRequestListener);
    }

}
