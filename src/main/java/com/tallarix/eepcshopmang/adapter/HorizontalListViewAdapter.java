/*
 * Lists Resou entries as rows that show their names, using layout_adapter_resou. A row is inflated
 * only when ListView has none to recycle. Otherwise the ViewHolder saved in the tag is reused and
 * only the text is rebound.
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
import com.tallarix.eepcshopmang.model.Resou;

import java.util.List;

public class HorizontalListViewAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private List<Resou> mActionItems;
    private HorizontalListViewAdapter.ViewHolder holder;
    private int type;
    private int mPosition;


    public HorizontalListViewAdapter(Context context, List<Resou> mActionItems) {
        this.context = context;
        this.mActionItems = mActionItems;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setTypeClick(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list means zero rows.
        return (mActionItems == null) ? 0 : mActionItems.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside the list throws, as List.get does.
        return mActionItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Cleared first so that a holder from the previous row is never used.
        holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_adapter_resou, null);
            holder = new HorizontalListViewAdapter.ViewHolder();
            holder.categroy_name = (TextView) convertView.findViewById(R.id.resou);
            holder.show_linear = (LinearLayout) convertView.findViewById(R.id.show_linear);
            convertView.setTag(holder);
        } else {
            holder = (HorizontalListViewAdapter.ViewHolder) convertView.getTag();
        }

        // Only the name changes per item; the rest of the row comes from the layout.
        holder.categroy_name.setText(mActionItems.get(position).getName());


        return convertView;
    }

    private static class ViewHolder {
        private TextView categroy_name;
        private LinearLayout show_linear;
    }
}
