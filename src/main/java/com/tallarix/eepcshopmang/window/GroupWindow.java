/*
 * Shows groups in a three-column grid, checking the one whose id matches a given id. A tap closes
 * the popup and reports the tapped position and group to the listener, if one is set.
 */
package com.tallarix.eepcshopmang.window;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.app.AppPopupWindow;
import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.Size;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.GroupAdapter;
import com.tallarix.eepcshopmang.model.Group;

import java.util.List;

public class GroupWindow extends AppPopupWindow implements RecyclerAdapter.OnItemClickListener<Group> {
    private RecyclerView rvGroup;
    private GroupAdapter adapter;
    private OnGroupItemSelectedListener onGroupItemSelectedListener;
    private String selectedId = "";

    public GroupWindow(Context context) {
        super(context);
    }

    @Override
    protected void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        rvGroup = findViewById(R.id.rv_group);
        initGroup();
    }

    private void initGroup() {
        rvGroup.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new GroupAdapter(getContext());
        adapter.setOnItemClickListener(this);
        rvGroup.setAdapter(adapter);
    }

    /**
     * Each group's id is compared as text, so an id of "5" checks a group whose id is 5. Every
     * other group is unchecked explicitly, which clears checks left on the same list objects from
     * an earlier window.
     */
    public void setItems(List<Group> items, String id) {
        final String selectedId = Text.from(id);
        for (int index = 0; index < Size.of(items); index++) {
            Group group = items.get(index);
            if (selectedId.equals(group.getId() + "")) {
                group.setCheck(true);
            } else {
                group.setCheck(false);
            }
        }
        adapter.setItems(items);
    }

    @Override
    public void onItemClick(RecyclerAdapter<Group> adapter, View view, int position) {
        // The popup closes before the listener runs, and the listener gets the group taken from
        // the tapped adapter position.
        dismiss();
        if (onGroupItemSelectedListener != null) {
            onGroupItemSelectedListener.onGroupItemSelected(position, adapter.getItem(position));
        }
    }

    public void setOnGroupItemSelectedListener(OnGroupItemSelectedListener onGroupItemSelectedListener) {
        this.onGroupItemSelectedListener = onGroupItemSelectedListener;
    }

    public interface OnGroupItemSelectedListener {
        void onGroupItemSelected(int position, Group group);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.window_group;
    }
}
