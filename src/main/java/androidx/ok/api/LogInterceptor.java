package androidx.ok.api;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;

/**
 * Captures requests and replies for the log dialog while at least one screen has called create()
 * and not yet destroy(). Keeps the latest MAX records.
 */
public class LogInterceptor implements Interceptor {

    private static final int MAX = 100;
    private static final String TAG = "LogInterceptor";
    private static final List<InterceptorCache> caches = new ArrayList<>();
    private static int count;

    public static synchronized void create() {
        count++;
    }

    public static synchronized void destroy() {
        if (count > 0) {
            count--;
        }
    }

    /**
     * A copy of the captured records, oldest first.
     */
    public static synchronized List<InterceptorCache> interceptorCaches() {
        return new ArrayList<>(caches);
    }

    private static synchronized boolean isCreated() {
        return count > 0;
    }

    private static synchronized void add(InterceptorCache cache) {
        caches.add(cache);
        if (caches.size() > MAX) {
            caches.remove(0);
        }
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        okhttp3.Request request = chain.request();
        if (!isCreated() && !Configure.Config().isDebug()) {
            return chain.proceed(request);
        }
        String url = request.url().toString();
        String headers = request.headers().toString().trim();
        String params = params(request.body());
        okhttp3.Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            record(url, request.method(), headers, params, 0, String.valueOf(e));
            throw e;
        }
        record(url, request.method(), headers, params, response.code(), response.peekBody(1024 * 1024).string());
        return response;
    }

    private static void record(String url, String method, String headers, String params, int code, String body) {
        if (Configure.Config().isDebug()) {
            Log.i(TAG, method + " " + url + " " + params + " -> " + code + " " + body);
        }
        if (isCreated()) {
            add(new InterceptorCache(url, method, headers, params, code, body));
        }
    }

    private static String params(RequestBody body) throws IOException {
        if (body == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        if (body instanceof FormBody) {
            FormBody form = (FormBody) body;
            for (int i = 0; i < form.size(); i++) {
                builder.append(form.name(i)).append("=").append(form.value(i)).append("\n");
            }
        } else if (body instanceof MultipartBody) {
            // Text parts as their disposition and value, file parts as their disposition only.
            for (MultipartBody.Part part : ((MultipartBody) body).parts()) {
                String disposition = part.headers() == null ? "" : part.headers().get("Content-Disposition");
                builder.append(disposition);
                if (disposition != null && !disposition.contains("filename")) {
                    Buffer buffer = new Buffer();
                    part.body().writeTo(buffer);
                    builder.append(" = ").append(buffer.readUtf8());
                }
                builder.append("\n");
            }
        } else {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            builder.append(buffer.readUtf8());
        }
        return builder.toString().trim();
    }
}
