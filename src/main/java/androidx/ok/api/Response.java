package androidx.ok.api;

/**
 * Body text of a reply, whatever its status code.
 */
public class Response {

    private final String body;

    public Response(String body) {
        this.body = body;
    }

    public String body() {
        return body;
    }

    /**
     * True when the body is a JSON object or array, false for HTML, text or an empty body.
     */
    public boolean isJsonBody() {
        return JSON.isJSONObject(body) || JSON.isJSONArray(body);
    }

    /**
     * The body parsed into the class, null when it does not parse.
     */
    public <T> T convert(Class<T> clazz) {
        return JSON.toObject(body, clazz);
    }
}
