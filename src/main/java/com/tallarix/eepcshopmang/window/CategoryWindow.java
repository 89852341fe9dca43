/*
 * Shows a two-column category picker: parent categories on the left, and the children of the
 * checked parent in a three-column grid on the right. setCatId starts the load, which reads from
 * the cache or from a CategoryApi request. Both paths end in setDataSource, which puts a "全部"
 * entry first, checks the remembered parent and fills both sides. Picking a right item writes the
 * left/right pair into the anchor's text and tag, notifies the listener and closes. setAnchor
 * reads that tag back, so it must run before setCatId for the earlier pair to be checked again.
 */
package com.tallarix.eepcshopmang.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.OnRequestListener;
import androidx.ok.api.Request;
import androidx.ok.api.Response;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.app.AppPopupWindow;
import androidx.ui.core.app.AppToast;
import androidx.ui.core.util.Size;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.ItemAdapter;
import com.tallarix.eepcshopmang.api.CategoryApi;
import com.tallarix.eepcshopmang.model.Item;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.utils.Cache;

import java.util.ArrayList;
import java.util.List;

public class CategoryWindow extends AppPopupWindow implements OnRequestListener {
    private RecyclerView rvLeft;
    private RecyclerView rvRight;
    private ItemAdapter leftAdapter;
    private ItemAdapter rightAdapter;
    private OnCategoryWindowItemClickListener listener;
    /**
     * These are the defaults given to the adapters in initLeft and initRight; the public colour
     * setters change only the adapters, not these fields.
     */
    private int checkBackgroundColor = Color.parseColor("#E2EAFF");
    private int uncheckBackgroundColor = Color.parseColor("#FFFFFF");
    private int checkTextColor = Color.parseColor("#2A79FF");
    private int uncheckTextColor = Color.parseColor("#333333");
    /**
     * setLeftItems and setRightItems compare these names against each item's name and check every
     * match.
     */
    private String selectedLeft;
    private String selectedRight;
    private TextView anchor;
    /**
     * The last picked pair; left is also set by setDataSource to the entry at leftPosition.
     */
    private Item left;
    private Item right;
    private String catId;
    /**
     * Index of the checked left entry; it stays at its earlier value (0 at first) when no name
     * matches.
     */
    private int leftPosition = 0;
    private CategoryApi categoryApi;
    private LinearLayout groupContainer;

    public CategoryWindow(Context context) {
        super(context);
    }

    @Override
    public void onViewCreated(View contentView) {
        groupContainer = findViewById(R.id.group_container);
        initLeft(contentView);
        initRight(contentView);
        /* 半透明背景*/
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
    }

    public void setAnchor(TextView anchor) {
        this.anchor = anchor;
        // The tag holds the JSON list written by a right-item click. Only a list of exactly two
        // items (left, right) restores the names; any other size leaves them as they were.
        if (anchor.getTag() != null) {
            List<Item> items = JSON.toCollection((String) anchor.getTag(), Item.class);
            if (Size.of(items) == 2) {
                selectedLeft = items.get(0).getName();
                selectedRight = items.get(1).getName();
            }
        }
    }


    public void setCatId(String catId) {
        this.catId = catId;
        // The load starts at once and may finish synchronously from the cache, so the anchor and
        // selected names must already be set.
        request(catId);
    }

    public void setSelectedLeft(String selectedLeft) {
        this.selectedLeft = selectedLeft;
    }

    public void setLeftItems(List<Item> items) {
        // With a remembered name, every matching item is checked and leftPosition ends on the last
        // match. For example, ["全部","A","B"] with "B" gives leftPosition 2. Without a name, the
        // first item is checked and leftPosition is 0.
        if (!TextUtils.isEmpty(selectedLeft)) {
            for (int index = 0; index < Size.of(items); index++) {
                Item item = items.get(index);
                if (selectedLeft.equals(item.getName())) {
                    item.setCheck(true);
                    leftPosition = index;
                }
            }
        } else if (Size.of(items) > 0) {
            leftPosition = 0;
            items.get(leftPosition).setCheck(true);
        }
        leftAdapter.setItems(items);
    }


