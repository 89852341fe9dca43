/*
 * Lists Message items as either user messages or system notices, with one mode for the whole
 * adapter. The mode is set through setItemView and read in both layout selection and binding; it
 * must be set before rows are created, since getItemLayoutResId ignores viewType.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.Message;

public class MessageAdapter extends RecyclerAdapter<Message> {
    public static final int ITEM_MESSAGE = 1;
    public static final int ITEM_SYSTEM  = 2;
    /**
     * One mode for all rows; values other than ITEM_MESSAGE or ITEM_SYSTEM get the message layout
     * but no binding at all.
     */
    private  int itemView = MessageAdapter.ITEM_MESSAGE;

    public MessageAdapter(Context context) {
        super(context);
    }

    public void setItemView(int itemView){
        this.itemView = itemView;
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        if(itemView == ITEM_MESSAGE){
            return R.layout.item_message;
        }else  if(itemView == ITEM_SYSTEM){
            return R.layout.item_message_system;
        }
        return R.layout.item_message;
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        if(itemView == ITEM_MESSAGE){
            holder.addItemClick(holder.itemView);

            ImageView status = (ImageView) holder.find(R.id.iv_status);
            // Only is_read == 1 hides the unread indicator; 0 or any other value shows it.
            status.setVisibility((getItem(position).getIs_read()==1)?View.GONE:View.VISIBLE);

            TextView title = ((TextView) holder.find(R.id.tv_title));
            title.setText(getItem(position).getTitle());

            ((TextView) holder.find(R.id.tv_date)).setText(getItem(position).getIntime());
            ((TextView) holder.find(R.id.tv_content)).setText(getItem(position).getContent());
        }

        if(itemView == ITEM_SYSTEM){
            // System rows show the bottom spacer only on the last row, e.g. with 4 items only
            // position 3, giving padding at the end of the list.
            holder.find(R.id.v_space).setVisibility(position==getItemCount()-1?View.VISIBLE:View.GONE);
        }
    }
}
