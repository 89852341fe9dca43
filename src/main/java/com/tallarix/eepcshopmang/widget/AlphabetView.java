package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.tallarix.eepcshopmang.R;

/**
 * Vertical A-Z index bar. Touching it reports the letter under the finger on down, on each change
 * while moving, and on up; the checked letter is drawn in the theme colour.
 */
public class AlphabetView extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int checkPosition = -1;
    private int touchPosition = -1;
    private OnAlphabetTouchListener onAlphabetTouchListener;

    public AlphabetView(Context context) {
        this(context, null);
    }

    public AlphabetView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphabetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getResources().getDimension(R.dimen.sp_12));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getResources().getDimensionPixelSize(R.dimen.dp_20), widthMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getHeight() * 1.0f / LETTERS.length;
        float baseline = itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(getResources().getColor(i == checkPosition ? R.color.theme : R.color.gray_66));
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * i + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int position = (int) (event.getY() / getHeight() * LETTERS.length);
        position = Math.max(0, Math.min(LETTERS.length - 1, position));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchPosition = position;
                if (onAlphabetTouchListener != null) {
                    onAlphabetTouchListener.onAlphabetTouchDown(LETTERS, position, LETTERS[position]);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (position != touchPosition) {
                    touchPosition = position;
                    if (onAlphabetTouchListener != null) {
                        onAlphabetTouchListener.onAlphabetTouchMove(LETTERS, position, LETTERS[position]);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchPosition = -1;
                if (onAlphabetTouchListener != null) {
                    onAlphabetTouchListener.onAlphabetTouchUp(LETTERS, position, LETTERS[position]);
                }
                break;
        }
        return true;
    }

    /**
     * Highlights the letter; one that is not in A-Z clears the highlight.
     */
    public void setCheckLetter(String letter) {
        checkPosition = -1;
        for (int i = 0; i < LETTERS.length; i++) {
            if (LETTERS[i].equals(letter)) {
                checkPosition = i;
            }
        }
        invalidate();
    }

    public void setOnAlphabetTouchListener(OnAlphabetTouchListener onAlphabetTouchListener) {
        this.onAlphabetTouchListener = onAlphabetTouchListener;
    }

    public interface OnAlphabetTouchListener {

        void onAlphabetTouchDown(String[] data, int position, String letter);

        void onAlphabetTouchMove(String[] data, int position, String letter);

        void onAlphabetTouchUp(String[] data, int position, String letter);
    }
}
