package androidx.ui.core.picker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.ui.core.R;

/**
 * A DatePicker with 年/月/日 tabs that choose what is picked: a year ("2020"), a month
 * ("2020-07") or a day ("2020-07-27"). It opens on 年.
 */
public class DateSwitchPicker extends DatePicker {

    private static final String[] PATTERNS = {"yyyy", "yyyy-MM", "yyyy-MM-dd"};

    private final TextView[] tabs = new TextView[3];
    private OnDateSwitchPickerConfirmListener onDateSwitchPickerConfirmListener;

    public DateSwitchPicker(Context context) {
        super(context);
        findViewById(R.id.ui_core_switch).setVisibility(View.VISIBLE);
        tabs[0] = findViewById(R.id.ui_core_year);
        tabs[1] = findViewById(R.id.ui_core_month);
        tabs[2] = findViewById(R.id.ui_core_day);
        for (int i = 0; i < tabs.length; i++) {
            final int wheel = i;
            tabs[i].setOnClickListener(v -> switchTo(wheel));
        }
        switchTo(0);
    }

    public interface OnDateSwitchPickerConfirmListener {
        /**
         * @param date "2020", "2020-07" or "2020-07-27", by the tab chosen
         */
        void onDateSwitchPickerConfirm(DateSwitchPicker picker, String date);
    }

    /**
     * Shows the wheels up to the given one: 0 year, 1 month, 2 day.
     */
    private void switchTo(int wheel) {
        lastWheel = wheel;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == wheel ? Color.parseColor("#2A79FF") : Color.parseColor("#333333"));
        }
        updateVisibility();
    }

    public void setOnDateSwitchPickerConfirmListener(OnDateSwitchPickerConfirmListener onDateSwitchPickerConfirmListener) {
        this.onDateSwitchPickerConfirmListener = onDateSwitchPickerConfirmListener;
    }

    @Override
    void onConfirm() {
        if (onDateSwitchPickerConfirmListener != null) {
            onDateSwitchPickerConfirmListener.onDateSwitchPickerConfirm(this, getSelectedFormatDate(PATTERNS[lastWheel]));
        } else {
            dismiss();
        }
    }
}
