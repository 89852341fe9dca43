package androidx.ok.api;

/**
 * One request and its reply as LogInterceptor captured them.
 */
public class InterceptorCache {

    private String url;
    private String method;
    private String headers;
    private String params;
    private int code;
    private String body;

    public InterceptorCache(String url, String method, String headers, String params, int code, String body) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.params = params;
        this.code = code;
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    /**
     * Request headers, one "name: value" a line.
     */
    public String getHeaders() {
        return headers;
    }

    /**
     * Request body as text: form fields as name=value lines, a raw body as it is, or the part
     * names of a multipart form.
     */
    public String getParams() {
        return params;
    }

    /**
     * HTTP status, 0 when the connection failed.
     */
    public int getCode() {
        return code;
    }

    /**
     * Reply text, or the error message when the connection failed.
     */
    public String getBody() {
        return body;
    }
}
