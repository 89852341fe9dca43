/*
 * Supplies the rows of a TitlePopWindow from a list of ActionItem, each row a title with an
 * optional drawable. Child views are bound through xUtils annotation injection. A row click first
 * closes the window, then passes the position to the listener that the window holds. That listener
 * is read again on every getView, so the value stored by the most recent bind is the one a click
 * uses.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.ActionItem;
import com.tallarix.eepcshopmang.view.TitlePopWindow;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TitlePopAdapter extends BaseAdapter {

    private ArrayList<ActionItem> mActionItems;
    private Context context;
    private LayoutInflater mInflater;
    private ViewHolder holder;
    private int mPosition;
    private onItemClickListener mListener;
    private TitlePopWindow mWindow;

    public TitlePopAdapter(TitlePopWindow mWindow, Context context, ArrayList<ActionItem> mActionItems) {
        this.context = context;
        this.mActionItems = mActionItems;
        this.mWindow = mWindow;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mActionItems.size();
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
    public View getView(final int position, final View convertView, ViewGroup parent) {
        // A click calls whatever listener this line stored most recently, so the window must have
        // its listener before rows are bound.
        mListener = mWindow.getListener();
        holder = null;
        View itemView;
        if (convertView == null) {
            itemView = View.inflate(context, R.layout.title_pop_item, null);
            holder = new ViewHolder();
            // Fills the holder's @ViewInject fields from this row's views by their ids.
            x.view().inject(holder, itemView);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            itemView = convertView;
        }
        holder.text.setText(mActionItems.get(position).getmTitle());
        // An item without a drawable gets a 15-pixel left margin and left-centred text in place of
        // an icon.
        if (mActionItems.get(position).getmDrawable() != null) {
            holder.img_pop_item.setBackground(mActionItems.get(position).getmDrawable());
        } else {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.text.getLayoutParams();
            linearParams.setMargins(15, 0, 0, 0);
            holder.text.setGravity(Gravity.LEFT | Gravity.CENTER);
            holder.text.setLayoutParams(linearParams);
        }
        // 监听item点击，关闭pop并回调
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window closes before the callback runs. The second argument is the
                // convertView given to getView, so it is null for a row that was inflated on that
                // call.
                mPosition = position;
                mWindow.close();    //使pop消失
                mListener.click(mPosition,convertView);
            }
        });
        return itemView;
    }

    private static class ViewHolder {
        @ViewInject(R.id.img_pop_item)
        private ImageView img_pop_item;

        @ViewInject(R.id.tv_text)
        private TextView text;
    }

    /**
     * Callback for row taps, receiving the tapped position and the view described at the click
     * handler.
     */
    public interface onItemClickListener {

        void click(int position,View convertView);
    }
}
