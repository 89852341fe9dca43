/*
 * Horizontal progress bar drawn as a rounded background track, with a rounded fill of the same
 * height on top. The fill's length is progress out of max. onMeasure captures size and padding,
 * and onDraw uses them. Colours, height, progress and max can come from XML attributes, and
 * progress can be changed later through either setter.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.ui.core.util.Screen;

import com.tallarix.eepcshopmang.R;

public class HorizontalProgress extends View {

    private Paint paint;
    private int backgroundColor = Color.parseColor("#F2F2F2");
    /**
     * Default bar thickness, replaced by the XML value when one is given.
     */
    private int progressHeight = (int) Screen.dp2Px(20);
    private int progressColor = Color.parseColor("#FE9227");
    /**
     * A value out of max; drawing divides by max.
     */
    private int progress = 15;

    private int max = 100;
    /**
     * Content width inside the horizontal padding. It is set in onMeasure and used for the fill
     * length.
     */
    private int width;
    private int startX;
    private int endX;
    private int cx;
    private int cy;

    public HorizontalProgress(Context context) {
        super(context);
        initAttributeSet(context, null);
    }

    public HorizontalProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributeSet(context, attrs);
    }

    public HorizontalProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributeSet(context, attrs);
    }

    /**
     * Attributes are read by index from the HorizontalProgress styleable. Each falls back to its
     * field's default, so an absent attribute keeps the value above.
     */
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HorizontalProgress);
            progress = array.getInt(1, progress);
            max = array.getInt(0, max);
            backgroundColor = array.getColor(2, backgroundColor);
            progressColor = array.getColor(4, progressColor);
            progressHeight = array.getDimensionPixelSize(3, progressHeight);
            array.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        startX = getPaddingLeft();
        endX = startX + width;
        cx = getMeasuredWidth() / 2;
        cy = getMeasuredHeight() / 2;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);

        paint.setColor(backgroundColor);

        // The rectangle is centred on cy with height progressHeight, and a corner radius of half
        // that height gives round ends. With a height of 20 px it spans cy - 10 to cy + 10, with
        // radius 10.
        RectF rectF1 = new RectF(startX, cy - progressHeight / 2, endX, cy + progressHeight / 2);
        canvas.drawRoundRect(rectF1, progressHeight / 2, progressHeight / 2, paint);

        paint.setColor(progressColor);
        // Multiplying before dividing keeps the integer result from truncating to 0. For example,
        // progress 15 with width 400 and max 100 gives 15*400/100 = 60, measured from startX.
        int endX = this.startX + this.progress * this.width / this.max;
        RectF rectF2 = new RectF(this.startX, cy - progressHeight / 2, endX, cy + progressHeight / 2);
        canvas.drawRoundRect(rectF2, progressHeight / 2, progressHeight / 2, paint);
    }

    /**
     * Both setters store the value as given and invalidate, so the next draw uses it.
     */
    public void setLineProgress(int progress) {
        this.progress = progress;
        this.invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        this.invalidate();
    }

}
