package com.wx.wheelview.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;

/**
 * Stand-in for the wheelview library's WheelView (the library can't be had here), on the
 * platform's NumberPicker: it scrolls through the items' texts, tells the selected listener each
 * time the centre item changes (also on setSelection), and, when clickable, tells the click
 * listener on a tap of the centre item.
 */
public class WheelView<T> extends NumberPicker {

    public enum Skin {
        Holo
    }

    public static class WheelViewStyle {
        public int selectedTextSize;
        public int textSize;
        public int holoBorderColor;
        public int textColor;
        public int selectedTextColor;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    public interface OnWheelItemClickListener<T> {
        void onItemClick(int position, T t);
    }

    private ArrayWheelAdapter<T> adapter;
    private OnWheelItemSelectedListener<T> selectedListener;
    private OnWheelItemClickListener<T> clickListener;
    private boolean clickable;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                notifySelected();
            }
        });
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickable && clickListener != null && !adapter.getData().isEmpty()) {
                    clickListener.onItemClick(getValue(), adapter.getData().get(getValue()));
                }
            }
        });
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public void setSkin(Skin skin) {
        // Holo is the only skin the app uses; NumberPicker draws it as its own.
    }

    public void setWheelData(List<T> data) {
        adapter.setData(data);
        String[] texts = new String[Math.max(1, adapter.getData().size())];
        texts[0] = "";
        for (int i = 0; i < adapter.getData().size(); i++) {
            texts[i] = String.valueOf(adapter.getData().get(i));
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
    }

    /**
     * NumberPicker always shows three rows, so the wheel size is not used.
     */
    public void setWheelSize(int size) {
    }

    public void setStyle(WheelViewStyle style) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextColor(style.selectedTextColor);
        }
    }

    public void setWheelClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setSelection(int selection) {
        setValue(selection);
        notifySelected();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        this.selectedListener = listener;
    }

    public void setOnWheelItemClickListener(OnWheelItemClickListener<T> listener) {
        this.clickListener = listener;
    }

    private void notifySelected() {
        if (selectedListener != null && !adapter.getData().isEmpty()) {
            selectedListener.onItemSelected(getValue(), adapter.getData().get(getValue()));
        }
    }
}
