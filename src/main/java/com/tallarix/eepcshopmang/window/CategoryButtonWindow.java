/*
 * Shows a popup of button groups for filtering, built from a fixed list each time its view is
 * created. Reset clears the checks in the adapter and leaves the popup open. OK closes the popup
 * and passes the adapter's checked entries to the registered listener, if one is set.
 */
package com.tallarix.eepcshopmang.window;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.app.AppPopupWindow;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CategoryButtonAdapter;
import com.tallarix.eepcshopmang.model.CategoryButton;

import java.util.ArrayList;
import java.util.List;

public class CategoryButtonWindow extends AppPopupWindow {
    private RecyclerView rvContent;
    private CategoryButtonAdapter adapter;
    private ShapeButton sbtReset;
    private ShapeButton sbtOk;
    private OnCategoryButtonSelectedListener onCategoryButtonSelectedListener;

    public CategoryButtonWindow(Context context) {
        super(context);
    }

    @Override
    protected void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        rvContent = findViewById(R.id.rv_content);
        sbtReset = findViewById(R.id.sbt_reset);
        sbtOk = findViewById(R.id.sbt_ok);
        // onViewCreated creates a new adapter and list every time it runs, so checks are not
        // carried over from an earlier adapter.
        adapter = new CategoryButtonAdapter(getContext());
        adapter.setChildOrientation(LinearLayout.HORIZONTAL, 4);
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        rvContent.setAdapter(adapter);
        // onClick below handles both of these buttons and tells them apart by view id.
        addClick(sbtReset, sbtOk);


        // The groups are hardcoded here, not loaded. They are handed to the adapter only after the
        // layout manager and adapter are attached to the list.
        List<CategoryButton> items = new ArrayList<>();
        items.add(new CategoryButton("酒店类型", "电竞酒店", "经济连锁", "情侣约会", "高端连锁", "公寓", "主题酒店", "中端连锁", "复式Loft", "酒店式公寓", "商务出行", "亲子酒店"));
        items.add(new CategoryButton("房型", "大床", "双床", "三床", "家庭房", "钟点房", "单人房", "情侣主题房", "麻将房", "榻榻米", "圆床", "水床", "亲子主题房", "床位", "湖景房", "山景房"));
        items.add(new CategoryButton("早餐", "含早", "含双早", "含单早", "含三早"));
        adapter.setItems(items);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sbt_reset:
                adapter.resetCheck();
                break;
            case R.id.sbt_ok:
                // The popup is closed before the checked entries are read; the adapter is still
                // held by this window, so its checks remain readable.
                dismiss();
                List<CategoryButton> categoryButtonList = adapter.getCheckItems();
                // The listener is optional; without one, OK only closes the popup.
                if (onCategoryButtonSelectedListener != null) {
                    onCategoryButtonSelectedListener.onCategoryButtonSelected(categoryButtonList);
                }
                break;
        }
    }

    public void setOnCategoryButtonSelectedListener(OnCategoryButtonSelectedListener onCategoryButtonSelectedListener) {
        this.onCategoryButtonSelectedListener = onCategoryButtonSelectedListener;
    }

    public interface OnCategoryButtonSelectedListener {
        void onCategoryButtonSelected(List<CategoryButton> categoryButtonList);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.window_category_button;
    }
}
