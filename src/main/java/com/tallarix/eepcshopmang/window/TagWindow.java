/*
 * Popup laying out checkable tags in a Flow container. setSelected and setItems(String[]) decide
 * which tag starts checked. A tap dismisses the popup, checks the tag and reports both this window
 * and the Tag, so one listener can serve several windows.
 */
package com.tallarix.eepcshopmang.window;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.ui.core.app.AppPopupWindow;
import androidx.ui.core.flow.Flow;
import androidx.ui.core.flow.FlowAdapter;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.TagAdapter;
import com.tallarix.eepcshopmang.model.Tag;

import java.util.ArrayList;
import java.util.List;

public class TagWindow extends AppPopupWindow implements FlowAdapter.OnItemClickListener<Tag> {

    private Flow flow;
    private TagAdapter adapter;
    private OnTagWindowItemClickListener onTagWindowItemClickListener;
    private String selected;

    public TagWindow(Context context) {
        super(context);
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        flow = findViewById(R.id.flow);
        adapter = new TagAdapter(getContext());
        // Checkable mode is switched on so that check(position) in onItemClick has a visible
        // effect.
        adapter.setCheckable(true);
        flow.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    /**
     * Tag ids are the index as a string. The first tag is checked when selected is empty;
     * otherwise only tags whose text equals selected are checked.
     */
    public void setItems(String[] items) {
        List<Tag> list = new ArrayList<Tag>();
        for (int i = 0; i < items.length; i++) {
            Tag item = new Tag("" + i, items[i]);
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
     * Uses the caller's tags as given, without applying selected.
     */
    public void setItems(List<Tag> list) {
        adapter.setItems(list);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.window_tag;
    }

    @Override
    public void onItemClick(FlowAdapter<Tag> adapter, View itemView, int position) {
        // The popup is dismissed before the check, so the new state shows the next time it opens.
        dismiss();
        this.adapter.check(position);
        if (onTagWindowItemClickListener != null) {
            // Passes this window so the receiver can tell which TagWindow fired.
            onTagWindowItemClickListener.onTagWindowItemClick(this, adapter.getItem(position));
        }
    }

    public void setOnTagWindowItemClickListener(OnTagWindowItemClickListener onTagWindowItemClickListener) {
        this.onTagWindowItemClickListener = onTagWindowItemClickListener;
    }

    public interface OnTagWindowItemClickListener {
        void onTagWindowItemClick(TagWindow window, Tag tag);
    }
}
