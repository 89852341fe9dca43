/*
 * Bottom sheet that offers today's remaining arrival times as a four-column grid of buttons.
 * initTime builds the slots from the current time when the view is created, preselects the first
 * one and lets a tap move the check. The OK button closes the dialog and passes the checked Button
 * to OnArrivalTimeSelectedListener, or shows a prompt if nothing is checked.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.app.AppDialog;
import androidx.ui.core.app.AppToast;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.ButtonAdapter;
import com.tallarix.eepcshopmang.model.Button;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ArrivalTimeDialog extends AppDialog {
    private ShapeButton sbtOk;
    private TextView tvTitle;
    private ImageView ivClose;
    private RecyclerView rvContent;
    private ButtonAdapter adapter;
    private OnArrivalTimeSelectedListener onArrivalTimeSelectedListener;

    public ArrivalTimeDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_arrival_time;
    }

    @Override
    public int getLayoutWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @StyleRes
    @Override
    public int getWindowAnimationResId() {
        return WINDOW_ANIM_BOTTOM;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void onViewCreated(View view) {
        initView();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        ivClose = findViewById(R.id.iv_close);
        rvContent = findViewById(R.id.rv_content);
        sbtOk = findViewById(R.id.sbt_ok);
        addClick(sbtOk, ivClose);
        initTime();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.sbt_ok) {
            // When getCheckItem returns null, the dialog stays open and only a prompt toast is
            // shown.
            Button button = adapter.getCheckItem();
            if (button == null) {
                AppToast.show(getContext(), "请选择到店时间");
            } else {
                dismiss();
                if (onArrivalTimeSelectedListener != null) {
                    onArrivalTimeSelectedListener.onArrivalTimeSelected(button);
                }
            }
        } else if (id == R.id.iv_close) {
            dismiss();
        }
    }

    private void initTime() {
        adapter = new ButtonAdapter(getContext());
        adapter.setItemView(5);
        // A tap only moves the check; the choice is taken when OK is pressed.
        adapter.setOnItemClickListener((recyclerAdapter, view, position) -> adapter.check(position));
        rvContent.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvContent.setAdapter(adapter);
        Calendar calendar = Calendar.getInstance();
        // Day of the month at the start, used to stop the loop once the added minutes roll into
        // the next day.
        int day = calendar.get(Calendar.DATE);
        // Pads to two digits, so 9 hours and 5 minutes become "09:05".
        DecimalFormat decimalFormat = new DecimalFormat("00");
        List<Button> buttonList = new ArrayList<>();
        // Half-hour slots from now until the end of today
        while (true) {
            // Slots keep the current minute offset rather than snapping to :00 or :30. For
            // example, at 22:47 the loop yields 23:17 and 23:47, and then 00:17 changes the day
            // and ends it.
            calendar.add(Calendar.MINUTE, 30);
            int currentDay = calendar.get(Calendar.DATE);
            if (currentDay != day) {
                break;
            }
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            String formattedHour = decimalFormat.format(hour);
            String formattedMinute = decimalFormat.format(minute);
            Button button = new Button(formattedHour + ":" + formattedMinute);
            buttonList.add(button);
        }
        // From 23:30 onward the first step already crosses midnight, so the list stays empty and
        // no slot is preselected.
        if (Size.of(buttonList) > 0) {
            // The check is set on the model before setItems, so the first slot appears selected
            // without a tap.
            buttonList.get(0).setCheck(true);
        }
        adapter.setItems(buttonList);
    }

    public interface OnArrivalTimeSelectedListener {
        void onArrivalTimeSelected(Button button);
    }

    public void setOnArrivalTimeSelectedListener(OnArrivalTimeSelectedListener onArrivalTimeSelectedListener) {
        this.onArrivalTimeSelectedListener = onArrivalTimeSelectedListener;
    }
}