    private void initLeft(View contentView) {
        rvLeft = contentView.findViewById(R.id.rv_left);
        rvLeft.setLayoutManager(new LinearLayoutManager(getContext()));
        leftAdapter = new ItemAdapter(getContext());

        leftAdapter.setCheckTextColor(checkTextColor);
        leftAdapter.setUncheckTextColor(uncheckTextColor);

        leftAdapter.setUncheckBackgroundColor(uncheckBackgroundColor);
        leftAdapter.setCheckBackgroundColor(checkBackgroundColor);

        // Tapping a parent checks it and replaces the grid with its children; selectedRight still
        // applies, so a child of another parent with the same name is checked too.
        leftAdapter.setOnItemClickListener((adapter1, v, position) -> {
            leftAdapter.check(position);
            left = adapter1.getItem(position);
            setRightItems(adapter1.getItem(position).getChild());
        });
        rvLeft.setAdapter(leftAdapter);
    }


    private void initRight(View contentView) {
        rvRight = contentView.findViewById(R.id.rv_right);
        rvRight.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rightAdapter = new ItemAdapter(getContext());

        rightAdapter.setCheckTextColor(checkTextColor);
        rightAdapter.setUncheckTextColor(uncheckTextColor);

        // Both background colours are white, so a checked child differs only by text colour.
        rightAdapter.setUncheckBackgroundColor(Color.WHITE);
        rightAdapter.setCheckBackgroundColor(Color.WHITE);

        rightAdapter.setOnItemClickListener((adapter, v, position) -> {
            rightAdapter.check(position);
            right = adapter.getItem(position);
            // left is read again from the left adapter at tap time, so the reported parent is
            // whichever one is checked now.
            left = leftAdapter.getCheck();
            List<Item> categories = new ArrayList<>();
            categories.add(left);
            categories.add(right);
            if (anchor != null) {
                anchor.setText(adapter.getItem(position).getName());
                // The [left, right] JSON written here is what setAnchor parses the next time the
                // window opens.
                String json = JSON.toJson(categories);
                anchor.setTag(json);
            }
            if (listener != null) {
                listener.onCategoryWindowClick(this, left, right);
            }
            dismiss();
        });
        rvRight.setAdapter(rightAdapter);
    }


    public void setSelectedRight(String selectedRight) {
        this.selectedRight = selectedRight;
    }

    public void setRightItems(List<Item> items) {
        if (!TextUtils.isEmpty(selectedRight)) {
            for (int index = 0; index < Size.of(items); index++) {
                Item item = items.get(index);
                if (selectedRight.equals(item.getName())) {
                    item.setCheck(true);
                }
            }
        }
        rightAdapter.setItems(items);
    }

    /**
     * Background colours reach only the left adapter; the text colour setters below change both
     * adapters.
     */
    public void setCheckBackgroundColor(int checkBackgroundColor) {
        this.leftAdapter.setCheckBackgroundColor(checkBackgroundColor);
    }

    public void setUncheckBackgroundColor(int uncheckBackgroundColor) {
        this.leftAdapter.setUncheckBackgroundColor(uncheckBackgroundColor);
    }

    public void setCheckTextColor(int checkTextColor) {
        this.leftAdapter.setCheckTextColor(checkTextColor);
        this.rightAdapter.setCheckTextColor(checkTextColor);
    }

    public void setUncheckTextColor(int uncheckTextColor) {
        this.leftAdapter.setUncheckTextColor(uncheckTextColor);
        this.rightAdapter.setUncheckTextColor(uncheckTextColor);
    }

    public Item getLeftItem() {
        return left;
    }

    public Item getRightItem() {
        return right;
    }

