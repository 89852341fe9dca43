/*
 * Shareholder type list built from ten blank local records, with an "add" menu text that appends a
 * blank record on tap. Tapping a row opens ShareholderTypeDialog, whose confirm callback receives
 * two values and a third argument but changes nothing. request makes no call.
 */
package com.tallarix.eepcshopmang.member;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RecordAdapter;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.dialog.ShareholderTypeDialog;
import com.tallarix.eepcshopmang.model.Record;

import java.util.ArrayList;
import java.util.List;

public class TypeAty extends ListActivity {

    private RecordAdapter adapter;

    @Override
    public void onInitViews() {
        setSwipeRefreshLoading(R.id.refresh_loading);
        initAdapter();
    }

    @Override
    protected void request() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("股东类型");
        // Labels the menu entry that onMenuClick below answers by adding a row.
        setMenuIconText(0, "添加");
    }

    @Override
    public void onMenuClick(View v) {
        // Each menu tap appends one empty Record.
        adapter.addItem(new Record());
    }

    private void initAdapter() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecordAdapter(getContext());
        adapter.setItemType(RecordAdapter.ITEM_SHAREHOLDER_TYPE);
        setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Every row opens the same dialog; the tapped position is not passed on.
            showType(true);
        });

        // Ten empty Record objects serve as the initial rows shown by setItems.
        List<Record> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add(new Record());
        }
        adapter.setItems(list);
    }

    private void showType(boolean floor) {
        ShareholderTypeDialog dialog = new ShareholderTypeDialog(getContext());
        // The confirm listener body is empty, so confirming leaves the list as it was.
        dialog.setOnShareholderTypeConfirmListener((t1, t2, val) -> {

        });
        dialog.show();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_shareholder_type;
    }
}
