/*
 * Toggles the visibility of the LinearLayout rows inside a container, and styles option boxes as
 * checked or unchecked. Rows are matched either by child index or by the leading text of the
 * TextView that starts each row. Children that are not LinearLayouts are never touched.
 */
package com.tallarix.eepcshopmang.utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ui.core.text.Text;

import com.tallarix.eepcshopmang.R;

public class LinearLayoutSetting {

    public static void show(LinearLayout ly, int... position) {
        // Each position hides every LinearLayout child except the one at that index, so the last
        // position wins: show(ly, 0, 2) leaves only child 2 visible. With no positions, nothing
        // changes.
        for (int i = 0; i < position.length; i++) {
            int cur = position[i];
            for (int j = 0, cc = ly.getChildCount(); j < cc; j++) {
                View child = ly.getChildAt(j);
                if (!(child instanceof LinearLayout)) continue;
                child.setVisibility(j == cur ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * 显示指定行
     */
    public static void showRow(LinearLayout ly, String... label) {
        for (int i = 0, cc = ly.getChildCount(); i < cc; i++) {
            View child = ly.getChildAt(i);
            if (!(child instanceof LinearLayout)) continue;
            LinearLayout row = (LinearLayout) child;
            // Rows whose first child is not a TextView keep their current visibility.
            if (row.getChildCount() > 0 && row.getChildAt(0) instanceof TextView) {
                TextView tv = (TextView) row.getChildAt(0);
                // 是否包含label
                if (isHasLabel(label, tv)) {
                    child.setVisibility(View.VISIBLE);
                } else {
                    child.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 隐藏某一行
     */
    public static void hideRow(LinearLayout ly, String... label) {
        // Unlike showRow, rows that do not match are left as they are.
        for (int i = 0, cc = ly.getChildCount(); i < cc; i++) {
            View child = ly.getChildAt(i);
            if (!(child instanceof LinearLayout)) continue;
            LinearLayout row = (LinearLayout) child;
            if (row.getChildCount() > 0 && row.getChildAt(0) instanceof TextView) {
                TextView tv = (TextView) row.getChildAt(0);
                // 是否包含label
                if (isHasLabel(label, tv)) {
                    child.setVisibility(View.GONE);
                }
            }
        }
    }

    private static boolean isHasLabel(String[] label, TextView tv) {
        // Matching is by prefix, so the label 价格 matches a row reading 价格：10元.
        String text = Text.from(tv);
        for (int j = 0; j < label.length; j++) {
            String l = label[j];
            if (text.startsWith(l))
                return true;
        }
        return false;
    }

    /**
     * Only the box at findPosition is checked. An index outside the array leaves every box
     * unchecked.
     */
    public static void check(LinearLayout[] lys, int findPosition) {
        for (int i = 0; i < lys.length; i++) {
            LinearLayout ly = lys[i];
            if (i == findPosition) {
                check(ly, true);
            } else {
                check(ly, false);
            }
        }
    }

    public static void check(LinearLayout ly, boolean isCheck) {
        int uncheckedTextColor = ly.getContext().getResources().getColor(R.color.black_33);
        int checkedTextColor = ly.getContext().getResources().getColor(R.color.white);
        int background = isCheck ? R.drawable.shape_them_5 : R.drawable.shape_stroke_gray_f2_5;
        ly.setBackgroundResource(background);
        for (int j = 0; j < ly.getChildCount(); j++) {
            // Every child of the box must be a TextView, because each one is cast without a check.
            TextView label = (TextView) ly.getChildAt(j);
            label.setTextColor(isCheck ? checkedTextColor : uncheckedTextColor);
        }
    }

}
