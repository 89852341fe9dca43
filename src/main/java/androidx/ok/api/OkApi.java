package androidx.ok.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Api on OkHttp. Replies and failures are handed to the listener on the main thread; a null
 * listener is allowed.
 */
public class OkApi extends Api {

    private static OkHttpClient shared;
    private OkHttpClient client;

    public OkApi() {
    }

    /**
     * The client shared by every OkApi (and the Downloader) when Configure.singleton is true.
     */
    static synchronized OkHttpClient sharedClient() {
        if (shared == null) {
            shared = newClient();
        }
        return shared;
    }

    private static OkHttpClient newClient() {
        return new OkHttpClient.Builder()
                .cookieJar(new OkCookieJar())
                .addInterceptor(new LogInterceptor())
                .build();
    }

    private OkHttpClient client() {
        if (Configure.Config().isSingleton()) {
            return sharedClient();
        }
        if (client == null) {
            client = newClient();
        }
        return client;
    }

    /**
     * Joins a relative path to the selected address; null when no address is selected.
     */
    static HttpUrl resolve(String url) {
        if (url == null) {
            return null;
        }
        if (!url.startsWith("http")) {
            String address = Configure.Config().address();
            if (address == null) {
                return null;
            }
            if (address.endsWith("/")) {
                address = address.substring(0, address.length() - 1);
            }
            url = address + (url.startsWith("/") ? url : "/" + url);
        }
        return HttpUrl.parse(url);
    }

    @Override
    public void get(Context context, String url, RequestParams params, OnRequestListener listener) {
        send(context, url, params, false, listener);
    }

    @Override
    public void post(Context context, String url, RequestParams params, OnRequestListener listener) {
        send(context, url, params, true, listener);
    }

    private void send(Context context, String url, RequestParams params, boolean post, OnRequestListener listener) {
        if (params == null) {
            params = new RequestParams();
        }
        HttpUrl httpUrl = resolve(url);
        okhttp3.Request request;
        try {
            if (httpUrl == null) {
                throw new IllegalArgumentException("No address for " + url);
            }
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            // GET sends the params as the query string; POST only when a raw body takes the body.
            if (params.data() != null && (!post || params.body() != null)) {
                for (Map.Entry<String, String> entry : params.data().entrySet()) {
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(urlBuilder.build()).tag(context);
            for (Map.Entry<String, String> entry : params.header().entrySet()) {
                // The body sets the Content-Type (a multipart one needs its boundary).
                if (!entry.getKey().equalsIgnoreCase("Content-Type")) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
            if (post) {
                builder.post(body(params));
            }
            request = builder.build();
        } catch (RuntimeException e) {
            deliver(null, new Request(httpUrl), listener, null, e);
            return;
        }
        Request wrapper = new Request(request.url());
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, wrapper, listener, null, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                String text;
                try (ResponseBody body = response.body()) {
                    text = body == null ? "" : body.string();
                } catch (IOException e) {
                    deliver(call, wrapper, listener, null, e);
                    return;
                }
                deliver(call, wrapper, listener, new Response(text), null);
            }
        });
    }

    private static RequestBody body(RequestParams params) {
        String type = params.header().get("Content-Type");
        MediaType mediaType = type == null ? null : MediaType.parse(type);
        if (params.body() != null) {
            return RequestBody.create(mediaType, params.body());
        }
        boolean multipart = params.file() != null || (type != null && type.startsWith("multipart"));
        if (multipart && (params.data() != null || params.file() != null)) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params.data() != null) {
                for (Map.Entry<String, String> entry : params.data().entrySet()) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
            if (params.file() != null) {
                for (Map.Entry<String, File> entry : params.file().entrySet()) {
                    File file = entry.getValue();
                    String fileType = URLConnection.guessContentTypeFromName(file.getName());
                    MediaType fileMediaType = MediaType.parse(fileType == null ? "application/octet-stream" : fileType);
                    builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(fileMediaType, file));
                }
            }
            return builder.build();
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params.data() != null) {
            for (Map.Entry<String, String> entry : params.data().entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        return form.build();
    }

    /**
     * Posts the result to the main thread, unless the call was cancelled meanwhile.
     */
    private static void deliver(Call call, Request request, OnRequestListener listener, Response response, Exception exception) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (call != null && call.isCanceled()) {
                return;
            }
            if (response != null) {
                listener.onRequestSucceed(request, response);
            } else {
                listener.onRequestFailed(request, exception);
            }
        });
    }

    @Override
    public void cancel(Context context) {
        OkHttpClient client = client();
        for (Call call : client.dispatcher().queuedCalls()) {
            if (call.request().tag() == context) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (call.request().tag() == context) {
                call.cancel();
            }
        }
    }
}
