/*
 * Lists the merchant's activities of one ActivityType, filtered by a status tab, and lets the
 * merchant create activities or act on existing ones. The type arrives as the "activityType" extra
 * from start(). The selected tab sets status, and each refresh calls groupBuyList with page,
 * limit, status and the type value. Row clicks are handed to ActivityButton along with the row's
 * Commodity. The adapter is given this activity as its request listener. Replies come through
 * onRequestSucceed, which reloads the list, removes a deleted row or refreshes after a shelf
 * change, depending on the action name.
 */
package com.tallarix.eepcshopmang.merchant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.ui.core.widget.ShapeButton;

import com.google.android.material.tabs.TabLayout;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CommodityAdapter;
import com.tallarix.eepcshopmang.api.ActivityApi;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.logic.ActivityButton;
import com.tallarix.eepcshopmang.model.Commodity;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.ActivityType;
import com.tallarix.eepcshopmang.widget.TabNumber;

import java.util.List;

///////////////////////////////////////////////////////////////////////////////////////////////////
/// 营销中心 活动列表
///////////////////////////////////////////////////////////////////////////////////////////////////
public class ActivityListAty extends ListActivity {

    public static void start(Context context, ActivityType activityType) {
        Intent intent = new Intent(context, ActivityListAty.class);
        // Put as a Serializable extra. onInitViews reads it back with getSerializableExtra.
        intent.putExtra("activityType", activityType);
        context.startActivity(intent);
    }

    /**
     * The status code sent to the server is the tab position plus one, so it starts at 1 for the
     * first tab.
     */
    private int status = 1;
    private TabLayout tabStatus;
    private TabNumber tabNumber;

    private ShapeButton btnAdd;
    private ActivityApi api;
    private ActivityButton activityButton;
    private ActivityType activityType;
    private CommodityAdapter adapter;
    /**
     * Position of the last tapped row, kept so that a later groupBuyDel reply removes that row.
     */
    private int itemPosition;

    @Override
    public void onInitViews() {
        super.onInitViews();
        tabStatus = findViewById(R.id.tab_status);
        setSwipeRefreshLoading(R.id.refresh_loading);

        btnAdd = findViewById(R.id.btn_add);
        addClick(btnAdd);

        // Read before initAdapter and before ActivityButton is built, because both take
        // activityType.
        activityType = (ActivityType) getIntent()
                .getSerializableExtra("activityType");

        initTab();
        initAdapter();

        api = new ActivityApi();
        activityButton = new ActivityButton(this, activityType, this);

        // Runs only after api exists, since request() calls it.
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_add) {
            ActivityNewAty.start(getContext(), activityType);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("活动列表");
    }

    private void initTab() {
        tabNumber = new TabNumber(tabStatus);
        // The order of these six tabs fixes the status codes 1 to 6; for example, "进行中" at
        // position 2 sends status 3.
        tabNumber.createNumberTab(new String[]{"待审核", "待生效", "进行中", "已结束", "已售罄", "审核失败"});
        tabNumber.setOnTabLayoutSelectedListener(tab -> {
            // Turns the zero-based position into the status code; the last tab, position 5, gives
            // status 6.
            status = tab.getPosition() + 1;
            onRefresh();
        });
    }

    private void initAdapter() {
        setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new CommodityAdapter(getContext());
        adapter.setActivityType(activityType);
        adapter.setOnRequestListener(this);
        adapter.setViewType(CommodityAdapter.ITEM_ACTIVITY_LIST);
        adapter.setOnItemClickListener((view, v, position) -> {
            // Stored before delegating, because the delete reply only names the action, not the
            // row.
            itemPosition = position;
            activityButton.click(v, adapter.getItem(position));
        });
        setAdapter(adapter);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads when this screen comes back into view, for example after ActivityNewAty adds or
        // edits an activity, so the list shows the change.
        onRefresh();
    }

    @Override
    protected void request() {
        api.groupBuyList(getContext(), page, limit, status,
                activityType.getValue(), this);
    }

    @Override
    public void onRequestSucceed(Request request, String action, ResponseBody body) {
        super.onRequestSucceed(request, action, body);
        if (action.contains("groupBuyList")) {
            NestData nestData = JSON.toObject(body.getData(), NestData.class);
            List<Commodity> commodities = JSON.toCollection(
                    nestData.getListData(), Commodity.class
            );
            adapter.setPageItems(page, commodities);
            setSwipeRefreshLoadingFinish();
        }
        if (action.contains("groupBuyDel")) {
            // Removes the row locally instead of reloading the page.
            adapter.removeItem(itemPosition);
            showToast("删除成功");
        }
        if (action.contains("groupBuyOnAndOffTheShelf")) {
            // A shelf change reloads the current tab instead of patching the single row.
            onRefresh();
            showToast("操作成功");
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_activity_list;
    }
}
