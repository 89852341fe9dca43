/*
 * Wraps the client-facing home, search, location, coupon, behaviour-tracking and payment-channel
 * endpoints as request builders. Each public method fills a RequestParams with its arguments under
 * the server's key names and hands it, with the caller's OnRequestListener, to the api() client
 * from BaseApi, so results arrive only through that listener and nothing is returned. Methods that
 * start from getRequestParams(context) carry whatever BaseApi puts there, while those that build a
 * bare RequestParams carry only their own fields. simpleWeatherQuery is the one call aimed at an
 * absolute external URL; the rest use server-relative paths.
 */
package com.tallarix.eepcshopmang.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.ok.api.OnRequestListener;
import androidx.ok.api.RequestParams;
import androidx.ui.core.text.Text;

import com.tallarix.eepcshopmang.app.BaseApi;
import com.tallarix.eepcshopmang.utils.Cache;

import java.util.HashMap;
import java.util.Map;

public class IndexApi extends BaseApi {

    /**
     * Queries an external weather service with a fixed key and the given city. The params are
     * built before the city check, but when TextUtils.isEmpty finds the city null or empty no
     * request is made and the listener is never invoked, so callers must not wait on a callback in
     * that case.
     */
    public void simpleWeatherQuery(Context context, String city, OnRequestListener listener) {
        RequestParams params = new RequestParams();
        params.add("key", "YOUR_WEATHER_API_KEY");
        params.add("city", city);
        // Only query when a city is known
        if (!TextUtils.isEmpty(city)) {
            api().get(context, "http://apis.juhe.cn/simpleWeather/query", params, listener);
        }
    }

    /**
     * Both values are forwarded without checks or defaults, and the request starts from a bare
     * RequestParams, so nothing from BaseApi is added.
     */
    public void index(Context context, String terminal_id, String page_tag, OnRequestListener listener) {
        RequestParams params = new RequestParams();
        params.add("terminal_id", terminal_id);
        params.add("page_tag", page_tag);
        api().get(context, "/index.php/client/index", params, listener);
    }

    /**
     * Pages a business list around a point. The token travels as a request header rather than a
     * query field, and the longitude is sent under the key long. The argument order here is lng
     * before lat, unlike mapBusiness and todayEat, so positional calls must be checked when
     * copying between them.
     */
    public void youLikeBusinessList(Context context, String token, int page, int limit, String lng, String lat, OnRequestListener listener) {
        RequestParams params = new RequestParams();
        params.addHeader("token", token);
        params.add("page", page);
        params.add("limit", limit);
        params.add("long", lng);
        params.add("lat", lat);
        api().get(context, "/index.php/client/youLikeBusinessList", params, listener);
    }

    /**
     * Same header-token and long/lat scheme as youLikeBusinessList, but without paging fields.
     */
    public void isHotBusinessList(Context context, String token, String lng, String lat, OnRequestListener listener) {
        RequestParams params = new RequestParams();
        params.addHeader("token", token);
        params.add("long", lng);
        params.add("lat", lat);
        api().get(context, "/index.php/client/isHotBusinessList", params, listener);
    }

    /**
     * Takes no arguments, so the request carries an empty RequestParams with no token.
     */
    public void hotSearch(Context context, OnRequestListener listener) {
        RequestParams params = new RequestParams();
        api().get(context, "/index.php/client/hotSearch", params, listener);
    }

    /**
     * All filters go out unchanged: distance and sort as strings, page and limit as ints. No token
     * is attached, so search works the same for signed-in and anonymous users.
     */
    public void search(Context context, String search, String distance, String sort, int page, int limit, String lng, String lat, OnRequestListener listener) {
        RequestParams params = new RequestParams();
        params.add("search", search);
        params.add("distance", distance);
        params.add("sort", sort);
        params.add("page", page);
        params.add("limit", limit);
        params.add("long", lng);
        params.add("lat", lat);
        api().get(context, "/index.php/client/search", params, listener);
    }

    public void getCity(Context context, OnRequestListener listener) {
        RequestParams params = new RequestParams();
        api().get(context, "/index.php/client/getCity", params, listener);
    }

    /**
     * Sends only the name field, with no token or location.
     */
    public void getArea(Context context, String name, OnRequestListener listener) {
        RequestParams params = new RequestParams();
        params.add("name", name);
        api().get(context, "/index.php/client/getArea", params, listener);
    }

    /**
     * Argument order is lat then lng, the reverse of youLikeBusinessList; both still go out under
     * the keys lat and long.
     */
    public void mapBusiness(Context context, int page, int limit, String lat, String lng, OnRequestListener listener) {
        RequestParams params = new RequestParams();
        params.add("page", page);
        params.add("limit", limit);
        params.add("lat", lat);
        params.add("long", lng);
        api().get(context, "/index.php/client/mapBusiness", params, listener);
    }

