/*
 * Supplies the twelve keys of a phone-style numeric keypad, and every label is derived from the
 * position alone because there is no data list. Positions 0 to 8 show digits 1 to 9, position 10
 * shows 0, position 11 is a delete key and position 9 is a blank filler. Digit keys from 2 to 9
 * also get the usual letter groups on a second text line. A recycled key view is reused through
 * the ViewHolder stored in its tag.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallarix.eepcshopmang.R;

import java.util.List;

public class PayNumberAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context context;
    private List<Integer> mActionItems;
    private int mPosition;
    /**
     * Reset at the start of each getView call and used only within it.
     */
    private PayNumberAdapter.ViewHolder holder;

    private static class ViewHolder {
        private TextView show_text;
        private TextView show_zm;
        private LinearLayout show_linear;
    }

    public PayNumberAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Fixed at twelve keys, and getView handles each position from 0 through 11.
        return 12;
    }

    @Override
    public Object getItem(int position) {
        // The item is the position itself. A click handler therefore maps it to a key: 0 to 8 mean
        // digits 1 to 9, 10 means 0 and 11 means delete.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_adapter_paypwd, null);
            holder = new ViewHolder();
            holder.show_text = (TextView) convertView.findViewById(R.id.show_text);
            holder.show_linear = (LinearLayout) convertView.findViewById(R.id.show_linear);
            holder.show_zm = (TextView) convertView.findViewById(R.id.show_zm);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Position 9 gets a transparent background and no letter line, so it reads as an empty
        // cell.
        if (position == 9) {
            holder.show_linear.setBackground(context.getResources().getDrawable(R.color.transparent));
            holder.show_zm.setVisibility(View.GONE);
        } else if (position == 10) {
            holder.show_text.setText("0");
            holder.show_zm.setVisibility(View.GONE);
        } else if (position == 11) {
            holder.show_linear.setBackground(context.getResources().getDrawable(R.color.transparent));
            holder.show_text.setText("删除");
            holder.show_zm.setVisibility(View.GONE);
        } else {
            // Digit keys show position plus one, so position 5 shows "6". The switch then adds the
            // matching letters, and position 5 gets "MNO".
            holder.show_text.setText((position + 1) + "");
            switch (position) {
                case 1:
                    holder.show_zm.setText("ABC");
                    break;
                case 2:
                    holder.show_zm.setText("DEF");
                    break;
                case 3:
                    holder.show_zm.setText("GHI");
                    break;
                case 4:
                    holder.show_zm.setText("JKL");
                    break;
                case 5:
                    holder.show_zm.setText("MNO");
                    break;
                case 6:
                    holder.show_zm.setText("PQRS");
                    break;
                case 7:
                    holder.show_zm.setText("TUV");
                    break;
                case 8:
                    holder.show_zm.setText("WXYZ");
                    break;
                // Position 0, the key for 1, has no letter group and leaves the letter line as
                // inflated.
                default:
                    break;
            }
        }
        return convertView;
    }
}
