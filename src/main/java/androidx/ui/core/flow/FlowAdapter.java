package androidx.ui.core.flow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.ui.core.recycler.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the item views of a Flow. Every data change rebuilds the Flow's children; clicks on the
 * views registered with holder.addItemClick reach the OnItemClickListener.
 */
public abstract class FlowAdapter<T> {

    private final Context context;
    private List<T> items = new ArrayList<>();
    private Flow flow;
    private OnItemClickListener<T> onItemClickListener;

    public FlowAdapter(Context context) {
        this.context = context;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(FlowAdapter<T> adapter, View itemView, int position);
    }

    /**
     * The type handed to getItemLayoutResId; 0 unless overridden.
     */
    protected int getItemViewType(int position) {
        return 0;
    }

    protected abstract int getItemLayoutResId(int viewType);

    protected abstract void onItemBindViewHolder(ViewHolder holder, int position);

    /**
     * Inflates and binds the item view at position.
     */
    View getView(ViewGroup parent, int position) {
        View itemView = LayoutInflater.from(context).inflate(getItemLayoutResId(getItemViewType(position)), parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        holder.setItemPosition(position);
        holder.setOnItemClickLister((view, itemPosition) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(this, view, itemPosition);
            }
        });
        onItemBindViewHolder(holder, position);
        return itemView;
    }

    void setFlow(Flow flow) {
        this.flow = flow;
    }

    public Context getContext() {
        return context;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * Shows the list; null shows nothing.
     */
    public void setItems(List<T> items) {
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    /**
     * Puts the item at the front and shows it.
     */
    public void addFirst(T item) {
        items.add(0, item);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the attached Flow's item views.
     */
    public void notifyDataSetChanged() {
        if (flow != null) {
            flow.onDataSetChanged(this);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
