/*
 * Pages a list of items through a ViewPager-style adapter, optionally padding the list so the
 * pager can wrap around. setItems stores the list and notifies the pager. instantiateItem then
 * calls onCreateViewHolder, which builds a ViewHolder, binds it through the subclass's
 * onItemBindViewHolder and returns it, and the item view is added to the container. Click and
 * focus callbacks from each ViewHolder come back into this adapter and are forwarded to the
 * registered listeners along with the adapter itself. The position, viewHolder and convertView
 * fields hold whatever was last instantiated or destroyed.
 */
package androidx.ui.core.carousel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.ui.core.recycler.ViewHolder;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class CarouselAdapter<T> extends PagerAdapter
        implements ViewHolder.OnItemClickLister, ViewHolder.OnItemFocusChangeListener {
    /**
     * source is the list last passed to setItems and data is the list the pager counts and
     * indexes; setItems assigns both the same reference, so after padding both show the padded
     * list.
     */
    private List<T> source;
    private List<T> data;

    private Context context;
    private OnItemClickListener<T> onItemClickListener;
    public OnItemFocusChangeListener<T> onItemFocusChangeListener;
    public OnDataSetChangeListener<T> onDataSetChangeListener;
    /**
     * Only read by isCycle; nothing shown here assigns it, so it stays true.
     */
    private boolean cycle = true;

    private int position;
    private View convertView;

    public CarouselAdapter(Context context) {
        this.context = context;
    }

    /**
     * Overwritten on every onCreateViewHolder call, so getViewHolder returns the holder most
     * recently created or reused, not one chosen by position.
     */
    private ViewHolder viewHolder;

    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    public abstract void onItemBindViewHolder(ViewHolder holder, int position);

    public interface OnItemClickListener<T> {
        void onItemClick(CarouselAdapter<T> adapter, View v, int position);
    }

    public interface OnItemFocusChangeListener<T> {
        void onItemFocusChange(CarouselAdapter<T> adapter, View v, int position, boolean isFocus);
    }

    public interface OnDataSetChangeListener<T> {
        void onDataSetChanged(CarouselAdapter<T> adapter);
    }

    @Override
    public int getCount() {
        // A null list, as after setItems(null), yields zero pages.
        return data == null ? 0 : data.size();
    }

    protected View getItemView(Context context, int viewType) {
        return LayoutInflater.from(context).inflate(getItemLayoutResId(), null);
    }

    /**
     * Returning 0 means no item layout, which makes onCreateViewHolder build a FIT_XY ImageView
     * instead of inflating a layout.
     */
    public int getItemLayoutResId() {
        return 0;
    }

    /**
     * Passed to getItemView, whose base version ignores it.
     */
    public int getItemViewType(int position) {
        return -1;
    }

    /**
     * instantiateItem always passes a null view, so the else branch runs only for callers that
     * pass a view already tagged with a ViewHolder.
     */
    protected ViewHolder onCreateViewHolder(int position, View view, ViewGroup parent) {
        View itemView;
        if (view == null) {
            if (getItemLayoutResId() == 0) {
                // no item layout: fall back to a plain image view with a fixed id
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setId(897143110);
                itemView = imageView;
            } else {
                itemView = getItemView(getContext(), getItemViewType(position));
            }
            viewHolder = new ViewHolder(itemView);
            viewHolder.setItemPosition(position);
            viewHolder.setOnItemClickLister(this);
            viewHolder.setOnItemFocusChangeListener(this);
            // The tag lets the else branch recover the holder from a passed-in view.
            itemView.setTag(viewHolder);
        } else {
            itemView = view;
            viewHolder = (ViewHolder) itemView.getTag();
        }
        onItemBindViewHolder(viewHolder, position);
        // Repeated after every bind, so the fallback image view's id is passed to addItemClick
        // even when a tagged view is reused.
        if (getItemLayoutResId() == 0) {
            viewHolder.addItemClick(897143110);
        }
        return viewHolder;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        this.position = position;
        viewHolder = onCreateViewHolder(position, null, container);
        convertView = viewHolder.itemView;
        // The view itself is returned as the page key, which is what isViewFromObject compares
        // against and what destroyItem removes.
        container.addView(convertView);
        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        this.position = position;
        container.removeView((View) object);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The listener runs after the pager's observers have been notified, and also fires when a
        // focus listener is set.
        if (onDataSetChangeListener != null) {
            onDataSetChangeListener.onDataSetChanged(this);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public List<T> getSource() {
        return source;
    }

    public void setItems(List<T> list) {
        setItems(list, true);
    }

    /**
     * With loopSlide true, [A,B,C] becomes [C,A,B,C,A]: the last item is put first, then the new
     * index 1 (the old first item) is appended, so count grows by two.
     */
    public void setItems(List<T> list, boolean loopSlide) {
        source = list;
        int count = list == null ? 0 : list.size();
        if (count > 0 && loopSlide) {
            // Requires a mutable list, because the caller's list is padded in place rather than
            // copied.
            list.add(0, list.get(count - 1));
            list.add(list.get(1));
        }
        data = list;
        notifyDataSetChanged();
    }

    public boolean isCycle() {
        return cycle;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getItems() {
        return data;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Indexes the padded list, so position 0 is the wrapped copy of the last item when looping.
     */
    public T getItem(int position) {
        return data.get(position);
    }

    public View getItemView() {
        return convertView;
    }

    @Override
    public void onItemClick(View itemView, int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, itemView, position);
        }
    }

    @Override
    public void onItemFocusChange(View itemView, int position, boolean hasFocus) {
        if (onItemFocusChangeListener != null) {
            onItemFocusChangeListener.onItemFocusChange(this, itemView, position, hasFocus);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemFocusChangeListener<T> getOnItemFocusChangeListener() {
        return onItemFocusChangeListener;
    }

    public void setOnItemFocusChangeListener(OnItemFocusChangeListener<T> onItemFocusChangeListener) {
        this.onItemFocusChangeListener = onItemFocusChangeListener;
        // Triggers a pager refresh and the data-set listener as a side effect of setting the focus
        // listener.
        notifyDataSetChanged();
    }

    public void setOnDataSetChangeListener(OnDataSetChangeListener<T> onDataSetChangeListener) {
        this.onDataSetChangeListener = onDataSetChangeListener;
    }

}
