package androidx.ok.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into the app's cache folder "download", under the URL's last path segment, and
 * reports progress on the main thread. Built and started by Builder.build().
 */
public class Downloader {

    private final Builder builder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long reportTime;

    private Downloader(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {

        private final Context context;
        private String url;
        private boolean cover;
        private boolean breakpoint;
        private OnDownloadListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * True: a file already downloaded is replaced; false: it is handed back as it is.
         */
        public Builder cover(boolean cover) {
            this.cover = cover;
            return this;
        }

        /**
         * True: a partly downloaded file is continued with a Range request.
         */
        public Builder breakpoint(boolean breakpoint) {
            this.breakpoint = breakpoint;
            return this;
        }

        public Builder listener(OnDownloadListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Starts the download.
         */
        public Downloader build() {
            Downloader downloader = new Downloader(this);
            downloader.start();
            return downloader;
        }
    }

    private void start() {
        HttpUrl url = OkApi.resolve(builder.url);
        if (url == null) {
            failed(new IllegalArgumentException("Bad download url " + builder.url));
            return;
        }
        File dir = new File(builder.context.getCacheDir(), "download");
        dir.mkdirs();
        String name = url.pathSegments().get(url.pathSegments().size() - 1);
        File file = new File(dir, name.isEmpty() ? "download" : name);
        if (file.exists() && !builder.cover && !builder.breakpoint) {
            handler.post(() -> {
                if (builder.listener != null) builder.listener.onDownloadCompleted(file);
            });
            return;
        }
        long start = builder.breakpoint && file.exists() ? file.length() : 0;
        if (start == 0) {
            file.delete();
        }
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(url);
        if (start > 0) {
            request.header("Range", "bytes=" + start + "-");
        }
        OkApi.sharedClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (ResponseBody body = response.body()) {
                    if (response.code() == 416 && start > 0) {
                        handler.post(() -> {
                            if (builder.listener != null) builder.listener.onDownloadCompleted(file);
                        });
                        return;
                    }
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // A server that ignores the Range header sends the whole file again.
                    boolean append = response.code() == 206;
                    long current = append ? start : 0;
                    long total = body.contentLength() < 0 ? -1 : body.contentLength() + current;
                    try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file, append)) {
                        byte[] buffer = new byte[8192];
                        int length;
                        while ((length = in.read(buffer)) != -1) {
                            out.write(buffer, 0, length);
                            current += length;
                            progress(total, current, false);
                        }
                    }
                    progress(total, current, true);
                    handler.post(() -> {
                        if (builder.listener != null) builder.listener.onDownloadCompleted(file);
                    });
                } catch (IOException e) {
                    failed(e);
                }
            }
        });
    }

    /**
     * Reports at most every 100 ms, and always at the end.
     */
    private void progress(long total, long current, boolean last) {
        long now = SystemClock.uptimeMillis();
        if (!last && now - reportTime < 100) {
            return;
        }
        reportTime = now;
        handler.post(() -> {
            if (builder.listener != null) builder.listener.onDownloading(total, current);
        });
    }

    private void failed(Exception e) {
        handler.post(() -> {
            if (builder.listener != null) builder.listener.onDownloadFailed(e);
        });
    }
}
