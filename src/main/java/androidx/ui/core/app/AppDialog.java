package androidx.ui.core.app;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.IdRes;
import androidx.annotation.StyleRes;
import androidx.ui.core.R;

/**
 * Base dialog. The constructor sets the layout of getContentLayoutResId() and calls
 * onViewCreated, so setters of subclasses work right after new. Size, gravity and window
 * animation come from the hooks when the dialog starts.
 */
public class AppDialog extends Dialog implements View.OnClickListener {
    /**
     * Window animations: slide in from the bottom, or scale in.
     */
    public static final int WINDOW_ANIM_BOTTOM = R.style.ui_core_window_anim_bottom;
    public static final int WINDOW_ANIM_SCALE = R.style.ui_core_window_anim_scale;

    public AppDialog(Context context) {
        super(context, R.style.ui_core_dialog);
        setContentView(getContentLayoutResId());
        ViewGroup content = findViewById(android.R.id.content);
        onViewCreated(content.getChildAt(0));
    }

    public int getContentLayoutResId() {
        return 0;
    }

    public void onViewCreated(View view) {
    }

    public int getLayoutWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    @StyleRes
    public int getWindowAnimationResId() {
        return 0;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        window.setLayout(getLayoutWidth(), getLayoutHeight());
        window.setGravity(getGravity());
        if (getWindowAnimationResId() != 0) {
            window.setWindowAnimations(getWindowAnimationResId());
        }
    }

    @Override
    public void onClick(View v) {
    }

    public void addClick(View... views) {
        for (View view : views) {
            if (view != null) view.setOnClickListener(this);
        }
    }

    public void addClick(@IdRes int... ids) {
        for (int id : ids) {
            addClick(findViewById(id));
        }
    }

    /**
     * A share of the display width in pixels, e.g. 0.85f.
     */
    public int getWidthByDisplayMetrics(float ratio) {
        return (int) (getContext().getResources().getDisplayMetrics().widthPixels * ratio);
    }

    public int getHeightDisplayMetrics(float ratio) {
        return (int) (getContext().getResources().getDisplayMetrics().heightPixels * ratio);
    }
}
