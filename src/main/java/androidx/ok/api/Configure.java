package androidx.ok.api;

import android.content.Context;

import java.util.Map;
import java.util.TreeMap;

/**
 * Settings shared by every OkApi: the server addresses by id, the selected one, the default
 * Content-Type, debug logging and whether all OkApi instances share one client.
 */
public class Configure {

    private static Configure configure;

    private Context context;
    private boolean debug;
    private boolean singleton = true;
    private String contentType = "application/x-www-form-urlencoded; charset=utf-8";
    private final Map<Integer, String> urls = new TreeMap<>();
    private int address;

    public static Configure Config() {
        if (configure == null) {
            configure = new Configure();
        }
        return configure;
    }

    void context(Context context) {
        this.context = context.getApplicationContext();
    }

    Context context() {
        return context;
    }

    public Configure debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Content-Type that new RequestParams put in their headers.
     */
    public Configure contentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public String contentType() {
        return contentType;
    }

    /**
     * Registers (or replaces) the server address under an id.
     */
    public Configure url(int id, String url) {
        urls.put(id, url);
        return this;
    }

    /**
     * Selects the registered address that relative request paths are joined to.
     */
    public Configure address(int id) {
        this.address = id;
        return this;
    }

    /**
     * The selected address, null while none is selected or the id has no address.
     */
    String address() {
        return urls.get(address);
    }

    /**
     * True: every OkApi shares one OkHttpClient; false: each OkApi builds its own.
     */
    public Configure singleton(boolean singleton) {
        this.singleton = singleton;
        return this;
    }

    boolean isSingleton() {
        return singleton;
    }
}
