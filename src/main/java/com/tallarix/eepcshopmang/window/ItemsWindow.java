/*
 * Popup showing a single-column list of checkable items. A tap checks the row, dismisses the
 * popup, then reports the tapped Item to the listener. setItems(String[]) builds the items from
 * plain text and pre-checks one of them using the selected value.
 */
package com.tallarix.eepcshopmang.window;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.app.AppPopupWindow;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.ItemAdapter;
import com.tallarix.eepcshopmang.model.Item;

import java.util.ArrayList;
import java.util.List;

public class ItemsWindow extends AppPopupWindow {

    private RecyclerView rv_content;
    private ItemAdapter adapter;
    private String selected;
    private OnItemWindowClickListener listener;

    public ItemsWindow(Context context) {
        super(context);
    }

    @Override
    public void onViewCreated(View view) {
        rv_content = view.findViewById(R.id.rv_content);
        rv_content.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ItemAdapter(getContext());
        // Inside the lambda, adapter is the clicked adapter parameter, while this.adapter is the
        // field; both refer to the list shown here.
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            this.adapter.check(position);
            dismiss();
            if (listener != null) {
                listener.onItemWindowClick(adapter.getItem(position));
            }
        });
        rv_content.setAdapter(adapter);

    }

    /**
     * Must be called before setItems(String[]) to take effect, because the check state is only
     * computed there.
     */
    public void setSelected(String selected) {
        this.selected = selected;
    }

    public void setItems(String[] items) {
        List<Item> list = new ArrayList<Item>();
        for (int i = 0; i < items.length; i++) {
            // Each item's id is its index as a string, for example "0", "1".
            Item item = new Item("" + i, items[i]);
            // With no selection the first row is checked. Otherwise each row whose text equals
            // selected is checked, so a value matching no entry leaves none checked.
            if (TextUtils.isEmpty(selected)) {
                item.setCheck(i == 0);
            } else {
                item.setCheck(selected.equals(items[i]));
            }
            list.add(item);
        }
        adapter.setItems(list);
    }

    /**
     * Passes the list through unchanged; check states are whatever the caller set.
     */
    public void setItems(List<Item> list) {
        adapter.setItems(list);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.window_item;
    }

    public void setOnItemWindowClickListener(OnItemWindowClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemWindowClickListener {
        void onItemWindowClick(Item item);
    }
}
