/*
 * Order-submission screen for a room booking. The room type passed to start decides how the
 * arrival field is labelled and which picker opens when that field is tapped. A collapsible radio
 * group picks one to four rooms, and each pick rebuilds the guest list with that many new Guest
 * entries. The dialogs are created on first use and kept in fields for reuse. The arrival and
 * period pickers both write their choice back into the same value TextView.
 */
package com.tallarix.eepcshopmang.hotel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.GuestAdapter;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.dialog.ArrivalTimeDialog;
import com.tallarix.eepcshopmang.dialog.ChargeDetailsDialog;
import com.tallarix.eepcshopmang.dialog.CheckInPeriodDialog;
import com.tallarix.eepcshopmang.model.Guest;
import com.tallarix.eepcshopmang.type.RoomType;

import java.util.ArrayList;
import java.util.List;

public class SubmitOrderAty extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private TextView tvDate;
    private TextView tvType;
    private CheckedTextView ctvRoomNum;
    private RecyclerView rvGuest;
    private TextView tvTvArriveTimeLabel;
    private TextView tvArriveTimeValue;
    private TextView tvDiscount;
    private TextView tvCoupon;
    private TextView tvInvoice;
    private TextView tvNotice;
    private CheckedTextView ctvDetail;
    private ShapeButton btnPay;

    private RadioGroup groupRoomNum;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;
    private EditText etPhone;
    private EditText etId;

    private RoomType roomType;
    private GuestAdapter guestAdapter;
    private ArrivalTimeDialog arrivalTimeDialog;
    private CheckInPeriodDialog checkInPeriodDialog;
    private ChargeDetailsDialog chargeDetailsDialog;

    /**
     * The room type travels under the "roomType" extra key, which onInitViews reads back with
     * getSerializableExtra, so both sides must use the same key.
     */
    public static void start(Context context, RoomType roomType) {
        Intent starter = new Intent(context, SubmitOrderAty.class);
        starter.putExtra("roomType", roomType);
        context.startActivity(starter);
    }

    @Override
    public void onInitViews() {
        tvDate = findViewById(R.id.tv_date);
        tvType = findViewById(R.id.tv_type);
        ctvRoomNum = findViewById(R.id.ctv_room_num);
        rvGuest = findViewById(R.id.rv_guest);
        tvTvArriveTimeLabel = findViewById(R.id.tv_tv_arrive_time_label);
        tvArriveTimeValue = findViewById(R.id.tv_arrive_time_value);
        tvDiscount = findViewById(R.id.tv_discount);
        tvCoupon = findViewById(R.id.tv_coupon);
        tvInvoice = findViewById(R.id.tv_invoice);
        tvNotice = findViewById(R.id.tv_notice);
        ctvDetail = findViewById(R.id.ctv_detail);
        btnPay = findViewById(R.id.btn_pay);
        groupRoomNum = findViewById(R.id.group_room_num);
        rb1 = findViewById(R.id.rb_1);
        rb2 = findViewById(R.id.rb_2);
        rb3 = findViewById(R.id.rb_3);
        rb4 = findViewById(R.id.rb_4);
        etPhone = findViewById(R.id.et_phone);
        etId = findViewById(R.id.et_id);

        // Taps on these views are routed to onClick below, which switches on the view id.
        addClick(ctvRoomNum, tvArriveTimeValue, tvDiscount, tvCoupon, ctvDetail, btnPay);

        groupRoomNum.setOnCheckedChangeListener(this);

        // If the extra is missing this yields null, which matches neither branch, so the label and
        // value keep whatever the layout defines.
        roomType = (RoomType) getIntent().getSerializableExtra("roomType");
        if (roomType == RoomType.COMMON) {
            tvTvArriveTimeLabel.setText("预计到店");
            tvArriveTimeValue.setText("14:00（房间将整晚保留）");
        }
        if (roomType == RoomType.HOURLY) {
            tvTvArriveTimeLabel.setText("入住时段");
            tvArriveTimeValue.setText("14:00 ~ 17:00");
        }
        // The screen starts with one guest row, matching a single room before any count is chosen.
        buildGuest(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("提交订单");
        initView();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ctv_room_num:
                // The checked state doubles as the expanded flag: checked shows the room-count
                // group and unchecked hides it, so a second tap collapses it again.
                ctvRoomNum.setChecked(!ctvRoomNum.isChecked());
                groupRoomNum.setVisibility(ctvRoomNum.isChecked() ? View.VISIBLE : View.GONE);
                break;
            case R.id.tv_arrive_time_value:
                // Only COMMON and HOURLY open a picker; any other type, or a null type, leaves the
                // tap with no effect.
                if (roomType == RoomType.COMMON) {
                    showArrivalTime();
                }
                if (roomType == RoomType.HOURLY) {
                    showCheckInPeriodDialog();
                }
                break;
            case R.id.ctv_detail:
                showChargeDetail();
                break;
        }
    }

    private void showArrivalTime() {
        // The dialog is created once and kept, so later taps reopen the same instance.
        if (arrivalTimeDialog == null) {
            arrivalTimeDialog = new ArrivalTimeDialog(getContext());
        }
        // The listener is set again on every show, replacing the previous one. The chosen name
        // gets the same whole-night suffix used in the COMMON default text.
        arrivalTimeDialog.setOnArrivalTimeSelectedListener(item -> {
            tvArriveTimeValue.setText(item.getName() + "(房间将整晚保留)");
        });
        arrivalTimeDialog.show();
    }

    private void showCheckInPeriodDialog() {
        if (checkInPeriodDialog == null) {
            checkInPeriodDialog = new CheckInPeriodDialog(getContext());
        }
        // Hourly periods are shown as the bare item name, with no suffix, matching the HOURLY
        // default format.
        checkInPeriodDialog.setOnCheckInPeriodSelectedListener(item -> {
            tvArriveTimeValue.setText(item.getName());
        });
        checkInPeriodDialog.show();
    }

    private void showChargeDetail() {
        if (chargeDetailsDialog == null) {
            chargeDetailsDialog = new ChargeDetailsDialog(getContext());
        }
        chargeDetailsDialog.show();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        // count starts at 1, so an id outside the four buttons rebuilds a single guest row and
        // leaves the room label unchanged.
        int count = 1;
        switch (checkId) {
            case R.id.rb_1:
                ctvRoomNum.setText("1间");
                count = 1;
                break;
            case R.id.rb_2:
                ctvRoomNum.setText("2间");
                count = 2;
                break;
            case R.id.rb_3:
                ctvRoomNum.setText("3间");
                count = 3;
                break;
            case R.id.rb_4:
                ctvRoomNum.setText("4间");
                count = 4;
                break;
        }
        // Picking rb_3, for example, gives count 3, so three new Guest entries replace the list
        // and anything entered in earlier rows is dropped.
        buildGuest(count);
        // Unchecking here keeps ctvRoomNum's checked state in step with the group being hidden,
        // which the toggle in onClick relies on.
        ctvRoomNum.setChecked(false);
        groupRoomNum.setVisibility(View.GONE);
    }

    private void buildGuest(int count) {
        // Every call builds a new adapter and layout manager and attaches them, instead of
        // updating the existing adapter's items.
        guestAdapter = new GuestAdapter(getContext());
        rvGuest.setLayoutManager(new LinearLayoutManager(getContext()));
        rvGuest.setAdapter(guestAdapter);

        List<Guest> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new Guest());
        }
        guestAdapter.setItems(list);
    }

    private void initView() {
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_hotel_submit_order;
    }

}
