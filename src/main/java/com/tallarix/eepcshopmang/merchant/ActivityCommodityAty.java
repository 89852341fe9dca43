/*
 * Lets the merchant pick one goods item from a paged server list and returns it to the caller as
 * JSON. start() launches the screen for a result with REQUEST_CODE. onCreate triggers onRefresh,
 * and request() then fetches a page through ActivityApi. onRequestSucceed unwraps the NestData
 * list into the adapter. Tapping a row checks it, and the confirm button returns the first checked
 * item under the "json" extra and closes the screen.
 */
package com.tallarix.eepcshopmang.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CommodityAdapter;
import com.tallarix.eepcshopmang.api.ActivityApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.model.Commodity;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.ResponseBody;

import java.util.List;

///////////////////////////////////////////////////////////////////////////////////////////////////
/// 营销中心 选择商品
///////////////////////////////////////////////////////////////////////////////////////////////////
public class ActivityCommodityAty extends ListActivity {

    /**
     * The caller matches this code in its result handling to read the "json" extra.
     */
    public static final int REQUEST_CODE = 9101;

    /**
     * Takes a BaseActivity rather than a plain Context because only an activity can start another
     * one for a result.
     */
    public static void start(BaseActivity activity) {
        Intent intent = new Intent(activity, ActivityCommodityAty.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private TextView tvCount;
    private ShapeButton btnConfirm;
    private CommodityAdapter adapter;
    private ActivityApi api;

    @Override
    public void onInitViews() {
        super.onInitViews();
        setSwipeRefreshLoading(R.id.refresh_loading);

        tvCount = findViewById(R.id.tv_count);
        btnConfirm = findViewById(R.id.btn_confirm);
        addClick(btnConfirm);

        initAdapter();
        api = new ActivityApi();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择商品");
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            // Confirming with nothing checked only shows a toast and keeps the screen open.
            if (Size.of(adapter.getCheckItems()) == 0) {
                showToast("请选择商品");
                return;
            }

            // Only the first checked item is returned, even if more than one is checked.
            Commodity commodity = adapter.getCheckItems().get(0);
            setResult(commodity);
        }
    }

    private void initAdapter() {
        setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new CommodityAdapter(getContext());
        adapter.setViewType(CommodityAdapter.ITEM_ACTIVITY_COMMODITY);
        adapter.setOnItemClickListener((view, v, position) -> {
            adapter.check(position);
            // The counter text is fixed at one item, which matches the single item that setResult
            // returns.
            tvCount.setText("已选择1件商品");
        });
        setAdapter(adapter);
    }

    private void setResult(Commodity data) {
        Intent intent = new Intent();
        // The commodity travels as JSON text in the "json" extra, so the caller must parse it back
        // into a Commodity.
        intent.putExtra("json", JSON.toJson(data));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void request() {
        // Uses the inherited page and limit. The reply comes back to onRequestSucceed because this
        // activity is passed as the listener.
        api.getGoodsList(getContext(), page, limit, this);
    }

    @Override
    public void onRequestSucceed(Request request, String action, ResponseBody body) {
        super.onRequestSucceed(request, action, body);
        // The action name is matched by substring, so the shared callback can tell which call
        // replied.
        if (action.contains("getGoodsList")) {
            // The data comes in two layers: an outer NestData whose listData holds the commodity
            // array. That is why it is parsed twice.
            NestData nestData = JSON.toObject(body.getData(), NestData.class);

            List<Commodity> commodities = JSON.toCollection(
                    nestData.getListData(), Commodity.class
            );

            // The current page is passed along with the rows, so the adapter can decide how they
            // join the rows it already shows.
            adapter.setPageItems(page, commodities);
            setSwipeRefreshLoadingFinish();
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_activity_commodity;
    }
}
