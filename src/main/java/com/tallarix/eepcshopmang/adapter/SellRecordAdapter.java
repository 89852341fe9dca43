/*
 * Shows sale records, one Record per row in layout_adapter_sell_record. Each row holds the sold
 * amount together with its remark, the amount actually received and the time. Rows are recycled
 * through a ViewHolder tag, so view lookups happen only when a row is first inflated.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.Record;

import java.util.List;

public class SellRecordAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context context;
    private List<Record> mActionItems;
    private int mPosition;
    /**
     * Reset at the start of each getView call and used only within it.
     */
    private SellRecordAdapter.ViewHolder holder;

    private static class ViewHolder {
        private TextView record_money;
        private TextView record_remark;
        private TextView record_time;
    }

    public SellRecordAdapter(Context context, List<Record> items) {
        this.context = context;
        this.mActionItems = items;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mActionItems == null ? 0 : mActionItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mActionItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_adapter_sell_record, null);
            holder = new ViewHolder();
            // The holder field names differ from the layout ids: record_money is bound to
            // record_amount and record_remark is bound to record_ac_amount.
            holder.record_money = (TextView) convertView.findViewById(R.id.record_amount);
            holder.record_remark = (TextView) convertView.findViewById(R.id.record_ac_amount);
            holder.record_time = (TextView) convertView.findViewById(R.id.record_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        mActionItems.get(position).getNum();

        // The amount and the remark share one TextView split by a newline, so num 100 with remark
        // "fee" shows "100" above "fee". getNum must not return null because toString is called on
        // it.
        holder.record_money.setText(mActionItems.get(position).getNum().toString() + "\n" + mActionItems.get(position).getRemark());

        // The received amount goes into the view bound to record_ac_amount, and getReal_receive
        // must be non-null for toString.
        holder.record_remark.setText(mActionItems.get(position).getReal_receive().toString());

        // getAdd_time must also return a non-null value, because toString is called on it.
        holder.record_time.setText(mActionItems.get(position).getAdd_time().toString());
        return convertView;
    }
}
