/*
 * Lists map search results, one row per PoiInfo from the Baidu map SDK, in layout_adapter_poi.
 * Each row shows the place name as its title and the address as its description. getView inflates
 * a row only when no recycled view is given, storing the two TextViews in a ViewHolder tag that
 * later calls read back.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.tallarix.eepcshopmang.R;

import java.util.List;

public class PoiListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context context;
    private List<PoiInfo> mActionItems;
    private int mPosition;
    /**
     * Reset at the start of every getView call and used only within it.
     */
    private PoiListAdapter.ViewHolder holder;

    private static class ViewHolder {
        private TextView poi_title;
        private TextView poi_des;
    }

    public PoiListAdapter(Context context, List<PoiInfo> items) {
        this.context = context;
        this.mActionItems = items;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null result list counts as empty.
        return mActionItems == null ? 0 : mActionItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the PoiInfo itself, so a click handler can read the chosen place directly.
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
            convertView = View.inflate(context, R.layout.layout_adapter_poi, null);
            holder = new ViewHolder();
            holder.poi_title = (TextView) convertView.findViewById(R.id.poi_title);
            holder.poi_des = (TextView) convertView.findViewById(R.id.poi_des);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both fields are set on every call, so a recycled row shows only the current place.
        holder.poi_title.setText(mActionItems.get(position).getName());
        holder.poi_des.setText(mActionItems.get(position).getAddress());
        return convertView;
    }
}
