/*
 * Lists groups, each row showing an image and a name from a GroupModel. getView inflates a row
 * only when ListView has none to recycle and stores its two views in a ViewHolder tag. It then
 * rebinds both for the current position, loading the image path under a fixed host through Glide
 * with fitCenter.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.GroupModel;

import java.util.List;

public class GroupLogAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private List<GroupModel> mActionItems;
    private ViewHolder holder;
    private int mPosition;

    public GroupLogAdapter(Context context,List<GroupModel> mActionItems) {
        this.context = context;
        this.mActionItems=mActionItems;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView draws no rows instead of failing.
        return (mActionItems == null) ? 0 : mActionItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mActionItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_adapter_group_log, null);
            holder = new ViewHolder();
            holder.group_image = (ImageView) convertView.findViewById(R.id.group_image);
            holder.group_name = (TextView) convertView.findViewById(R.id.group_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The model's image value is appended to the host prefix as it is, so it is treated as a
        // path under that host.
        Glide.with(context).load("http://store.example/" + mActionItems.get(position).getImage()).fitCenter().into(holder.group_image);
        holder.group_name.setText(mActionItems.get(position).getName());
        return convertView;
    }

    private static class ViewHolder {
        private ImageView group_image;
        private TextView group_name;
    }
}
