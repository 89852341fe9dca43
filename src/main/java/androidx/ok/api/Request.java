package androidx.ok.api;

import okhttp3.HttpUrl;

/**
 * The request a result belongs to.
 */
public class Request {

    private final HttpUrl url;

    /**
     * url is null for a request whose URL could not be resolved.
     */
    public Request(HttpUrl url) {
        this.url = url;
    }

    /**
     * The full URL, with the query string for GET.
     */
    public HttpUrl url() {
        return url;
    }
}
