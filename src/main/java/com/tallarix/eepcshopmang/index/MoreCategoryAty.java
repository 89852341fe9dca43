/*
 * Browses categories in two levels: a vertical list of top categories and a three-column grid of
 * their subcategories. Both levels come from the same subordinateCategory request, so
 * requestCategory stores in the secondary field which level the next reply belongs to, and
 * onRequestSucceed reads it. The first load fetches the children of catId, checks the first one
 * and at once requests its subcategories; tapping a top category does the same for that category.
 * Tapping a subcategory opens MoreMerchantAty with a category type derived from its name.
 */
package com.tallarix.eepcshopmang.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.Placeholder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.IconAdapter;
import com.tallarix.eepcshopmang.adapter.ItemAdapter;
import com.tallarix.eepcshopmang.api.CategoryApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.Icon;
import com.tallarix.eepcshopmang.model.Item;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.CategoryType;

import java.util.List;

public class MoreCategoryAty extends BaseActivity {

    private ImageView ivBack;
    private EditText etSearch;
    private TextView tvSearch;
    private RecyclerView rvCategory;
    private RecyclerView rvSecondary;

    private CategoryApi categoryApi;
    private ItemAdapter itemAdapter;
    private IconAdapter secondaryAdapter;

    private Placeholder placeholder;

    /**
     * False while top categories are awaited and true while subcategories are; it is set on each
     * request and read when a reply comes in.
     */
    private boolean secondary = false;

    /**
     * Parent category id from the launch intent; its children fill the left list.
     */
    private String catId;

    public static void start(Context context, String catId) {
        Intent intent = new Intent(context, MoreCategoryAty.class);
        intent.putExtra("catId", catId);
        context.startActivity(intent);
    }

    @Override
    public void onInitViews() {
        ivBack = findViewById(R.id.iv_back);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        rvCategory = findViewById(R.id.rv_category);
        rvSecondary = findViewById(R.id.rv_secondary);

        placeholder = findViewById(R.id.placeholder);

        addClick(ivBack, tvSearch);

        categoryApi = new CategoryApi();

        catId = getIntent().getStringExtra("catId");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared action bar is hidden; ivBack in the layout closes the page instead.
        getAppActionBar().hide();

        initCategory();
        initSecondary();

        requestCategory(catId, false);
    }

    private void requestCategory(String id, boolean secondary) {
        this.secondary = secondary;
        categoryApi.subordinateCategory(this, id, this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);

        if (url.contains("subordinateCategory")) {
            if (secondary) {
                List<Icon> items = JSON.toCollection(body.getData(), Icon.class);
                // The first subcategory is marked checked before the grid is filled.
                if (Size.of(items) > 0) {
                    items.get(0).setCheck(true);
                }
                secondaryAdapter.setItems(items);
            } else {
                List<Item> items = JSON.toCollection(body.getData(), Item.class);
                // An empty top list sends no subcategory request and leaves the grid unchanged.
                if (Size.of(items) > 0) {
                    items.get(0).setCheck(true);
                    // This follow-up request sets secondary to true before the left list is
                    // filled, so the next reply goes to the grid.
                    requestCategory(items.get(0).getId() + "", true);
                }
                itemAdapter.setItems(items);
            }
        }
    }

    private void initCategory() {
        rvCategory.setLayoutManager(new LinearLayoutManager(getContext()));
        itemAdapter = new ItemAdapter(getContext());
        // Checked and unchecked rows get separate text and background colors, and each row is 45dp
        // high.
        itemAdapter.setCheckTextColor(getContext().getResources().getColor(R.color.theme));
        itemAdapter.setUncheckTextColor(getContext().getResources().getColor(R.color.black_33));
        itemAdapter.setUncheckBackgroundColor(Color.parseColor("#F8FAFC"));
        itemAdapter.setCheckBackgroundColor(Color.parseColor("#E2EAFF"));
        itemAdapter.setItemHeight(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_45));
        itemAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Marks the tapped row, then loads its children into the grid.
            itemAdapter.check(position);
            String id = adapter.getItem(position).getId() + "";
            requestCategory(id, true);
        });
        rvCategory.setAdapter(itemAdapter);
    }

    private void initSecondary() {
        rvSecondary.setLayoutManager(new GridLayoutManager(getContext(), 3));
        secondaryAdapter = new IconAdapter(getContext());
        secondaryAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Names are tested in order and a later match wins: a name containing both 美食 and 外卖
            // ends as TAKEOUT. A name with none of the four words stays OTHER.
            CategoryType catType = CategoryType.OTHER;
            String name = adapter.getItem(position).getName();
            if (name.contains("美食")) {
                catType = CategoryType.DELICACY;
            }
            if (name.contains("外卖")) {
                catType = CategoryType.TAKEOUT;
            }
            if (name.contains("娱乐")) {
                catType = CategoryType.ENTERTAINMENT;
            }
            if (name.contains("酒店")) {
                catType = CategoryType.HOTEL;
            }
            MoreMerchantAty.start(getContext(), name, true, adapter.getItem(position).getId() + "", catType);
        });
        // The placeholder view is handed to the grid's adapter.
        secondaryAdapter.setPlaceholder(placeholder);
        rvSecondary.setAdapter(secondaryAdapter);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_more_category;
    }
}
