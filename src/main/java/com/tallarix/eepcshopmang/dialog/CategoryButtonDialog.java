/*
 * Offers a bottom sheet of fixed filter groups whose buttons the user can toggle, then returns the
 * checked groups on OK. The three groups are built in code during onViewCreated and handed to
 * CategoryButtonAdapter, which keeps all check state. Reset clears that state through the adapter
 * without closing, and OK dismisses and forwards adapter.getCheckItems(). The stored listener is
 * of the type declared by CategoryButtonWindow, so callers pass the same listener type used with
 * that window.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.app.AppDialog;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CategoryButtonAdapter;
import com.tallarix.eepcshopmang.model.CategoryButton;
import com.tallarix.eepcshopmang.window.CategoryButtonWindow;

import java.util.ArrayList;
import java.util.List;

public class CategoryButtonDialog extends AppDialog {

    private RecyclerView rvContent;
    private ShapeButton sbtReset;
    private ShapeButton sbtOk;
    private CategoryButtonAdapter adapter;
    private CategoryButtonWindow.OnCategoryButtonSelectedListener onCategoryButtonSelectedListener;

    public CategoryButtonDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        // The ids looked up in onViewCreated, rv_content, sbt_reset and sbt_ok, must exist in this
        // layout.
        return R.layout.window_category_button;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getWindowAnimationResId() {
        return WINDOW_ANIM_BOTTOM;
    }

    @Override
    public int getLayoutWidth() {
        return LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutHeight() {
        return LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        rvContent = findViewById(R.id.rv_content);
        sbtReset = findViewById(R.id.sbt_reset);
        sbtOk = findViewById(R.id.sbt_ok);
        adapter = new CategoryButtonAdapter(getContext());
        adapter.setChildOrientation(0, 4);
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        rvContent.setAdapter(adapter);
        addClick(sbtReset, sbtOk);
        // Each group is one CategoryButton built from a list of strings; the choices are fixed
        // here and cannot be passed in from outside.
        List<CategoryButton> categoryButtonList = new ArrayList<>();
        categoryButtonList.add(new CategoryButton(
                "酒店类型",
                "电竞酒店",
                "经济连锁",
                "情侣约会",
                "高端连锁",
                "公寓",
                "主题酒店",
                "中端连锁",
                "复式Loft",
                "酒店式公寓",
                "商务出行",
                "亲子酒店"
        ));
        categoryButtonList.add(new CategoryButton(
                "房型",
                "大床",
                "双床",
                "三床",
                "家庭房",
                "钟点房",
                "单人房", "情侣主题房",
                "麻将房",
                "榻榻米",
                "圆床",
                "水床",
                "亲子主题房",
                "床位",
                "湖景房",
                "山景房"
        ));
        categoryButtonList.add(new CategoryButton(
                "早餐",
                "含早",
                "含双早",
                "含单早",
                "含三早"
        ));
        // Items are given to the adapter once, and the dialog exposes no way to replace them.
        adapter.setItems(categoryButtonList);
    }

    @Override
    public void onClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.sbt_reset:
                // Reset only clears checks in the adapter; the dialog stays open and the listener
                // is not called.
                adapter.resetCheck();
                break;
            case R.id.sbt_ok:
                dismiss();
                // The checked items are fetched after dismiss and passed to the listener if one is
                // set.
                List<CategoryButton> checkItems = adapter.getCheckItems();
                if (onCategoryButtonSelectedListener != null)
                    onCategoryButtonSelectedListener.onCategoryButtonSelected(checkItems);
                break;
        }
    }

    public void setOnCategoryButtonSelectedListener(CategoryButtonWindow.OnCategoryButtonSelectedListener onCategoryButtonSelectedListener) {
        this.onCategoryButtonSelectedListener = onCategoryButtonSelectedListener;
    }

    public interface OnCategoryButtonSelectedListener {
        void onCategoryButtonSelected(List<CategoryButton> categoryButtonList);
    }

}
