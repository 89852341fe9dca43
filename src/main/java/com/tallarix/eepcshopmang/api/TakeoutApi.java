/*
 * Makes two GET queries under /index.php/client: a paged, filtered listing and a single detail
 * lookup keyed by bid and product_type_id. Both carry the caller's coordinates, which come in as
 * lng and lat and go out under the keys "long" and "lat".
 */
package com.tallarix.eepcshopmang.api;

import android.content.Context;

import androidx.ok.api.OnRequestListener;
import androidx.ok.api.RequestParams;

import com.tallarix.eepcshopmang.app.BaseApi;

public class TakeoutApi extends BaseApi {
    public void takeawayBusinessList(Context context, String search, String catID, String distance,String sort,
                                     String lng, String lat, int page, int limit,
                                     OnRequestListener listener) {
        // All eight filter fields are added even when blank, so an empty search still sends the
        // search key.
        RequestParams params = getRequestParams(context);
        params.add("search", search);
        params.add("catID", catID);
        params.add("distance", distance);
        params.add("sort", sort);
        // The Java parameter is named lng, but the request key is "long"; keep that key if the
        // parameter is renamed.
        params.add("long", lng);
        params.add("lat", lat);
        params.add("page", page);
        params.add("limit", limit);
        api().get(context, "/index.php/client/takeawayBusinessList", params, listener);
    }
    public void takeawayBusinessDetail(Context context, String lng, String lat, String bid,int product_type_id,
                                     OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("bid", bid);
        // product_type_id is an int, unlike the String bid beside it.
        params.add("product_type_id", product_type_id);
        params.add("long", lng);
        params.add("lat", lat);
        api().get(context, "/index.php/client/takeawayBusinessDetail", params, listener);
    }
}
