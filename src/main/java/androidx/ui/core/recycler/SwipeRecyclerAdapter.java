package androidx.ui.core.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose rows carry a menu (getItemSwipeMenuLayoutResId) that a swipe to the left reveals.
 * Each bind calls onItemBindViewHolder and then onSwipeBindViewHolder; the holder covers the row
 * and its menu. With setShowSwipe(false) the menu stays hidden.
 */
public abstract class SwipeRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    private final Context context;
    private List<T> items = new ArrayList<>();
    private boolean showSwipe = true;
    private OnItemClickListener<T> onItemClickListener;

    public SwipeRecyclerAdapter(Context context) {
        this.context = context;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(SwipeRecyclerAdapter<T> adapter, View v, int position);
    }

    public Context getContext() {
        return context;
    }

    protected abstract int getItemLayoutResId(int viewType);

    protected int getItemSwipeMenuLayoutResId() {
        return 0;
    }

    protected void onItemBindViewHolder(ViewHolder holder, int position) {
    }

    protected void onSwipeBindViewHolder(ViewHolder holder, int position) {
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SwipeMenuLayout row = new SwipeMenuLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater = LayoutInflater.from(context);
        row.content = inflater.inflate(getItemLayoutResId(viewType), row.group, false);
        row.group.addView(row.content);
        if (getItemSwipeMenuLayoutResId() != 0) {
            row.menu = inflater.inflate(getItemSwipeMenuLayoutResId(), row.group, false);
            row.group.addView(row.menu);
        }
        ViewHolder holder = new ViewHolder(row);
        holder.setOnItemClickLister((v, position) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SwipeMenuLayout row = (SwipeMenuLayout) holder.itemView;
        row.close(false);
        if (row.menu != null) {
            row.menu.setVisibility(showSwipe ? View.VISIBLE : View.GONE);
        }
        holder.setItemPosition(position);
        onItemBindViewHolder(holder, position);
        onSwipeBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void setDataSource(List<T> items) {
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    /**
     * Page 1 replaces the items, later pages are appended.
     */
    public void setPageDataSource(int page, List<T> items) {
        if (page <= 1) {
            setDataSource(items);
            return;
        }
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, items.size() - position);
    }

    public void setShowSwipe(boolean showSwipe) {
        this.showSwipe = showSwipe;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A row: the item at the list's full width followed by the menu; scrolling left shows the menu
     * and a release snaps it open or shut.
     */
    static class SwipeMenuLayout extends HorizontalScrollView {
        final LinearLayout group;
        View content;
        View menu;

        SwipeMenuLayout(Context context) {
            super(context);
            setHorizontalScrollBarEnabled(false);
            setOverScrollMode(OVER_SCROLL_NEVER);
            group = new LinearLayout(context);
            group.setOrientation(LinearLayout.HORIZONTAL);
            addView(group, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            if (content != null && content.getLayoutParams().width != width) {
                content.getLayoutParams().width = width;
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            boolean handled = super.onTouchEvent(ev);
            int action = ev.getActionMasked();
            if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && menu != null) {
                smoothScrollTo(getScrollX() > menu.getWidth() / 2 ? menu.getWidth() : 0, 0);
            }
            return handled;
        }

        void close(boolean smooth) {
            if (smooth) {
                smoothScrollTo(0, 0);
            } else {
                scrollTo(0, 0);
            }
        }
    }
}
