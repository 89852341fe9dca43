package androidx.ui.core.picker;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * One scrolling wheel of a picker, showing a list of labels. Built on the platform NumberPicker.
 */
public class WheelView extends NumberPicker {

    private final List<String> items = new ArrayList<>();
    private boolean cyclic = true;
    private String range;

    public WheelView(Context context) {
        super(context);
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Whether scrolling past the last label wraps round to the first.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        setWrapSelectorWheel(cyclic);
    }

    /**
     * The selected label, "" when the wheel is empty.
     */
    public String getCurrentItem() {
        return items.isEmpty() ? "" : items.get(getCurrentIndex());
    }

    /**
     * The zero-based index of the selected label.
     */
    public int getCurrentIndex() {
        return getValue() - getMinValue();
    }

    /**
     * Shows the labels; the selection moves to the first one.
     */
    void setItems(List<?> data) {
        range = null;
        items.clear();
        if (data != null) {
            for (Object item : data) {
                items.add(String.valueOf(item));
            }
        }
        show(0, 0);
    }

    /**
     * Shows the numbers from min to max, each followed by unit, and selects value.
     */
    void setRange(int min, int max, int value, String unit) {
        String range = min + "-" + max + unit;
        if (range.equals(this.range)) {
            setValue(value);
            return;
        }
        this.range = range;
        items.clear();
        for (int i = min; i <= max; i++) {
            items.add((i < 10 ? "0" + i : "" + i) + unit);
        }
        show(min, value);
    }

    /**
     * Selects the label at index, kept within the labels.
     */
    void setCurrentIndex(int index) {
        setValue(getMinValue() + Math.max(0, Math.min(index, items.size() - 1)));
    }

    private void show(int min, int value) {
        setDisplayedValues(null);
        setMinValue(min);
        setMaxValue(min + Math.max(items.size(), 1) - 1);
        setDisplayedValues(items.isEmpty() ? new String[]{""} : items.toArray(new String[0]));
        setValue(value);
        setWrapSelectorWheel(cyclic);
    }
}
