package com.tallarix.eepcshopmang.legacy.adapter;

import android.content.Context;

import com.tallarix.eepcshopmang.adapter.SellRecordAdapter;
import com.tallarix.eepcshopmang.model.Record;

import java.util.List;

/**
 * 记录列表(同 SellRecordAdapter)
 */
public class RecordAdapter extends SellRecordAdapter {

    public RecordAdapter(Context context, List<Record> items) {
        super(context, items);
    }
}
