/*
 * Shows questions with their replies, one row per ReplyModel in layout_adapter_reply. Each row
 * holds the question content, its add_time and the reply text. A blank reply is replaced by a
 * fixed waiting notice. Rows are recycled through a ViewHolder tag, so the three TextViews are
 * looked up once per inflated row.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.ReplyModel;
import com.tallarix.eepcshopmang.utils.StringUtils;

import java.util.List;

public class ReplyMentAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context context;
    private List<ReplyModel> mActionItems;
    private int mPosition;
    /**
     * Reset at the start of each getView call and used only within it.
     */
    private ReplyMentAdapter.ViewHolder holder;

    private static class ViewHolder {
        private TextView ask_content;
        private TextView ask_time;
        private TextView reply_content;
    }

    public ReplyMentAdapter(Context context, List<ReplyModel> items) {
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
            convertView = View.inflate(context, R.layout.layout_adapter_reply, null);
            holder = new ViewHolder();
            holder.ask_content = (TextView) convertView.findViewById(R.id.ask_content);
            holder.ask_time = (TextView) convertView.findViewById(R.id.ask_time);
            holder.reply_content = (TextView) convertView.findViewById(R.id.reply_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.ask_content.setText(mActionItems.get(position).getContent());
        holder.ask_time.setText(mActionItems.get(position).getAdd_time());
        // The reply is written on every call, even when it may be overwritten just below. This
        // keeps a recycled row from showing the placeholder left over from an earlier unanswered
        // item.
        holder.reply_content.setText(mActionItems.get(position).getReply());
        // This check runs after the reply has been set so the placeholder wins. The placeholder
        // reads "暂无回复请耐心等待" ("no reply yet, please wait patiently").
        if(StringUtils.isBlank(mActionItems.get(position).getReply())){
            holder.reply_content.setText("暂无回复请耐心等待");
        }
        return convertView;
    }
}
