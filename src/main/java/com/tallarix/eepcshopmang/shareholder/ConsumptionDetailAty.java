package com.tallarix.eepcshopmang.shareholder;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.tallarix.eepcshopmang.adapter.RecordAdapter;

/**
 * 股东消费详情: the member consumption detail list, with the shareholder detail rows.
 */
public class ConsumptionDetailAty extends com.tallarix.eepcshopmang.member.ConsumptionDetailAty {

    public static void start(Context context, String title) {
        Intent intent = new Intent(context, ConsumptionDetailAty.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void setAdapter(RecyclerView.Adapter<?> adapter) {
        // The member list sets its own row type just before; the rows are bound after this.
        ((RecordAdapter) adapter).setItemType(RecordAdapter.ITEM_SHAREHOLDER_CONSUMPTION_DETAIL);
        super.setAdapter(adapter);
    }

}
