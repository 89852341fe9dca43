package com.tallarix.eepcshopmang.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tallarix.eepcshopmang.adapter.TitlePopAdapter;
import com.tallarix.eepcshopmang.model.ActionItem;

import java.util.ArrayList;

/**
 * 标题栏下拉菜单:各项由 TitlePopAdapter 显示,点一项关闭菜单后告诉监听者
 */
public class TitlePopWindow extends PopupWindow {

    private TitlePopAdapter.onItemClickListener listener;

    public TitlePopWindow(Activity activity, int width, int height, ArrayList<ActionItem> items) {
        super(width, height);
        // The rows sit on top; the dimmed rest of the window closes the menu when tapped.
        FrameLayout root = new FrameLayout(activity);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ListView list = new ListView(activity);
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new TitlePopAdapter(this, activity, items));
        root.addView(list, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x66000000));
    }

    public void setOnItemClickListener(TitlePopAdapter.onItemClickListener listener) {
        this.listener = listener;
    }

    public TitlePopAdapter.onItemClickListener getListener() {
        return listener;
    }

    public void close() {
        dismiss();
    }
}