    public void getVersion(Context context, OnRequestListener listener) {
        RequestParams params = new RequestParams();
        api().get(context, "/index.php/client/getVersion", params, listener);
    }

    /**
     * Builds on getRequestParams, so unlike search it includes BaseApi's defaults. Budget, spice,
     * staple, avoid and people-count filters are strings, while page, limit and type are ints. All
     * ten fields are added every time, even when a value is empty.
     */
    public void todayEat(Context context, int page, int limit, String lat, String lng, String budget, String is_spicy, String staple_food, int type, String avoid_food, String people_count, OnRequestListener listener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("page", page);
        requestParams.add("limit", limit);
        requestParams.add("lat", lat);
        requestParams.add("long", lng);
        requestParams.add("budget", budget);
        requestParams.add("is_spicy", is_spicy);
        requestParams.add("staple_food", staple_food);
        requestParams.add("type", type);
        requestParams.add("avoid_food", avoid_food);
        requestParams.add("people_count", people_count);
        api().get(context, "/index.php/client/todayEat", requestParams, listener);
    }

    public void businessCoupon(Context context, String bid, OnRequestListener listener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("bid", bid);
        api().get(context, "/index.php/client/businessCoupon", requestParams, listener);
    }

    /**
     * Claims a coupon by id, sent as a GET like the read calls around it.
     */
    public void receiveCoupon(Context context, String id, OnRequestListener listener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("id", id);
        api().get(context, "/index.php/client/receiveCoupon", requestParams, listener);
    }

    /**
     * type is forwarded as an int with no range check.
     */
    public void userCouponList(Context context, int type, OnRequestListener listener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("type", type);
        api().get(context, "/index.php/client/userCouponList", requestParams, listener);
    }

    public void getUserCityCoupon(Context context, int page, int limit, OnRequestListener listener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("page", page);
        requestParams.add("limit", limit);
        api().get(context, "/index.php/client/getUserCityCoupon", requestParams, listener);
    }

    public void couponWriteoffRecord(Context context, String coupon_user_id, int page, int limit, OnRequestListener listener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("coupon_user_id", coupon_user_id);
        requestParams.add("page", page);
        requestParams.add("limit", limit);
        api().get(context, "/index.php/client/couponWriteoffRecord", requestParams, listener);
    }

    /**
     * Lists coupons usable for an order identified by price, order number and business id, all
     * passed as strings.
     */
    public void orderUseCouponList(Context context, String order_price, String order_num, String bid, OnRequestListener listener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("order_price", order_price);
        requestParams.add("order_num", order_num);
        requestParams.add("bid", bid);
        api().get(context, "/index.php/client/orderUseCouponList", requestParams, listener);
    }

    /**
     * Same three order fields as orderUseCouponList plus an int type, so changes to the order
     * field names must be made in both methods.
     */
    public void orderUseCoupon(Context context, String order_price, String order_num, String bid, int type, OnRequestListener listener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("order_price", order_price);
        requestParams.add("order_num", order_num);
        requestParams.add("bid", bid);
        requestParams.add("type", type);
        api().get(context, "/index.php/client/orderUseCoupon", requestParams, listener);
    }

    public void getCityCouponList(Context context, OnRequestListener listener) {
        RequestParams requestParams = getRequestParams(context);
        api().get(context, "/index.php/client/getCityCouponList", requestParams, listener);
    }

    /**
     * Pages products for one coupon near a point, with longitude again sent under long.
     */
    public void getCouponBusinessProduct(Context context, String coupon_id, int page, int limit, String lat, String lng, OnRequestListener listener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("coupon_id", coupon_id);
        requestParams.add("page", page);
        requestParams.add("limit", limit);
        requestParams.add("lat", lat);
        requestParams.add("long", lng);
        api().get(context, "/index.php/client/getCouponBusinessProduct", requestParams, listener);
    }

    /**
     * Reports a user behaviour event. It returns at once, without calling the listener, when
     * Text.isEmpty reports the cached token empty, so signed-out users produce no request at all.
     * It is the one POST in this class, and terminal_id is fixed at "2" rather than taken from an
     * argument.
     */
    public void businessUserAdd(Context context, String bid, int act_id, OnRequestListener listener) {
        String token = Cache.getToken(context);
        if (Text.isEmpty(token)) {
            return;
        }
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("terminal_id", "2");
        // A bid that Text.isEmpty reports empty is sent as "0" rather than left out, while a value
        // such as "57" passes through unchanged.
        requestParams.add("bid", Text.isEmpty(bid) ? "0" : bid);
        requestParams.add("act_id", act_id);
        // Location comes from the cache, not from arguments: gis_alt carries Cache.getLat and
        // gis_lng carries Cache.getLng.
        requestParams.add("gis_alt", Cache.getLat(context));
        requestParams.add("gis_lng", Cache.getLng(context));
        // The remark is derived from act_id, so a new act_id needs its own entry in getNameByActId
        // to get a remark.
        requestParams.add("remark", getNameByActId(act_id));
        api().post(context, "/index.php/client/businessUserAdd", requestParams, listener);
    }

