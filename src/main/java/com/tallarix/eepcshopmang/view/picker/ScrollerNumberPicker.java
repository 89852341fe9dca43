package com.tallarix.eepcshopmang.view.picker;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.List;

/**
 * 地区滚轮:显示一列名称
 */
public class ScrollerNumberPicker extends NumberPicker {

    public ScrollerNumberPicker(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
    }

    /**
     * An empty list shows one blank row; the first row is selected.
     */
    public void setData(List<String> data) {
        String[] names = data.isEmpty() ? new String[]{""} : data.toArray(new String[0]);
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(names.length - 1);
        setDisplayedValues(names);
        setValue(0);
    }

    public void setDefault(int index) {
        setValue(index);
    }

    public String getSelectedText() {
        return getDisplayedValues()[getValue()];
    }
}
