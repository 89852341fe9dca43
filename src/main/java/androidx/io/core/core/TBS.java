package androidx.io.core.core;

import android.content.Context;
import android.widget.ImageView;

/**
 * Settings of the in-app web page (TBSActivity). Tencent's X5 browser engine is not shipped
 * here (a stand-in): pages show in the system WebView, so initialize needs neither the context
 * nor the key, and pictures show through the image loader set here.
 */
public class TBS {

    private static TBS tbs;

    private OnImageLoader imageLoader;

    /**
     * Shows a picture (a URL or a local path) in the view.
     */
    public interface OnImageLoader {
        void onImageLoad(ImageView view, String filepath);
    }

    /**
     * May be called again; the image loader set before stays.
     */
    public static TBS initialize(Context context, String key) {
        if (tbs == null) {
            tbs = new TBS();
        }
        return tbs;
    }

    /**
     * The settings, null before initialize.
     */
    public static TBS get() {
        return tbs;
    }

    public TBS imageLoader(OnImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public OnImageLoader imageLoader() {
        return imageLoader;
    }
}