    /* 请求网络数据*/
    private void request(String catId) {
        categoryApi = new CategoryApi();
        // "-1" means all merchant categories; any other id means subcategories. A cached value of
        // "[]" means nothing is stored, so the network is asked; otherwise the cached JSON is used
        // directly. Subcategories are cached for each parent id.
        if (catId.equals("-1")) {
            /* 获取商家所有分类（按门店）*/
            String category = Cache.getAllMerchantCategory(getContext());
            if (category.equals("[]"))
                categoryApi.businessCategoryAllRead(getContext(), this);
            else
                setDataSource(category);
        } else {
            /* 根据父类id获取子分类*/
            String category = Cache.getCategory(getContext(), catId);
            if (category.equals("[]"))
                categoryApi.subordinateCategory(getContext(), catId, this);
            else
                setDataSource(category);
        }
    }

    @Override
    public void onRequestSucceed(Request request, Response response) {
        // A body that is not JSON shows a toast and leaves the lists as they are.
        if (!response.isJsonBody()) {
            showToast("服务器异常");
            return;
        }

        ResponseBody responseBody = response.convert(ResponseBody.class);
        if (responseBody.isSucceed()) {
            String url = request.url().url().toString();
            // The URL decides which cache may be filled. Each response writes only its own cache,
            // and only while that cache still reads "[]". Subcategories are stored under the
            // window's current catId.
            if (url.contains("subordinateCategory") || url.contains("businessCategoryAllRead")) {
                /* 获取商家所有分类（按门店）*/
                String allMerchantCategory = Cache.getAllMerchantCategory(getContext());
                if (allMerchantCategory.equals("[]") && url.contains("businessCategoryAllRead")) {
                    Cache.setAllMerchantCategory(getContext(), responseBody.getData());
                }
                /* 根据父类id获取子分类*/
                String category = Cache.getCategory(getContext(), catId);
                if (category.equals("[]") && url.contains("subordinateCategory")) {
                    Cache.setCategory(getContext(), catId, responseBody.getData());
                }
                setDataSource(responseBody.getData());
            }
        } else {
            // The server reported failure, so its message is shown and nothing is loaded.
            showToast(responseBody.getMsg());
        }
    }

    private void setViewHeight() {
        int dimensionPixelOffset = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_280);
        // The count includes the "全部" entry, so six real categories (7 entries) already switch
        // both lists to the fixed dp_280 height. Below 7 entries, both lists wrap their content.
        if (leftAdapter.getItemCount() < 7) {
            dimensionPixelOffset = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        rvLeft.getLayoutParams().height = dimensionPixelOffset;
        rvRight.getLayoutParams().height = dimensionPixelOffset;
    }

    private void setDataSource(String data) {
        List<Item> items = new ArrayList<>();
        List<Item> categories = JSON.toCollection(data, Item.class);
        // The "全部" entry carries catId as its id, and its children are every category plus another
        // "全部". For example, categories [A, B] give a left list [全部, A, B], with 全部's children
        // [全部, A', B'].
        Item item = new Item(catId, "全部");
        item.setChild(cloneList(categories));
        items.add(item);
        items.addAll(categories);
        setLeftItems(items);
        // leftPosition, chosen in setLeftItems, decides which children fill the grid and which
        // entry is stored as left.
        if (leftAdapter.getItemCount() > 0) {
            setRightItems(items.get(leftPosition).getChild());
            left = items.get(leftPosition);
        }
        /* 动态设置高度*/
        setViewHeight();
    }

    private List<Item> cloneList(List<Item> items) {
        List<Item> cloneList = new ArrayList<>();
        cloneList.add(new Item(catId, "全部"));
        for (int index = 0; index < Size.of(items); index++) {
            // Each entry goes through its clone() instead of reusing the left list's references.
            Item cloneObject = items.get(index).clone();
            cloneList.add(cloneObject);
        }
        return cloneList;
    }

    @Override
    public void onRequestFailed(Request request, Exception e) {
        // A network failure only shows a generic toast; no cached data is used instead.
        showToast("服务器异常");
    }

    private void showToast(String msg) {
        AppToast.show(getContext(), msg);
    }

    public void setOnCategoryWindowItemClickListener(OnCategoryWindowItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnCategoryWindowItemClickListener {
        void onCategoryWindowClick(CategoryWindow window, Item left, Item right);
    }


    @Override
    public int getContentLayoutResId() {
        return R.layout.window_category;
    }
}
