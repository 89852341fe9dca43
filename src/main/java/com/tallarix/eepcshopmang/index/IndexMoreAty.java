/*
 * Full category list screen: it loads all business categories into a five-column icon grid and
 * routes a tapped category by the MoreType given to start. start puts the type into the Intent,
 * onInitViews reads it back, and onCreate builds the grid and sends the request whose success
 * fills it. GROUP_BUY sends every tap to GroupBuyAty, INDEX routes by name keyword, and any other
 * type ignores taps.
 */
package com.tallarix.eepcshopmang.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.recycler.RecyclerAdapter;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.IconAdapter;
import com.tallarix.eepcshopmang.api.CategoryApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.Icon;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.takeout.TakeoutAty;
import com.tallarix.eepcshopmang.type.CategoryType;
import com.tallarix.eepcshopmang.type.MoreType;

import java.util.List;

public class IndexMoreAty extends BaseActivity implements RecyclerAdapter.OnItemClickListener<Icon> {

    private RecyclerView rvContent;
    private IconAdapter adapter;
    private MoreType moreType;
    private CategoryApi categoryApi;

    public static void start(Context context, MoreType moreType) {
        Intent intent = new Intent(context, IndexMoreAty.class);
        intent.putExtra("moreType", moreType);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_index_more;
    }

    @Override
    public void onInitViews() {
        rvContent = findViewById(R.id.rv_content);
        categoryApi = new CategoryApi();
        // Null when the activity is started without the "moreType" extra, in which case
        // onItemClick does nothing.
        moreType = (MoreType) getIntent().getSerializableExtra("moreType");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("更多分类");
        // initCategory uses rvContent, so onInitViews must have bound it before this point.
        initCategory();
        requestCategory();
    }

    private void initCategory() {
        rvContent.setLayoutManager(new GridLayoutManager(getContext(), 5));
        adapter = new IconAdapter(getContext());
        int dp40 = getResources().getDimensionPixelSize(R.dimen.dp_40);
        // Every icon gets the same dp_40 size, with a corner radius of half that size.
        adapter.setSize(dp40);
        adapter.setRadius(dp40 / 2);
        adapter.setOnItemClickListener(this);
        rvContent.setAdapter(adapter);
    }

    private void requestCategory() {
        categoryApi.businessCategoryAllRead(getContext(), this);
    }

    @Override
    public void onRequestSucceed(Request request, String uri, ResponseBody body) {
        super.onRequestSucceed(request, uri, body);
        if (uri.contains("businessCategoryAllRead")) {
            // The whole collection replaces the adapter's items; there is no paging.
            List<Icon> items = JSON.toCollection(body.getData(), Icon.class);
            adapter.setItems(items);
        }
    }

    @Override
    public void onItemClick(RecyclerAdapter<Icon> adapter, View view, int position) {
        String name = adapter.getItem(position).getName();
        String id = adapter.getItem(position).getId() + "";
        if (moreType == MoreType.GROUP_BUY) {
            GroupBuyAty.start(getContext(), name, id);
            return;
        }
        if (moreType == MoreType.INDEX) {
            // Keywords are tested in order, so a name containing two of them follows the first
            // match.
            if (name.contains("美食")) {
                DelicacyAty.start(getContext(), id);
            } else if (name.contains("外卖")) {
                // Uses the tapped takeout item's id.
                TakeoutAty.start(getContext(), id);
            } else if (name.contains("酒店")) {
                SecondaryAty.start(getContext(), name, id, CategoryType.OTHER);
            } else if (name.contains("娱乐")) {
                SecondaryAty.start(getContext(), name, id, CategoryType.OTHER);
            } else if (name.contains("更多")) {
                startActivity(IndexMoreAty.class);
            } else {
                SecondaryAty.start(getContext(), name, id, CategoryType.OTHER);
            }
        }
    }
}
