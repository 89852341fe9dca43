package androidx.ui.core.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.widget.Placeholder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items: rows come from getItemLayoutResId(viewType) and are filled by
 * onItemBindViewHolder. Views a row registers with holder.addItemClick report to the
 * OnItemClickListener with the item position. The setters notify the list themselves.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    private final Context context;
    private List<T> items = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;
    private Placeholder placeholder;

    public RecyclerAdapter(Context context) {
        this.context = context;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(RecyclerAdapter<T> adapter, View v, int position);
    }

    protected abstract int getItemLayoutResId(int viewType);

    protected abstract void onItemBindViewHolder(ViewHolder holder, int position);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(getItemLayoutResId(viewType), parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        holder.setOnItemClickLister((v, position) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setItemPosition(position);
        onItemBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Context getContext() {
        return context;
    }

    public int getColor(@ColorRes int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * The list the adapter shows; changes to it need a notify.
     */
    public List<T> getItems() {
        return items;
    }

    /**
     * Shows this list (null shows none).
     */
    public void setItems(List<T> items) {
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    /**
     * Page 1 replaces the items, later pages are appended.
     */
    public void setPageItems(int page, List<T> items) {
        if (page <= 1) {
            setItems(items);
            return;
        }
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void addItem(int index, T item) {
        items.add(index, item);
        notifyItemInserted(index);
        notifyItemRangeChanged(index, items.size() - index);
    }

    public void addLast(T item) {
        addItem(item);
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, items.size() - position);
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener<T> getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * An empty-state view, shown whenever a change leaves the adapter with no items.
     */
    public void setPlaceholder(Placeholder placeholder) {
        boolean first = this.placeholder == null;
        this.placeholder = placeholder;
        if (first) {
            registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    updatePlaceholder();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    updatePlaceholder();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    updatePlaceholder();
                }
            });
        }
    }

    private void updatePlaceholder() {
        if (placeholder != null) {
            placeholder.setVisibility(getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