    // Remark text describing a user behaviour action id
    private String getNameByActId(int act_id) {
        // The lookup is rebuilt on every call and holds 22 entries: keys 400 through 419 plus 429
        // and 430. Any other id, such as 420, has no entry, so map.get yields null and that null
        // is what Text.from receives.
        Map<Integer, String> map = new HashMap<>();
        map.put(430, "\u7528\u6237\u884c\u4e3a\u70b9\u652f\u4ed8/\u8d2d\u4e70\u6309\u952e");
        map.put(429, "\u7528\u6237\u884c\u4e3a_\u626b\u7801\u4e00\u4e2a\u4eba\u9080\u8bf7\u597d\u53cb\u6ce8\u518c");
        map.put(419, "\u7528\u6237\u884c\u4e3a_\u626b\u7801\u4e00\u4e2a\u4eba\u9080\u8bf7\u5546\u5bb6\u6ce8\u518c");
        map.put(418, "\u7528\u6237\u884c\u4e3a_\u6253\u5f00\u901a\u7528\u5238\u9875\u9762");
        map.put(417, "\u7528\u6237\u884c\u4e3a_\u6253\u5f00\u5546\u5bb6-\u4ea7\u54c1\u8be6\u7ec6\u9875");
        map.put(416, "\u7528\u6237\u884c\u4e3a\u6253\u5f00\u5546\u5bb6-\u4ea7\u54c1\u5217\u8868\u9875");
        map.put(415, "\u7528\u6237\u884c\u4e3a_\u6253\u5f00\u5546\u5bb6\u9996\u9875");
        map.put(414, "\u7528\u6237\u884c\u4e3a_\u6253\u5f00\u6211\u7684\u4e00\u5546\u5bb6\u4e2d\u5fc3");
        map.put(413, "\u7528\u6237\u884c\u4e3a_\u6253\u5f00\u6211\u7684\u4e00\u4e3b\u83dc\u7f8a");
        map.put(412, "\u7528\u6237\u884c\u4e3a_\u6253\u5f00\u8ba2\u5355\u4e00\u4e3b\u83dc\u5355");
        map.put(411, "\u7528\u6237\u884c\u4e3a_ \u6253\u5f00\u6d88\u606f-\u4e3b\u83dc\u7f8a");
        map.put(410, "\u7528\u6237\u884c\u4e3a_\u6253\u5f00\u56e2\u8d2d-\u4e3b\u83dc\u5355");
        map.put(409, "\u7528\u6237\u884c\u4e3a_\u6253\u5f00\u5151\u6362-\u4e3b\u83dc\u5355");
        map.put(408, "\u7528\u6237\u884c\u4e3a_\u6253\u5f00\u9996\u9875-\u4e3b\u83dc\u7f8a");
        map.put(407, "\u7528\u6237\u884c\u4e3a_\u7ebf\u4e0b\u626b\u7801-\u5176\u5b83");
        map.put(406, "\u7528\u6237\u884c\u4e3a_\u7ebf\u4e0b\u626b\u7801-\u5206\u4eab\u5546\u5bb6");
        map.put(405, "\u7528\u6237\u884c\u4e3a_\u7ebf\u4e0b\u626b\u7801-\u5206\u4eab\u4ea7\u54c1");
        map.put(404, "\u7528\u6237\u884c\u4e3a_\u7ebf\u4e0b\u626b\u7801-\u56e2\u961f\u7801");
        map.put(403, "\u7528\u6237\u884c\u4e3a_\u7ebf\u4e0b\u626b\u7801\u4e00\u76f4\u4f20\u7801");
        map.put(402, "\u7528\u6237\u884c\u4e3a_\u7ebf\u4e0b\u626b\u7801-\u5206\u9500\u7801");
        map.put(401, "\u7528\u6237\u884c\u4e3a_\u7ebf\u4e0b\u626b\u7801-\u70b9\u9910\u7801");
        map.put(400, "\u7528\u6237\u884c\u4e3a_\u7ebf\u4e0b\u626b\u7801-\u652f\u4ed8\u7801");
        return Text.from(map.get(act_id));
    }

    /**
     * Carries only what getRequestParams supplies; no extra fields are needed.
     */
    public void getPayChannel(Context context, OnRequestListener listener) {
        RequestParams requestParams = getRequestParams(context);
        api().get(context, "/index.php/client/getPayChannel", requestParams, listener);
    }

}
