package androidx.ui.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;

/**
 * Clickable ShapeText. Unless the layout gives a background or text colour, it shows white text
 * on the theme's accent colour with 5dp corners.
 */
public class ShapeButton extends ShapeText {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    public ShapeButton(Context context) {
        this(context, null);
    }

    public ShapeButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        if (attrs == null || attrs.getAttributeValue(ANDROID, "gravity") == null) {
            setGravity(Gravity.CENTER);
        }
        if (attrs == null || attrs.getAttributeValue(ANDROID, "textColor") == null) {
            setTextColor(Color.WHITE);
        }
        if (attrs == null || attrs.getAttributeValue(ANDROID, "background") == null) {
            TypedArray array = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
            int accent = array.getColor(0, Color.parseColor("#FF5A1E"));
            array.recycle();
            setSolid(accent);
            setRadius((int) (5 * getResources().getDisplayMetrics().density));
        }
    }
}
