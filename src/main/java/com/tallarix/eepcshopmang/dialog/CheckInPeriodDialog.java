/*
 * Offers the remaining one-hour check-in slots of the current day as a single-choice list in a
 * bottom sheet and reports the chosen slot to a listener. onViewCreated binds the views and calls
 * initTime, which builds a RadioTextAdapter in radio mode and fills it with consecutive slots
 * starting at the current half hour. Confirming with nothing checked shows a toast and keeps the
 * dialog open; otherwise the dialog closes and the checked RadioText is passed on.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.app.AppDialog;
import androidx.ui.core.app.AppToast;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RadioTextAdapter;
import com.tallarix.eepcshopmang.model.RadioText;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 入住时段
 */
public class CheckInPeriodDialog extends AppDialog {

    private TextView tvTitle; //标题
    private ImageView ivClose; //关闭
    private RecyclerView rvContent; //内容布局
    private ShapeButton sbtOk; //确定

    /**
     * Created in initTime, so onClick relies on onViewCreated having run first.
     */
    private RadioTextAdapter adapter;

    private OnCheckInPeriodSelectedListener onCheckInPeriodSelectedListener;

    public CheckInPeriodDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_check_in_period;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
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
    public int getWindowAnimationResId() {
        return WINDOW_ANIM_BOTTOM;
    }

    @Override
    public void onViewCreated(View view) {
        tvTitle = findViewById(R.id.tv_title);
        ivClose = findViewById(R.id.iv_close);
        rvContent = findViewById(R.id.rv_content);
        sbtOk = findViewById(R.id.sbt_ok);

        addClick(sbtOk, ivClose);

        initTime();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;

            case R.id.sbt_ok:
                RadioText checkItem = adapter.getCheckItem();
                if (checkItem == null) {
                    AppToast.show(getContext(), "请选择入住时间");
                } else {
                    dismiss();
                    if (onCheckInPeriodSelectedListener != null) {
                        onCheckInPeriodSelectedListener.onCheckInPeriodSelected(checkItem);
                    }
                }
                break;
        }
    }

    private void initTime() {
        adapter = new RadioTextAdapter(getContext());
        adapter.setViewType(RadioTextAdapter.ITEM_RADIO);
        // Clicking a row checks it through the adapter, and that row is what getCheckItem returns
        // on confirm.
        adapter.setOnItemClickListener((apt, view, position) -> adapter.check(position));
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        rvContent.setAdapter(adapter);

        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        // 计算出适合半小时的时间,比如没过半时更改00分,超过半时更改30分
        int minute = calendar.get(Calendar.MINUTE); //当前分钟
        // Rounds down to the half hour: 14:12 becomes 14:00 and 14:47 becomes 14:30; at exactly 30
        // neither branch runs and the minute stays 30.
        if (minute < 30) {
            calendar.set(Calendar.MINUTE, 0);
        }
        if (minute > 30) {
            calendar.set(Calendar.MINUTE, 30);
        }

        DecimalFormat decimalFormat = new DecimalFormat("00");
        List<RadioText> times = new ArrayList<>();
        // index starts at -1 so the pre-increment numbers the slots 0, 1, 2 and so on; the loop
        // ends only through the day check below.
        for (int index = -1; ; ) {
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            // A slot ends one hour after it starts, and the calendar stays at that end, which
            // becomes the next slot's start.
            calendar.add(Calendar.HOUR, 1);

            //跨天后停止
            if (calendar.get(Calendar.DAY_OF_MONTH) != currentDay) {
                break;
            }

            int endHour = calendar.get(Calendar.HOUR_OF_DAY);
            int endMinute = calendar.get(Calendar.MINUTE);
            StringBuffer buffer = new StringBuffer();
            buffer.append(decimalFormat.format(hour) + ":" + decimalFormat.format(minute))
                    .append(" ~ " + decimalFormat.format(endHour) + ":" + decimalFormat.format(endMinute));
            times.add(new RadioText(++index, buffer.toString()));
        }

        //只有第一个条目默认选择
        if (Size.of(times) > 0) {
            times.get(0).setChecked(true);
        }
        adapter.setItems(times);
    }

    //region OnCheckInPeriodSelectedListener

    public interface OnCheckInPeriodSelectedListener {

        void onCheckInPeriodSelected(RadioText item);
    }

    public void setOnCheckInPeriodSelectedListener(OnCheckInPeriodSelectedListener onCheckInPeriodSelectedListener) {
        this.onCheckInPeriodSelectedListener = onCheckInPeriodSelectedListener;
    }

    //endregion OnCheckInPeriodSelectedListener

}
