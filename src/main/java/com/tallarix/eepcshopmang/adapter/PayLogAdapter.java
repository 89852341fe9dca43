/*
 * Binds a list of PayLog records to rows of layout_adapter_pay_log. Each record's type and status
 * codes are turned into fixed Chinese labels, and its time and amount are copied as given. When
 * the list passes back a recycled row, getView reads the ViewHolder stored in that row's tag. The
 * four TextViews are therefore looked up only when a row is first inflated.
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

public class PayLogAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context context;
    private List<PayLog> mActionItems;
    private int mPosition;
    /**
     * Reset at the start of every getView call and used only within that call.
     */
    private ViewHolder holder;

    private static class ViewHolder {
        private TextView pay_type;
        private TextView pay_status;
        private TextView pay_time;
        private TextView pay_num;
    }

    public PayLogAdapter(Context context, List<PayLog> items) {
        this.context = context;
        this.mActionItems = items;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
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
        // Only a brand-new row is inflated and has its views looked up. A recycled row already
        // carries its ViewHolder as its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_adapter_pay_log, null);
            holder = new ViewHolder();
            holder.pay_type = (TextView) convertView.findViewById(R.id.pay_type);
            holder.pay_status = (TextView) convertView.findViewById(R.id.pay_status);
            holder.pay_time = (TextView) convertView.findViewById(R.id.pay_time);
            holder.pay_num = (TextView) convertView.findViewById(R.id.pay_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Type code "1" shows the private bank card label and "2" and "3" show two payment service
        // names. Any other code, including an unknown one, falls through to the public bank card
        // label.
        if (mActionItems.get(position).getType().equals("1")) {
            holder.pay_type.setText("私户银行卡");
        } else if (mActionItems.get(position).getType().equals("2")) {
            holder.pay_type.setText("支付宝");
        } else if (mActionItems.get(position).getType().equals("3")) {
            holder.pay_type.setText("微信");
        } else  {
            holder.pay_type.setText("公户银行卡");
        }

        // Status "1" shows pending review and "2" shows approved. Every other value shows the
        // review-failed label, so an unexpected code reads as a failure.
        if (mActionItems.get(position).getStatus().equals("1")) {
            holder.pay_status.setText("(待审核)");
        } else if (mActionItems.get(position).getStatus().equals("2")) {
            holder.pay_status.setText("(审核成功)");
        }else{
            holder.pay_status.setText("(审核失败)");
        }
        // Time and amount are shown exactly as the record supplies them, with no formatting.
        holder.pay_time.setText(mActionItems.get(position).getAdd_time());
        holder.pay_num.setText(mActionItems.get(position).getNum());
        return convertView;
    }
}
