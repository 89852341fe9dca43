package androidx.ui.core.picker;

import android.content.Context;
import android.widget.TextView;

import androidx.ui.core.R;

import java.util.List;

/**
 * A bottom picker of one or more label wheels. The current wheel is the one last scrolled, the
 * first until then.
 */
public class WheelPicker extends Picker {

    private final WheelView[] wheels;
    private int current;
    private OnWheelPickerConfirmListener onWheelPickerConfirmListener;

    public WheelPicker(Context context, int wheelCount) {
        super(context);
        wheels = new WheelView[wheelCount];
        for (int i = 0; i < wheelCount; i++) {
            final int index = i;
            wheels[i] = addWheel();
            wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> current = index);
        }
    }

    public interface OnWheelPickerConfirmListener {
        void onWheelPickerConfirm(WheelPicker picker);
    }

    @Override
    public void setTitle(CharSequence title) {
        ((TextView) findViewById(R.id.ui_core_title)).setText(title);
    }

    /**
     * Shows the items' texts on the wheel and selects the first.
     */
    public void setWheelsDataSource(int wheel, List<?> data) {
        wheels[wheel].setItems(data);
    }

    /**
     * Selects the zero-based position on the wheel.
     */
    public void setWheelsPosition(int wheel, int position) {
        wheels[wheel].setCurrentIndex(position);
    }

    public WheelView getWheel(int index) {
        return wheels[index];
    }

    public WheelView getCurrentWheel() {
        return wheels[current];
    }

    /**
     * The zero-based selected position of the current wheel.
     */
    public int getCurrentIndex() {
        return getCurrentWheel().getCurrentIndex();
    }

    /**
     * The selected label of the current wheel when current is true, else the selected labels of
     * all wheels joined by spaces.
     */
    public String getSelected(boolean current) {
        if (current) {
            return getCurrentWheel().getCurrentItem();
        }
        StringBuilder selected = new StringBuilder();
        for (int i = 0; i < wheels.length; i++) {
            selected.append(i == 0 ? "" : " ").append(wheels[i].getCurrentItem());
        }
        return selected.toString();
    }

    public void setOnWheelPickerConfirmListener(OnWheelPickerConfirmListener onWheelPickerConfirmListener) {
        this.onWheelPickerConfirmListener = onWheelPickerConfirmListener;
    }

    @Override
    void onConfirm() {
        if (onWheelPickerConfirmListener != null) {
            onWheelPickerConfirmListener.onWheelPickerConfirm(this);
        } else {
            dismiss();
        }
    }
}
