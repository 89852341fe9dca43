package androidx.ui.core.app;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.ui.core.R;

/**
 * Builds toasts from the ui_core_toast layout rather than the platform default, so the text lives
 * in the android_toast_text view.
 */
public class AppToast {
    /**
     * Make a toast that uses the custom toast layout.
     *
     * @param context  The context to use.
     * @param text     The text to show.
     */
    public static Toast makeText(Context context, int gravity, int xOffset, int yOffset, int duration, String text) {
        Toast toast = new Toast(context);

        // Inflated with no parent, so the layout's root layout params are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.ui_core_toast, null);
        TextView tv = view.findViewById(R.id.android_toast_text);
        tv.setText(text);

        toast.setView(view);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.setDuration(duration);
        return toast;
    }


    /**
     * Only for toasts from makeText; other toasts may lack this custom view or id.
     */
    public static TextView findTextView(Toast toast) {
        return toast.getView().findViewById(R.id.android_toast_text);
    }

    /**
     * Show a short toast at the bottom with the default vertical offset.
     */
    public static void show(Context context, String text) {
        // The offset is read in pixels from a dimension, truncated to an int; x stays 0.
        int yOffset = context.getResources().getDimensionPixelOffset(R.dimen.toast_y_offset);
        makeText(context, Gravity.BOTTOM, 0, yOffset, Toast.LENGTH_SHORT, text).show();
    }

    public static void show(Context context, String text, int yOffset) {
        makeText(context, Gravity.BOTTOM, 0, yOffset, Toast.LENGTH_SHORT, text).show();
    }
}
