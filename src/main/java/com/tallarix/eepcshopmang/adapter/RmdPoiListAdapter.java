/*
 * Lists RmbProfit records, one row each, using the same row layout as ProfitLogAdapter,
 * layout_adapter_prfot_log. Each row shows the record's add_time and its money value with a
 * leading plus sign. getView inflates only when no recycled view is given and otherwise reads the
 * cached ViewHolder from the view's tag.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.RmbProfit;

import java.util.List;

public class RmdPoiListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context context;
    private List<RmbProfit> mActionItems;
    private int mPosition;
    /**
     * Reset at the start of each getView call and used only within it.
     */
    private RmdPoiListAdapter.ViewHolder holder;

    private static class ViewHolder {
        private TextView pay_time;
        private TextView pay_num;
    }

    public RmdPoiListAdapter(Context context, List<RmbProfit> items) {
        this.context = context;
        this.mActionItems = items;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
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
            convertView = View.inflate(context, R.layout.layout_adapter_prfot_log, null);
            holder = new ViewHolder();
            holder.pay_time = (TextView) convertView.findViewById(R.id.pay_time);
            holder.pay_num = (TextView) convertView.findViewById(R.id.pay_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.pay_time.setText(mActionItems.get(position).getAdd_time());
        // The sign is added by string concatenation, so a money value of 12.5 shows as "+12.5". A
        // value that already carries its own sign would show both signs.
        holder.pay_num.setText("+" + mActionItems.get(position).getMoney());
        return convertView;
    }
}
