package androidx.ui.core.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView drawn on a GradientDrawable: solid colour, corner radii and stroke, all in pixels. The
 * drawable replaces the background once a shape setter is called.
 */
public class ShapeText extends AppCompatTextView {
    private int solid = Color.TRANSPARENT;
    private final float[] radii = new float[8];
    private int strokeColor = Color.TRANSPARENT;
    private int strokeWidth;

    public ShapeText(Context context) {
        this(context, null);
    }

    public ShapeText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSolid(@ColorInt int solid) {
        this.solid = solid;
        applyShape();
    }

    /**
     * All four corners; a later per-corner call changes one.
     */
    public void setRadius(int radius) {
        for (int i = 0; i < radii.length; i++) {
            radii[i] = radius;
        }
        applyShape();
    }

    public void setTopLeftRadius(int radius) {
        setCorner(0, radius);
    }

    public void setTopRightRadius(int radius) {
        setCorner(2, radius);
    }

    public void setBottomRightRadius(int radius) {
        setCorner(4, radius);
    }

    public void setBottomLeftRadius(int radius) {
        setCorner(6, radius);
    }

    public void setStrokeColor(@ColorInt int strokeColor) {
        this.strokeColor = strokeColor;
        applyShape();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        applyShape();
    }

    private void setCorner(int index, int radius) {
        radii[index] = radii[index + 1] = radius;
        applyShape();
    }

    /**
     * Pressed, the solid colour shows darker; disabled, grey.
     */
    protected void applyShape() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radii);
        int pressed = Color.argb(Color.alpha(solid), Color.red(solid) * 4 / 5,
                Color.green(solid) * 4 / 5, Color.blue(solid) * 4 / 5);
        drawable.setColor(new ColorStateList(new int[][]{
                {-android.R.attr.state_enabled},
                {android.R.attr.state_pressed},
                {}
        }, new int[]{solid == Color.TRANSPARENT ? solid : Color.LTGRAY, pressed, solid}));
        drawable.setStroke(strokeWidth, strokeColor);
        setBackground(drawable);
    }
}
