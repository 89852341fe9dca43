package androidx.io.core.core;

import android.content.Context;

/**
 * Status bar of the system window.
 */
public class StatusBar {

    /**
     * Height of the status bar in pixels, 0 when the system does not define it.
     */
    public static int height(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId == 0 ? 0 : context.getResources().getDimensionPixelSize(resId);
    }
}
