/*
 * Standalone request listener for callers that are neither the base activity nor the base
 * fragment. It applies the same JSON and BASE_URL checks, forwards parsed successes and failures
 * to an OnBaseRequestListener, and can turn the error toast off through showError.
 */
package com.tallarix.eepcshopmang.app;

import android.content.Context;

import androidx.ok.api.OnRequestListener;
import androidx.ok.api.Request;
import androidx.ok.api.Response;
import androidx.ui.core.app.AppToast;

import com.tallarix.eepcshopmang.api.ApiException;
import com.tallarix.eepcshopmang.listener.OnBaseRequestListener;
import com.tallarix.eepcshopmang.main.MainAty;
import com.tallarix.eepcshopmang.model.ResponseBody;

public class BaseRequestResult implements OnRequestListener {

    private Context context;
    /**
     * Defaults to true; only the three-argument constructor can switch the toasts off.
     */
    private boolean showError = true;
    private boolean isRequestError = false;
    private OnBaseRequestListener listener;

    /**
     * The listener may be null, because each callback checks it before using it.
     */
    public BaseRequestResult(Context context, OnBaseRequestListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public BaseRequestResult(Context context, OnBaseRequestListener listener, boolean showError) {
        this.context = context;
        this.listener = listener;
        this.showError = showError;
    }

    public Context getContext() {
        return context;
    }

    public boolean isShowError() {
        return showError;
    }

    @Override
    public void onRequestSucceed(Request request, Response response) {
        // Non-JSON bodies are reported as a failure; the toast follows showError.
        if (!response.isJsonBody()) {
            onRequestFailed(request, new ApiException("系统繁忙，请稍后再试"));
            return;
        }
        if (request.url().url().toString().startsWith(Configure.BASE_URL)) {
            ResponseBody responseBody = response.convert(ResponseBody.class);
            if (responseBody.isSucceed()) {
                String url = request.url().url().toString();
                if (listener != null)
                    listener.onRequestSucceed(request, url, responseBody);
            } else {
                // An expired login goes only to MainAty.loginExpired; neither a toast nor the
                // listener's failure callback follows.
                if (responseBody.isLoginExpired()) {
                    MainAty.loginExpired(getContext());
                } else {
                    isRequestError = true;
                    onRequestFailed(request, new ApiException(responseBody.getMsg()));
                }
            }
        }
    }


    @Override
    public void onRequestFailed(Request request, Exception exception) {
        // showError controls only the toast; the listener is told about the failure either way,
        // including when the body is not JSON.
        if (isShowError()) {
            if (exception instanceof ApiException) {
                showToast(exception.getMessage());
            } else {
                showToast("网络异常，请稍后再试");
            }
        }
        if (listener != null)
            listener.onRequestFailed(request, exception);
    }

    private void showToast(String msg) {
        AppToast.show(getContext(), msg);
    }
}
