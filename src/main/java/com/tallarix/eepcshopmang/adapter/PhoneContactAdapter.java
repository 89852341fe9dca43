/*
 * Fills a list with one row per ConcactUser in layout_adapter_contact, showing only the name that
 * getName returns. getView inflates a row and caches its TextView in a ViewHolder tag only when no
 * recycled view is passed in. Otherwise it reads the tag back, so each row view is looked up once.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.ConcactUser;

import java.util.LinkedList;
import java.util.List;

public class PhoneContactAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private LinkedList<View> mViewCache = null;
    private Context context;
    private List<ConcactUser> mActionItems;
    private int width;
    /**
     * Reset at the start of each getView call and valid only within it.
     */
    private PhoneContactAdapter.ViewHolder holder;

    private static class ViewHolder {
        private TextView cantact_name;
    }

    public PhoneContactAdapter(Context context, List<ConcactUser> items) {
        this.context = context;
        this.mActionItems = items;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty and shows no rows.
        return mActionItems == null ? 0 : mActionItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mActionItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_adapter_contact, null);
            holder = new ViewHolder();
            holder.cantact_name = (TextView) convertView.findViewById(R.id.cantact_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every call rewrites the name, so a recycled row never keeps the previous contact's text.
        holder.cantact_name.setText(mActionItems.get(position).getName());
        return convertView;
    }
}
