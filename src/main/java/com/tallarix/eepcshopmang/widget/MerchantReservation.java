/*
 * Builds a reservation panel for a merchant detail page: a strip of six date tabs starting today,
 * a flow of selectable tags, and a list of reservation rows whose taps open a ScheduledTimeDialog.
 * All content is set up once in initAttributeSet, in the order tabs, tags, list.
 * notifyMerchantDetail only forwards to the base class, so incoming merchant data does not change
 * what this panel shows. Each date tab uses a custom view whose two CheckedTextViews carry the
 * selected look, kept in step by a tab listener rather than by TabLayout's own state.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.flow.Flow;

import com.google.android.material.tabs.TabLayout;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.ReserveAdapter;
import com.tallarix.eepcshopmang.adapter.TagAdapter;
import com.tallarix.eepcshopmang.dialog.ScheduledTimeDialog;
import com.tallarix.eepcshopmang.model.MerchantDetail;
import com.tallarix.eepcshopmang.model.Reserve;
import com.tallarix.eepcshopmang.model.Tag;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MerchantReservation extends MerchantDetailView {

    private TextView tvTag0;
    private TextView tvTag1;
    private TextView tvTag2;

    private TabLayout tabLayout;
    private Flow flow;
    private RecyclerView rvReservation;
    private TextView tvMore;

    private TagAdapter tagAdapter;
    private ReserveAdapter reserveAdapter;

    public MerchantReservation(Context context) {
        super(context);
    }

    public MerchantReservation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MerchantReservation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        super.initAttributeSet(context, attrs);
        tvTag0 = findViewById(R.id.tv_tag_0);
        tvTag1 = findViewById(R.id.tv_tag_1);
        tvTag2 = findViewById(R.id.tv_tag_2);

        tabLayout = findViewById(R.id.tab_layout);
        flow = findViewById(R.id.flow);
        rvReservation = findViewById(R.id.rv_reservation);
        tvMore = findViewById(R.id.tv_more);
        // tv_more is routed to this class's onClick, which matches on its id.
        tvMore.setOnClickListener(this);

        initTabLayout();
        initTag();
        initReservation();
    }

    private void initTabLayout() {
        // One Calendar is advanced in place across the loop, so each tab's date builds on the
        // previous one.
        Calendar calendar = Calendar.getInstance();
        // Pads month and day to two digits; for example, month 3 and day 7 print as 03-07.
        DecimalFormat decimalFormat = new DecimalFormat("00");
        String[] weekdayName = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        // The array length fixes the tab count at six: today plus the next five days. The listener
        // below captures the same array to recolor the tabs.
        View[] tabViews = new View[6];
        for (int position = 0; position < tabViews.length; position++) {
            TabLayout.Tab tab = tabLayout.newTab();
            // Inflated with a null parent, so the root's XML layout params are not applied. The
            // tab hosts it as its custom view.
            View tabView = LayoutInflater.from(getContext()).inflate(R.layout.item_week_day, null);
            tab.setCustomView(tabView);
            // one tab per consecutive day, starting today
            calendar.add(Calendar.DATE, position == 0 ? 0 : 1);
            // DAY_OF_WEEK counts from 1 at Sunday, so subtracting 1 gives 0 to 6 with Sunday at 0.
            // For a Wednesday, 4 becomes 3, and (3 + 6) % 7 = 2 picks the third name. MONTH is
            // 0-based, hence the +1 below.
            int day_of_week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            int month = calendar.get(Calendar.MONTH) + 1;
            int day_of_month = calendar.get(Calendar.DAY_OF_MONTH);
            CheckedTextView tvName = tabView.findViewById(R.id.tv_name);
            CheckedTextView tvDate = tabView.findViewById(R.id.tv_date);
            tvName.setChecked(false);
            tvDate.setChecked(false);
            // day_of_week is 0 for Sunday, which is the last name in the list
            tvName.setText(weekdayName[(day_of_week + 6) % 7]);
            tvDate.setText(decimalFormat.format(month) + "-" +
                    decimalFormat.format(day_of_month));
            // The selection listener is only added after the loop, so the first tab's checked look
            // is set by hand here instead of by onTabSelected.
            if (position == 0) {
                tvName.setChecked(true);
                tvDate.setChecked(true);
            }
            tabViews[position] = tabView;
            tabLayout.addTab(tab);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Every tab view is visited, so only the selected index ends up checked and all
                // others are cleared, which makes onTabUnselected unnecessary.
                for (int index = 0; index < tabViews.length; index++) {
                    View view = tabViews[index];
                    CheckedTextView tvName = view.findViewById(R.id.tv_name);
                    CheckedTextView tvDate = view.findViewById(R.id.tv_date);
                    if (index == position) {
                        tvName.setChecked(true);
                        tvDate.setChecked(true);
                    } else {
                        tvName.setChecked(false);
                        tvDate.setChecked(false);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    private void initTag() {
        tagAdapter = new TagAdapter(getContext());
        // A tag tap passes its position to the adapter's check method; how the other tags react is
        // decided inside TagAdapter.
        tagAdapter.setOnItemClickListener((adapter, v, position) -> tagAdapter.check(position));
        tagAdapter.setCheckable(true);
        // Colors are read through getResources().getColor. The first pair styles checked tags and
        // the second pair unchecked ones.
        tagAdapter.setCheckBackgroundColor(getResources().getColor(R.color.theme));
        tagAdapter.setUncheckBackgroundColor(getResources().getColor(R.color.gray_f2));
        tagAdapter.setCheckTextColor(getResources().getColor(R.color.white));
        tagAdapter.setUncheckTextColor(getResources().getColor(R.color.black_33));
        flow.setAdapter(tagAdapter);

        List<Tag> tags = new ArrayList<>();
        tags.add(new Tag("小包（1-5人）"));
        tags.add(new Tag("中包（6-8人）"));
        tags.add(new Tag("大包（8-10人）"));
        tags.add(new Tag("中包（6-8人）"));
        // The tags are fixed strings built here, not values taken from the merchant detail.
        tagAdapter.setItems(tags);
    }

    private void initReservation() {
        rvReservation.setLayoutManager(new LinearLayoutManager(getContext()));
        reserveAdapter = new ReserveAdapter(getContext());
        // Every row opens the same dialog; the tapped position is not passed on.
        reserveAdapter.setOnItemClickListener((adapter, v, position) -> {
            showReserveDialog();
        });

        rvReservation.setAdapter(reserveAdapter);
        List<Reserve> reserves = new ArrayList<>();
        // Three default-constructed Reserve objects fill the list.
        for (int i = 0; i < 3; i++) {
            reserves.add(new Reserve());
        }
        reserveAdapter.setItems(reserves);
    }

    private void showReserveDialog() {
        ScheduledTimeDialog dialog = new ScheduledTimeDialog(getContext());
        dialog.setOnScheduleTimeSelectedListener(adapter -> {

        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more:
                break;
        }
    }

    @Override
    public void notifyMerchantDetail(MerchantDetail merchantDetail) {
        // Only the base class receives the detail; this panel's content stays as it was built at
        // init.
        super.notifyMerchantDetail(merchantDetail);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.include_merchant_reservation;
    }
}
