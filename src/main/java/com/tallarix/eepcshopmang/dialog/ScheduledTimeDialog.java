/*
 * Presents a bottom sheet for choosing an appointment time from a four-column grid of half-hour
 * slots, next to name, price, struck-through old price, date, discount and notice views. Tapping a
 * slot checks that position in ButtonAdapter. The OK button hands that adapter to
 * OnScheduleTimeSelectedListener, and the caller reads the selection from it. The dialog does not
 * close on OK, so it closes through the close icon or the caller.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.app.AppDialog;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.ButtonAdapter;
import com.tallarix.eepcshopmang.model.Button;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约时间选择弹出框
 */
public class ScheduledTimeDialog extends AppDialog {

    private ImageView ivClose;
    private TextView tvName, tvPrice, tvOldPrice;
    private TextView tvDate, tvDiscount;
    private RecyclerView rvTime;
    private TextView tvNotice;
    private ShapeButton sbtOk;
    private ButtonAdapter timeAdapter;
    private OnScheduleTimeSelectedListener listener;

    /**
     * 构造函数
     *
     * @param context Activity Context
     */
    public ScheduledTimeDialog(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_scheduled_time;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getWindowAnimationResId() {
        return WINDOW_ANIM_BOTTOM;
    }

    @Override
    public int getLayoutWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onViewCreated(View dialogView) {
        ivClose = findViewById(R.id.iv_close);
        tvName = findViewById(R.id.tv_name);
        tvPrice = findViewById(R.id.tv_price);
        tvOldPrice = findViewById(R.id.tv_old_price);
        tvDate = findViewById(R.id.tv_date);
        tvDiscount = findViewById(R.id.tv_discount);
        rvTime = findViewById(R.id.rv_time);
        tvNotice = findViewById(R.id.tv_notice);
        sbtOk = findViewById(R.id.sbt_ok);

        addClick(ivClose, sbtOk);

        // ORs in the strike-through flag so the old price keeps its existing paint flags.
        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        initTime();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.sbt_ok:
                // OK only notifies the listener; with no listener set, the tap does nothing.
                if (listener != null) {
                    listener.onScheduleTimeSelected(timeAdapter);
                }
                break;
        }
    }

    private void initTime() {
        // Four columns for ten slots gives rows of 4, 4 and 2.
        rvTime.setLayoutManager(new GridLayoutManager(getContext(), 4));
        timeAdapter = new ButtonAdapter(getContext());
        timeAdapter.setItemSpace(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_10));
        // Checked slots use the theme fill with white text, and unchecked ones use the gray_f2
        // fill with black_33 text.
        timeAdapter.setSolidCheckColor(getContext().getResources().getColor(R.color.theme));
        timeAdapter.setSolidUncheckColor(getContext().getResources().getColor(R.color.gray_f2));
        timeAdapter.setTextCheckColor(getContext().getResources().getColor(R.color.white));
        timeAdapter.setTextUncheckColor(getContext().getResources().getColor(R.color.black_33));
        // The lambda ignores its adapter parameter and checks the position through the timeAdapter
        // field.
        timeAdapter.setOnItemClickListener((adapter, view, position) -> timeAdapter.check(position));
        rvTime.setAdapter(timeAdapter);

        List<Button> list = new ArrayList<>();
        // Slots run every 30 minutes from 13:00 to 17:30, ten in all. The test i == 0 marks only
        // 13:00 as checked at the start.
        String[] arr = new String[]{"13:00", "13:30", "14:00", "14:30", "15:00", "15:30", "16:00", "16:30", "17:00", "17:30"};
        for (int i = 0; i < arr.length; i++) {
            list.add(new Button(arr[i], i == 0));
        }
        timeAdapter.setItems(list);
    }

    public void setOnScheduleTimeSelectedListener(OnScheduleTimeSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnScheduleTimeSelectedListener {

        void onScheduleTimeSelected(ButtonAdapter timeAdapter);
    }
}
