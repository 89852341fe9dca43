/*
 * Shows a shopping cart grouped by merchant, with four tabs that each set a
 * cartType/product_type_id pair and reload the list through CartApi. Responses come back in
 * onRequestSucceed and are told apart by URL substring. A list response refills MerchantAdapter
 * and resets the price, the select-all box and the menu. A delete response triggers a fresh list
 * request. The menu flips the edit flag, which swaps the right button's label, and onClick reads
 * that label to either send the checked merchant to an order page or delete the checked cart ids.
 */
package com.tallarix.eepcshopmang.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.refrsh.SwipeRefreshLayout;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.Placeholder;
import androidx.ui.core.widget.ShapeButton;

import com.google.android.material.tabs.TabLayout;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.MerchantAdapter;
import com.tallarix.eepcshopmang.api.CartApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.takeout.TakeoutOrderSubmitAty;

import java.util.List;

public class CartAty extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;
    private Placeholder placeholder;
    private SwipeRefreshLayout refresh;
    private RecyclerView rvContent;
    private CheckedTextView ctvAll;
    private TextView tvCount,
            tvPrice;
    private ShapeButton sbtRight;

    private MerchantAdapter cartAdapter;

    private CartApi cartApi;

    /**
     * True while in edit mode; only onMenuClick flips it, and it decides which label sbtRight
     * shows.
     */
    private boolean edit;

    /**
     * Both are sent with every list request and rewritten by onTabSelected; cartType also picks
     * which order page checkout opens.
     */
    private int cartType = 2,
                product_type_id = 1;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_cart;
    }

    @Override
    public void onInitViews() {
        tabLayout = findViewById(R.id.tab_layout);
        placeholder = findViewById(R.id.placeholder);
        refresh = findViewById(R.id.refresh);
        rvContent = findViewById(R.id.rv_content);
        ctvAll = findViewById(R.id.ctv_all);
        tvCount = findViewById(R.id.tv_count);
        tvPrice = findViewById(R.id.tv_price);

        // sbtRight is assigned inline here, so it is set before any click can reach onClick.
        addClick(
                sbtRight = findViewById(R.id.sbt_right),
                ctvAll
        );

        refresh.setOnRefreshListener(this);
        tabLayout.addOnTabSelectedListener(this);

        cartApi = new CartApi();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ctv_all: {
                // The new state is the inverse of the current one; the adapter then checks or
                // unchecks every row and the total is recomputed from the rows now checked.
                boolean checked = !ctvAll.isChecked();
                ctvAll.setChecked(checked);
                cartAdapter.checkAll(checked);
                String price = "￥" + cartAdapter.getTotalPrice();
                tvPrice.setText(price);
            }
            break;

            case R.id.sbt_right: {
                // The button label acts as the mode switch: onMenuClick sets it to the edit-mode
                // text, and each branch below only runs for its own label.
                String text = Text.from(sbtRight);
                if (text.equals("结算")) {
                    List<Merchant> merchants = cartAdapter.getCheckItems();
                    // Zero checked merchants and more than one merchant are both rejected.
                    if (Size.of(merchants) == 0) {
                        showToast("请选择商品");
                        return;
                    }
                    if (Size.of(merchants) > 1) {
                        showToast("只能选择一个商家进行结算");
                        return;
                    }

                    // At this point exactly one merchant is serialized. cartType 2 opens
                    // CartSubmitOrderAty and 3 opens the takeout page; any other value opens
                    // nothing.
                    String merchantJson = JSON.toJson(merchants);
                    if (cartType == 2) {
                        CartSubmitOrderAty.start(getContext(), merchantJson);
                    }
                    if (cartType == 3) {
                        TakeoutOrderSubmitAty.start(getContext(), merchantJson);
                    }
                }
                if (text.equals("删除")) {
                    // Delete works on checked cart ids rather than merchants, so a merchant with
                    // no checked items adds nothing here.
                    List<Integer> cartIds = cartAdapter.getCheckedCartIds();
                    if (Size.of(cartIds) == 0) {
                        showToast("请选择商品");
                        return;
                    }
                    deleteCart(cartIds);
                }
            }
            break;
        }
    }

    @Override
    public void onMenuClick(View view) {
        edit = !edit;

        if (edit) {
            // Icon 0 leaves only the cancel text on the menu while editing.
            setMenuIconText(0, "取消");
            tvCount.setVisibility(View.INVISIBLE);
            sbtRight.setText("删除");
        } else {
            setMenuIconText(R.mipmap.ic_edit_1, "编辑");
            tvCount.setVisibility(View.VISIBLE);
            sbtRight.setText("结算");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("购物车");

        setMenuIconText(R.mipmap.ic_edit_1, "编辑");

        // The spinner is shown before the first request and is cleared only in the success handler
        // for the list or in onRequestFailed.
        refresh.setRefreshing(true);

        // Must run before onRefresh, because the list response handler uses cartAdapter.
        initCart();

        onRefresh();
    }

    /**
     * 购物车
     */
    private void initCart() {
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));

        cartAdapter = new MerchantAdapter(getContext());
        cartAdapter.setPlaceholder(placeholder);
        cartAdapter.setViewType(MerchantAdapter.ITEM_CART);
        // Each quantity change is sent at once; its cartNumEdit response produces no UI change.
        cartAdapter.setOnCartNumberChangedListener((isAdd, position, cartId, quantity) -> cartApi.cartNumEdit(getContext(), cartId, quantity, this));
        // The adapter reports when every row is checked, keeping ctvAll in step with row-level
        // taps.
        cartAdapter.setOnItemAllCheckedListener(ctvAll::setChecked);
        cartAdapter.setOnCartPriceChangedListener(adapter -> {
            String price = "￥" + adapter.getTotalPrice();
            tvPrice.setText(price);
        });

        rvContent.setAdapter(cartAdapter);
    }

    @Override
    public void onRefresh() {
        //商品购物车
        requestCart();
    }

    /**
     * 请求购物车
     */
    private void requestCart() {
        cartApi.inStoreCartList(getContext(), cartType, "", product_type_id, this);
    }

    /**
     * 删除购物车
     */
    private void deleteCart(List<Integer> cartIds) {
        // Ids travel as a JSON array string, e.g. [3,7].
        String ids = JSON.toJson(cartIds);
        cartApi.cartDel(getContext(), ids, this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody responseBody) {
        super.onRequestSucceed(request, url, responseBody);
        if (url.contains("inStoreCartList")) {
            List<Merchant> merchants = JSON.toCollection(responseBody.getData(), Merchant.class);
            // The placeholder takes the refresh view's measured height so an empty cart's
            // placeholder fills the list area.
            placeholder.getLayoutParams().height = refresh.getMeasuredHeight();
            cartAdapter.setItems(merchants);
            // Reapplies the select-all state to the newly loaded rows, so a ticked ctvAll keeps
            // everything selected after a reload or delete.
            cartAdapter.checkAll(ctvAll.isChecked());
            String price = "￥" + cartAdapter.getTotalPrice();
            tvPrice.setText(price);
            refresh.setRefreshing(false);

            // A count of zero hides select-all and the right button, and clears the menu icon and
            // text.
            int commodityCount = cartAdapter.getItemCount();
            ctvAll.setVisibility(commodityCount == 0 ? View.GONE : View.VISIBLE);
            sbtRight.setVisibility(commodityCount == 0 ? View.GONE : View.VISIBLE);

            int icon = commodityCount == 0 ? 0 : R.mipmap.ic_edit_1;
            String content = commodityCount == 0 ? "" : "编辑";
            setMenuIconText(icon, content);
        }
        if (url.contains("cartNumEdit")) {

        }

        if (url.contains("cartDel")) {
            showToast("删除成功");
            requestCart();
        }
    }

    @Override
    public void onRequestFailed(Request request, Exception e) {
        super.onRequestFailed(request, e);

        // On failure only the spinner stops; the current list stays on screen.
        refresh.setRefreshing(false);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // For example, position 2 gives cartType 3 and product_type_id 13; position 0 changes only
        // cartType. Any position still triggers a reload.
        int position = tab.getPosition();

        switch (position) {
            case 0: {
                cartType = 2;
            }
            break;

            case 1: {
                cartType = 3;
                product_type_id = 1;
            }
            break;

            case 2: {
                cartType = 3;
                product_type_id = 13;
            }
            break;

            case 3: {
                cartType = 3;
                product_type_id = 14;
            }
            break;
        }

        onRefresh();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
