/*
 * Opens a reusable BottomPicker of serving units and writes the picked unit's text into the
 * TextView given at construction. The picker is created on the first show and kept for later
 * calls, while the unit list is rebuilt on every call.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择份量单位弹出框
 */
public class ServingUnitDialog {

    private Context context;
    private BottomPicker servingUnitPicker;
    private TextView label;

    /**
     * 构造函数
     *
     * @param context Activity Context
     */
    public ServingUnitDialog(Context context, TextView label) {
        this.context = context;
        this.label = label;
    }

    public Context getContext() {
        return context;
    }

    public void show() {
        if (servingUnitPicker == null) {
            servingUnitPicker = new BottomPicker(getContext());
        }

        List<String> list = new ArrayList<>();
        String[] arr = {"克", "千克", "两", "斤", "磅", "\u86ca\u53f8", "毫升", "升", "个", "串", "枚", "粒", "块", "只", "副", "卷", "杯", "瓶", "罐", "桶",
                "张", "箱", "盒", "条", "包", "盘", "碗", "根", "人份"};
        for (int i = 0; i < arr.length; i++) {
            list.add(arr[i]);
        }

        // The callback ignores the position and copies the chosen string straight into label.
        servingUnitPicker.show("选择份量单位",
                list,
                (position, item) -> label.setText(item));
    }

}
