package androidx.ok.api;

/**
 * Result of a request, called on the main thread.
 */
public interface OnRequestListener {

    /**
     * The server answered, whatever the status code and body.
     */
    void onRequestSucceed(Request request, Response response);

    /**
     * The request could not be sent or the connection failed.
     */
    void onRequestFailed(Request request, Exception exception);
}
