/*
 * Shows PayLog records as profit rows in layout_adapter_prfot_log, each showing only the record's
 * add_time and its profit value. getView reuses the ViewHolder kept in a recycled row's tag and
 * inflates a new row only when none is passed in. A null list gives zero rows.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.PayLog;

import java.util.List;

public class ProfitLogAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context context;
    private List<PayLog> mActionItems;
    private int mPosition;
    /**
     * Reset at the start of each getView call and used only within it.
     */
    private ProfitLogAdapter.ViewHolder holder;

    private static class ViewHolder {
        private TextView pay_time;
        private TextView pay_num;
    }

    public ProfitLogAdapter(Context context, List<PayLog> items) {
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
        // A new row is inflated and its views looked up only when the list has no recycled view to
        // offer.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_adapter_prfot_log, null);
            holder = new ViewHolder();
            holder.pay_time = (TextView) convertView.findViewById(R.id.pay_time);
            holder.pay_num = (TextView) convertView.findViewById(R.id.pay_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.pay_time.setText(mActionItems.get(position).getAdd_time());
        // The amount shown is getProfit rather than getNum, even though PayLogAdapter takes the
        // same PayLog type.
        holder.pay_num.setText(mActionItems.get(position).getProfit());
        return convertView;
    }
}
