package androidx.ui.core.util;

import android.content.res.Resources;

/**
 * Screen metrics from the system resources, so no Context is needed.
 */
public final class Screen {

    private Screen() {
    }

    /**
     * Converts dp to pixels with the screen density.
     */
    public static float dp2Px(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * The given share of the screen width in pixels, e.g. 0.85F for 85%.
     */
    public static int width(float ratio) {
        return (int) (Resources.getSystem().getDisplayMetrics().widthPixels * ratio);
    }
}
