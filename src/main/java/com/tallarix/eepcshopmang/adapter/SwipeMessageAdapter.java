package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.ui.core.recycler.SwipeRecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.Message;

/**
 * Message list with a swipe delete menu. itemType decides which bind path fills the rows.
 */
public class SwipeMessageAdapter extends SwipeRecyclerAdapter<Message> {
    /**
     * 系统消息
     */
    public static final int SYSTEM_MSG = 1;
    /**
     * 消费消息
     */
    public static final int CONSUME_MSG = 2;
    /**
     * 是否显示选择框
     */
    private boolean isCheck;
    /**
     * 消息类型
     */
    private int itemType = SYSTEM_MSG;

    public SwipeMessageAdapter(Context context) {
        super(context);
    }

    /**
     * All rows are refreshed because the layout and the binding both depend on the type.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
        notifyDataSetChanged();
    }

    /**
     * 显示或隐藏选择框
     */
    public void setCheck(boolean check) {
        isCheck = check;
        notifyDataSetChanged();
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        if (itemType == CONSUME_MSG)
            return R.layout.item_message;
        if (itemType == CONSUME_MSG)
            return R.layout.item_message_consume;
        return R.layout.item_message;
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        super.onItemBindViewHolder(holder, position);
        // System messages are bound in the regular item bind, after super has run.
        if (itemType == SYSTEM_MSG)
            onBindSystem(holder, position);
    }

    @Override
    protected void onSwipeBindViewHolder(ViewHolder holder, int position) {
        super.onSwipeBindViewHolder(holder, position);
        // Consumption messages are bound in the swipe bind instead, also after super.
        if (itemType == CONSUME_MSG)
            onBindConsume(holder, position);
    }

    @Override
    protected int getItemSwipeMenuLayoutResId() {
        // Both bind paths register clicks on this menu's tv_del.
        return R.layout.item_del;
    }

    private void onBindSystem(ViewHolder holder, int position) {
        holder.addItemClick(R.id.tv_del);
        holder.addItemClick(R.id.group_item);
        ImageView ivStatus = holder.find(R.id.iv_status);
        ImageView ivCheck = holder.find(R.id.iv_check);
        ivCheck.setImageResource(getItem(position).isChecked() ? R.mipmap.ic_circle_check : R.mipmap.ic_circle_uncheck);
        // One flag shows or hides the check icon on every row, while the icon image follows each
        // item's own checked state.
        ivCheck.setVisibility(isCheck ? View.VISIBLE : View.GONE);
        // The unread marker hides only when is_read equals 1, so any other value counts as unread.
        ivStatus.setVisibility(getItem(position).getIs_read() == 1 ? View.GONE : View.VISIBLE);
        holder.find(TextView.class, R.id.tv_title).setText(getItem(position).getTitle());
        holder.find(TextView.class, R.id.tv_date).setText(getItem(position).getIntime());
        holder.find(TextView.class, R.id.tv_content).setText(getItem(position).getContent());
    }

    private void onBindConsume(ViewHolder holder, int position) {
        holder.addItemClick(R.id.tv_del);
        holder.addItemClick(R.id.group_item);

        ImageView ivStatus = holder.find(R.id.iv_status);
        ImageView ivCheck = holder.find(R.id.iv_check);
        ivCheck.setImageResource(getItem(position).isChecked() ? R.mipmap.ic_circle_check : R.mipmap.ic_circle_uncheck);
        ivCheck.setVisibility(isCheck ? View.VISIBLE : View.GONE);
        ivStatus.setVisibility(getItem(position).getIs_read() == 1 ? View.GONE : View.VISIBLE);
        holder.find(TextView.class, R.id.tv_title).setText(getItem(position).getTitle());
        holder.find(TextView.class, R.id.tv_date).setText(getItem(position).getIntime());
        holder.find(TextView.class, R.id.tv_content).setText(getItem(position).getContent());
    }
}
