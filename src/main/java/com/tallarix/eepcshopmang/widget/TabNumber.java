/*
 * Gives each tab of a Material TabLayout a custom view with a name and a count badge, and keeps a
 * checked state on the name that follows tab selection. The constructor registers this object as
 * the layout's selection listener. createNumberTab must run after the tabs are added and before
 * any setter, because it builds the tabViews array that the other methods index into. Selection is
 * then passed on to an optional outside listener.
 */
package com.tallarix.eepcshopmang.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.tallarix.eepcshopmang.R;

/**
 * 带数字的选项卡
 */
public class TabNumber implements TabLayout.OnTabSelectedListener {
    private View[] tabViews;
    private TabLayout tabLayout;
    private OnTabLayoutSelectedListener onTabLayoutSelectedListener;

    public TabNumber(TabLayout tabLayout) {
        tabLayout.addOnTabSelectedListener(this);
        this.tabLayout = tabLayout;
    }

    /**
     * 创建带数字的Tab项
     *
     * @param tabNames tab项名称
     */
    public void createNumberTab(String[] tabNames) {
        // Sized from the tab count at call time, so tabNames needs at least that many entries.
        tabViews = new View[tabLayout.getTabCount()];
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View view = LayoutInflater.from(tabLayout.getContext())
                    .inflate(R.layout.tab_number_item, null);
            CheckedTextView ctvName = view.findViewById(R.id.ctv_name);
            TextView tvNum = view.findViewById(R.id.tv_num);
            ctvName.setText(tabNames[i]);
            tvNum.setText("0");
            tvNum.setVisibility(View.GONE);
            tabLayout.getTabAt(i).setCustomView(view);
            tabViews[i] = view;
        }
    }

    /**
     * 设置Tab项数量
     *
     * @param position 位置
     * @param number   数量
     */
    public void setTabNumber(int position, int number) {
        TextView tvNum = tabViews[position].findViewById(R.id.tv_num);
        // Example: 120 shows "99+" and 7 shows "7", while 0 hides the badge and sets its text to
        // "0".
        if (number > 99) {
            tvNum.setText("99+");
        } else {
            tvNum.setText(number + "");
        }
        tvNum.setVisibility(number == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置Tab项文字内容
     *
     * @param position 位置
     * @param text     文字内容
     */
    public void setTabText(int position, String text) {
        CheckedTextView ctvName = tabViews[position].findViewById(R.id.ctv_name);
        ctvName.setText(text);
    }

    public void checkTab(int position) {
        // Checks only the name at the given position and unchecks every other one; a position
        // outside the range unchecks them all.
        for (int i = 0; i < tabViews.length; i++) {
            CheckedTextView ctvName = tabViews[i].findViewById(R.id.ctv_name);
            ctvName.setChecked(i == position);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The local check state is updated before the outside listener runs.
        checkTab(tab.getPosition());
        if (onTabLayoutSelectedListener != null) {
            onTabLayoutSelectedListener.onTabSelected(tab);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    public void setOnTabLayoutSelectedListener(OnTabLayoutSelectedListener onTabLayoutSelectedListener) {
        this.onTabLayoutSelectedListener = onTabLayoutSelectedListener;
    }

    public interface OnTabLayoutSelectedListener {
        void onTabSelected(TabLayout.Tab tab);
    }
}
