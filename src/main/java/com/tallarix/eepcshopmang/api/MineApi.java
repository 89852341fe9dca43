/*
 * Wraps the client user-centre endpoints under /index.php/client: favourites, footprints, invite
 * lists, profile, assets, feedback and real-name checks. Each method starts from getRequestParams,
 * adds its fields, and sends through api() with the caller's listener. Only userCenter checks the
 * cached token before sending. The three location-aware lists send the longitude under the key
 * long, not lng.
 */
package com.tallarix.eepcshopmang.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.ok.api.OnRequestListener;
import androidx.ok.api.RequestParams;

import com.tallarix.eepcshopmang.app.BaseApi;
import com.tallarix.eepcshopmang.utils.Cache;

public class MineApi extends BaseApi {

    //我的收藏
    public void collectionList(Context context, int page, int limit, String lng, String lat, OnRequestListener onRequestListener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("page", page);
        requestParams.add("limit", limit);
        // The lng argument is sent under the key long, and lat under lat; both are passed as
        // Strings unchecked.
        requestParams.add("long", lng);
        requestParams.add("lat", lat);
        api().get(context, "/index.php/client/collectionList", requestParams, onRequestListener);

    }

    //收藏商品列表
    public void collectGoodsList(Context context, int page, int limit, String lng, String lat, OnRequestListener onRequestListener) {
        RequestParams requestParams = getRequestParams(context);
        // Same page, limit and location fields as collectionList; only the endpoint differs.
        requestParams.add("page", page);
        requestParams.add("limit", limit);
        requestParams.add("long", lng);
        requestParams.add("lat", lat);
        api().get(context, "/index.php/client/collectGoodsList", requestParams, onRequestListener);
    }

    //足迹列表
    public void footprintList(Context context, int page, int limit, String lng, String lat, OnRequestListener onRequestListener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("page", page);
        requestParams.add("limit", limit);
        requestParams.add("long", lng);
        requestParams.add("lat", lat);
        // Footprints use the same paging and location fields as the favourites lists.
        api().get(context, "/index.php/client/footprintList", requestParams, onRequestListener);
    }

    //邀请的商家列表
    public void inviteBusinessList(Context context, int page, int limit, OnRequestListener onRequestListener) {
        RequestParams requestParams = getRequestParams(context);
        // The invite lists take paging only, with no location.
        requestParams.add("page", page);
        requestParams.add("limit", limit);
        api().get(context, "/index.php/client/inviteBusinessList", requestParams, onRequestListener);
    }

    //邀请的用户列表
    public void inviteUserList(Context context, int page, int limit, OnRequestListener onRequestListener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("page", page);
        requestParams.add("limit", limit);
        api().get(context, "/index.php/client/inviteUserList", requestParams, onRequestListener);
    }


    //用户中心
    public void userCenter(Context context, OnRequestListener onRequestListener) {
        RequestParams requestParams = getRequestParams(context);
        // Without a cached token, no request goes out and the listener gets no callback.
        if (!TextUtils.isEmpty(Cache.getToken(context))) {
            api().get(context, "/index.php/client/userCenter", requestParams, onRequestListener);
        }
    }

    //修改用户信息
    public void updateUserInfo(Context context, String nick, String sex, String head, OnRequestListener onRequestListener) {
        RequestParams requestParams = getRequestParams(context);
        // Only non-empty fields are added, so updating just the nickname sends nick alone, and an
        // empty sex or head is left out rather than sent blank.
        if (!TextUtils.isEmpty(nick)) {
            requestParams.add("nick", nick);
        }
        if (!TextUtils.isEmpty(sex)) {
            requestParams.add("sex", sex);
        }
        if (!TextUtils.isEmpty(head)) {
            requestParams.add("head", head);
        }
        // Even with all three arguments empty the POST is still sent, carrying only the common
        // params.
        api().post(context, "/index.php/client/updateUserInfo", requestParams, onRequestListener);
    }

    //我的资产
    public void userAssets(Context context, OnRequestListener onRequestListener) {
        RequestParams requestParams = getRequestParams(context);
        api().get(context, "/index.php/client/userAssets", requestParams, onRequestListener);
    }

    //意见反馈
    public void feedback(Context context, String content, String images, OnRequestListener onRequestListener) {
        RequestParams requestParams = getRequestParams(context);
        // content and images are both added without checks, even when empty, unlike the optional
        // fields in updateUserInfo.
        requestParams.add("content", content);
        requestParams.add("images", images);
        api().post(context, "/index.php/client/feedback", requestParams, onRequestListener);
    }

    //实名认证
    public void realValidate(Context context, String name, String sex, String idtype, String idno, String startdate, String enddate, String front, String back, OnRequestListener onRequestListener) {
        RequestParams requestParams = getRequestParams(context);
        // All eight identity fields are added unconditionally in this fixed order, so the caller
        // must fill every one.
        requestParams.add("name", name);
        requestParams.add("sex", sex);
        requestParams.add("idtype", idtype);
        requestParams.add("idno", idno);
        requestParams.add("startdate", startdate);
        requestParams.add("enddate", enddate);
        requestParams.add("front", front);
        requestParams.add("back", back);
        api().post(context, "/index.php/client/realValidate", requestParams, onRequestListener);
    }

    //获取实名认证信息
    public void getRealData(Context context, OnRequestListener onRequestListener) {
        RequestParams requestParams = getRequestParams(context);
        // Unlike userCenter, this call sends without checking the cached token.
        api().get(context, "/index.php/client/getRealData", requestParams, onRequestListener);
    }

}
