/*
 * Shows a fixed three-entry menu of marketing activity kinds (group buy, exchange, discount), and
 * tapping an entry opens ActivityListAty for that entry's type. The entries are built locally in
 * initAdapter, so no network request runs and request() only ends the refresh indicator.
 */
package com.tallarix.eepcshopmang.merchant;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.ActivityAdapter;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.model.Activity;
import com.tallarix.eepcshopmang.type.ActivityType;

import java.util.ArrayList;
import java.util.List;

///////////////////////////////////////////////////////////////////////////////////////////////////
/// 营销中心
///////////////////////////////////////////////////////////////////////////////////////////////////
public class ActivityCenterAty extends ListActivity {

    private ActivityAdapter adapter;

    @Override
    public void onInitViews() {
        super.onInitViews();
        // Called before initAdapter, which reads swipeRefreshLoading at its end to hide the
        // loading view.
        setSwipeRefreshLoading(R.id.refresh_loading);
        initAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("营销中心");
    }

    private void initAdapter() {
        setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new ActivityAdapter(getContext());
        // The entry's type is passed on, so ActivityListAty lists only activities of that kind.
        adapter.setOnItemClickListener((view, v, position) -> {
            Activity activity = adapter.getItem(position);
            ActivityListAty.start(getContext(), activity.getType());
        });
        setAdapter(adapter);

        List<Activity> activities = new ArrayList<>();
        activities.add(new Activity(ActivityType.GROUP_BUY,
                R.mipmap.ic_activity_01, "引流团购", "金币兑换，促进顾客购买消费", "活动时长：长期有效"));
        activities.add(new Activity(ActivityType.EXCHANGE,
                R.mipmap.ic_activity_02, "兑换专区", "金币兑换，促进顾客购买消费", "活动时长：长期有效"));
        activities.add(new Activity(ActivityType.DISCOUNT,
                R.mipmap.ic_activity_03, "优惠专区", "金币兑换，促进顾客购买消费", "活动时长：长期有效"));

        adapter.setItems(activities);
        // Hidden here because the list is static and no request will arrive to end the loading
        // state.
        swipeRefreshLoading.getSwipeLoading().setVisibility(View.GONE);
    }

    @Override
    protected void request() {
        // There is nothing to fetch, so a pull to refresh just stops the spinner and keeps the
        // three entries.
        setSwipeRefreshLoadingFinish();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_activity_center;
    }
}
