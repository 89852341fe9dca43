package androidx.ok.api;

import android.content.Context;

/**
 * HTTP requests of the app. The context passed to get/post tags the request, so cancel(context)
 * drops every pending request of that screen.
 */
public abstract class Api {

    /**
     * Call once from Application.onCreate, then set the addresses on the returned Configure.
     */
    public static Configure initialize(Context context) {
        Configure configure = Configure.Config();
        configure.context(context);
        return configure;
    }

    /**
     * GET with params as the query string. A path that does not start with http is joined to the
     * selected address.
     */
    public abstract void get(Context context, String url, RequestParams params, OnRequestListener listener);

    /**
     * POST with params as the body: the raw body if one was added, else a multipart form when the
     * Content-Type is multipart or files were added, else an url-encoded form.
     */
    public abstract void post(Context context, String url, RequestParams params, OnRequestListener listener);

    /**
     * Cancels the pending requests made with this context; their listeners are not called.
     */
    public abstract void cancel(Context context);
}
