/*
 * Thin horizontal progress line with a dot marker: a light track across the padded width, a
 * coloured line up to progress percent, and a circle at dotProgress percent. Geometry comes from
 * onMeasure, and the colours and stroke width are fixed. Both values are percentages out of a
 * fixed 100.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tallarix.eepcshopmang.utils.Screen;

public class HorizontalProgressView extends View {

    private Paint paint;
    private final int backgroundColor = Color.parseColor("#F2F2F2");
    private final int strokeWidth = Screen.dp2Px(4);
    private final int progressColor = Color.parseColor("#0347FE");
    private int progress = 15;
    /**
     * Position of the dot as a percentage of the width. It stays separate from the line's progress
     * unless set through setProgress.
     */
    private int dotProgress = 15;

    private int width;
    private int startX;
    private int endX;
    private int cx;
    private int cy;

    public HorizontalProgressView(Context context) {
        super(context);
    }

    public HorizontalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
        paint.setStrokeWidth(strokeWidth);
        canvas.drawLine(startX, cy, endX, cy, paint);

        paint.setColor(progressColor);
        // For example, progress 50 with width 300 and no left padding draws the line to x = 150.
        int endX = this.startX + this.progress * this.width / 100;
        canvas.drawLine(this.startX, cy, endX, cy, paint);

        // The radius is 1.5 times the stroke width, so a 4 dp stroke gives a 6 dp radius. The dot
        // uses the progress colour still set on the paint.
        int dotProgressEndX = this.startX + this.dotProgress * this.width / 100;
        // The dot is only shown while the progress is in between its bounds
        if (this.progress <= 0 || this.progress >= 100) return;
        canvas.drawCircle(dotProgressEndX, cy, 1.5f * strokeWidth, paint);
    }

    public void setLineProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setDotProgress(int dotProgress) {
        this.dotProgress = dotProgress;
        invalidate();
    }

    /**
     * Moves the line and the dot together to the same percentage, unlike the two single setters.
     */
    public void setProgress(int dotProgress) {
        this.dotProgress = dotProgress;
        this.progress = dotProgress;
        invalidate();
    }
}
