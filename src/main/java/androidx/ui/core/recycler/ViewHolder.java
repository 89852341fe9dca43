package androidx.ui.core.recycler;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder shared by the recycler and carousel adapters. Views registered with addItemClick report
 * clicks (and, when a focus listener is set, focus changes) with the item position.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private int itemPosition;
    private OnItemClickLister onItemClickLister;
    private OnItemFocusChangeListener onItemFocusChangeListener;

    private final View.OnClickListener clickListener = v -> {
        if (onItemClickLister != null) {
            onItemClickLister.onItemClick(v, getItemPosition());
        }
    };

    private final View.OnFocusChangeListener focusChangeListener = (v, hasFocus) -> {
        if (onItemFocusChangeListener != null) {
            onItemFocusChangeListener.onItemFocusChange(v, getItemPosition(), hasFocus);
        }
    };

    public ViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public interface OnItemClickLister {
        void onItemClick(View itemView, int position);
    }

    public interface OnItemFocusChangeListener {
        void onItemFocusChange(View itemView, int position, boolean hasFocus);
    }

    public <T extends View> T find(@IdRes int id) {
        return itemView.findViewById(id);
    }

    public <T extends View> T find(Class<T> clazz, @IdRes int id) {
        return find(id);
    }

    /**
     * The position the adapter bound; inside a RecyclerView the current adapter position wins, so
     * rows moved by inserts and removals still report the right item.
     */
    public int getItemPosition() {
        int position = getAdapterPosition();
        return position == RecyclerView.NO_POSITION ? itemPosition : position;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public void addItemClick(View... views) {
        for (View view : views) {
            if (view == null) continue;
            view.setOnClickListener(clickListener);
            if (onItemFocusChangeListener != null) {
                view.setOnFocusChangeListener(focusChangeListener);
            }
        }
    }

    public void addItemClick(@IdRes int... ids) {
        for (int id : ids) {
            addItemClick(find(id));
        }
    }

    public void setOnItemClickLister(OnItemClickLister onItemClickLister) {
        this.onItemClickLister = onItemClickLister;
    }

    public void setOnItemFocusChangeListener(OnItemFocusChangeListener onItemFocusChangeListener) {
        this.onItemFocusChangeListener = onItemFocusChangeListener;
    }
}
