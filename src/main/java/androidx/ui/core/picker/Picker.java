package androidx.ui.core.picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.ui.core.R;

/**
 * The bottom sheet shared by the pickers: a bar with 取消, a title and 确定 above a row of wheels.
 * 取消 dismisses; 确定 calls onConfirm, which hands the picker to its listener.
 */
abstract class Picker extends Dialog {

    private final LinearLayout wheels;

    Picker(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ui_core_picker_wheel);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wheels = findViewById(R.id.ui_core_wheels);
        findViewById(R.id.ui_core_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.ui_core_confirm).setOnClickListener(v -> onConfirm());
    }

    /**
     * Adds a wheel at the end of the row; visible wheels share the width.
     */
    WheelView addWheel() {
        WheelView wheel = new WheelView(getContext());
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    abstract void onConfirm();
}
