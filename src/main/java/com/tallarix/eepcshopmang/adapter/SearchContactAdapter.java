/*
 * Lists contact search results, one UserEntity per row in layout_adapter_contact_search. Each row
 * shows the user's nick and mobile number. getView inflates a row only when the list has no
 * recycled view to pass in. Otherwise it reads back the ViewHolder stored in the view's tag, so
 * the two TextViews are looked up once per row view.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.UserEntity;

import java.util.List;

public class SearchContactAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context context;
    private List<UserEntity> mActionItems;
    private int mPosition;
    /**
     * Reset at the start of each getView call and used only within it.
     */
    private SearchContactAdapter.ViewHolder holder;

    private static class ViewHolder {
        private TextView tv_index;
        private TextView tv_mobile;
    }

    public SearchContactAdapter(Context context, List<UserEntity> items) {
        this.context = context;
        this.mActionItems = items;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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
            convertView = View.inflate(context, R.layout.layout_adapter_contact_search, null);
            holder = new ViewHolder();
            holder.tv_index = (TextView) convertView.findViewById(R.id.tv_index);
            holder.tv_mobile = (TextView) convertView.findViewById(R.id.tv_mobile);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The view named tv_index receives the user's nick, not an index.
        holder.tv_index.setText(mActionItems.get(position).getNick());
        // Both fields are rewritten on each call, so recycled rows show only the current user.
        holder.tv_mobile.setText(mActionItems.get(position).getMobile());
        return convertView;
    }
}
