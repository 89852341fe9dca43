/*
 * Callback for one request's outcome: success with its URL and body, or failure.
 */
package com.tallarix.eepcshopmang.listener;

import androidx.ok.api.Request;

import com.tallarix.eepcshopmang.model.ResponseBody;

public interface OnBaseRequestListener {
    void onRequestSucceed(Request request, String url, ResponseBody data);

    void onRequestFailed(Request request, Exception e);
}
