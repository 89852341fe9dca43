package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.tallarix.eepcshopmang.R;

/**
 * Range bar with two thumbs, progress 0-100 each, the left never above the right. Dragging the
 * nearer thumb or setting a progress reports both values.
 */
public class IntervalSeekBar extends View {

    private static final int MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float lineHeight;
    private int leftProgress = 0;
    private int rightProgress = MAX;
    /**
     * The thumb being dragged: 0 none, 1 left, 2 right.
     */
    private int dragging;
    private OnSeekBarChangeListener onSeekBarChangeListener;

    public IntervalSeekBar(Context context) {
        this(context, null);
    }

    public IntervalSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntervalSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbRadius = getResources().getDimension(R.dimen.dp_10);
        lineHeight = getResources().getDimension(R.dimen.dp_3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - thumbRadius * 2);
    }

    private float toX(int progress) {
        return thumbRadius + trackWidth() * progress / MAX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float leftX = toX(leftProgress);
        float rightX = toX(rightProgress);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.gray_e9));
        canvas.drawRect(thumbRadius, centerY - lineHeight / 2, getWidth() - thumbRadius, centerY + lineHeight / 2, paint);
        int theme = getResources().getColor(R.color.theme);
        paint.setColor(theme);
        canvas.drawRect(leftX, centerY - lineHeight / 2, rightX, centerY + lineHeight / 2, paint);
        for (float x : new float[]{leftX, rightX}) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(x, centerY, thumbRadius - lineHeight / 2, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(lineHeight / 2);
            paint.setColor(theme);
            canvas.drawCircle(x, centerY, thumbRadius - lineHeight / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int progress = Math.round((event.getX() - thumbRadius) / trackWidth() * MAX);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; on a tie the side of the touch decides.
                int toLeft = Math.abs(progress - leftProgress);
                int toRight = Math.abs(progress - rightProgress);
                dragging = toLeft < toRight || (toLeft == toRight && progress < leftProgress) ? 1 : 2;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 1) setLeftProgress(Math.min(progress, rightProgress));
                if (dragging == 2) setRightProgress(Math.max(progress, leftProgress));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                break;
        }
        return true;
    }

    /**
     * Kept within 0-100; a value above the right thumb moves the right thumb along.
     */
    public void setLeftProgress(int progress) {
        leftProgress = Math.max(0, Math.min(MAX, progress));
        rightProgress = Math.max(rightProgress, leftProgress);
        notifyProgressChanged();
    }

    /**
     * Kept within 0-100; a value below the left thumb moves the left thumb along.
     */
    public void setRightProgress(int progress) {
        rightProgress = Math.max(0, Math.min(MAX, progress));
        leftProgress = Math.min(leftProgress, rightProgress);
        notifyProgressChanged();
    }

    private void notifyProgressChanged() {
        invalidate();
        if (onSeekBarChangeListener != null) {
            onSeekBarChangeListener.onProgressChanged(this, leftProgress, rightProgress);
        }
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        this.onSeekBarChangeListener = onSeekBarChangeListener;
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(IntervalSeekBar seekBar, int leftProgress, int rightProgress);
    }
}
