/*
 * Shows a room's details with a list of included services and a booking button. start puts the
 * room type and title into the intent. onInitViews reads them back, shows the hourly date row only
 * for hourly rooms and fills the service list. onCreate then uses the title for the action bar.
 * Booking passes the same room type on to the order screen.
 */
package com.tallarix.eepcshopmang.hotel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.LabelValueAdapter;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.LabelValue;
import com.tallarix.eepcshopmang.type.RoomType;

import java.util.ArrayList;
import java.util.List;

public class RoomAty extends BaseActivity {

    /**
     * roomType is stored as an extra and read back with getSerializableExtra and a cast in
     * onInitViews, so the key "roomType" must match in both places.
     */
    public static void start(Context context, RoomType roomType, String title) {
        Intent intent = new Intent(context, RoomAty.class);
        intent.putExtra("roomType", roomType);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    private TextView tvHourlyDate;
    private TextView tvArea;
    private TextView tvBathroom;
    private TextView tvWindow;
    private TextView tvPeople;
    private TextView tvBed;

    private TextView tvPackage;
    private RecyclerView rvService;
    private TextView tvNotice;
    private TextView tvDescription;

    private ShapeButton btnBook;

    private RoomType roomType;
    private String title;

    @Override
    public void onInitViews() {
        tvHourlyDate = findViewById(R.id.tv_hourly_date);
        tvArea = findViewById(R.id.tv_area);
        tvBathroom = findViewById(R.id.tv_bathroom);
        tvWindow = findViewById(R.id.tv_window);
        tvPeople = findViewById(R.id.tv_people);
        tvBed = findViewById(R.id.tv_bed);
        tvPackage = findViewById(R.id.tv_package);
        rvService = findViewById(R.id.rv_service);
        tvNotice = findViewById(R.id.tv_notice);
        tvDescription = findViewById(R.id.tv_description);
        btnBook = findViewById(R.id.btn_book);

        title = getIntent().getStringExtra("title");
        // If no roomType extra was given, this is null: the hourly date row is then hidden and
        // null is passed on to SubmitOrderAty.
        roomType = (RoomType) getIntent().getSerializableExtra("roomType");

        // GONE rather than INVISIBLE, so the row takes no space for rooms that are not hourly.
        tvHourlyDate.setVisibility(roomType == RoomType.HOURLY ? View.VISIBLE : View.GONE);

        addClick(btnBook);

        initService();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_book) {
            SubmitOrderAty.start(getContext(), roomType);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // title is read in onInitViews, so that must have run by this point; otherwise setTitle
        // receives null.
        setTitle(title);
    }

    private LabelValueAdapter serviceAdapter;

    /**
     * Four fixed rows without icons, built with the two-argument LabelValue constructor and shown
     * with the hotel-service item layout in a vertical list.
     */
    private void initService() {
        serviceAdapter = new LabelValueAdapter(getContext());
        serviceAdapter.setItemType(LabelValueAdapter.ITEM_HOTEL_SERVICE);
        rvService.setLayoutManager(new LinearLayoutManager(getContext()));
        rvService.setAdapter(serviceAdapter);

        List<LabelValue> services = new ArrayList<>();
        services.add(new LabelValue("入住服务", "付费停车 无早餐"));
        services.add(new LabelValue("通用设施", "Wi-Fi 有线网络 空调 暖气 热水壶 洗衣机"));
        services.add(new LabelValue("前台服务", "叫醒服务 24小时前台"));
        services.add(new LabelValue("洗浴服务", "热水淋浴 拖鞋 沐浴露 洗发水 牙具 毛巾"));
        serviceAdapter.setItems(services);
    }


    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_room;
    }
}
