package androidx.ui.core.carousel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager for a CarouselAdapter, with a dot indicator and auto play. When the adapter's list
 * is padded for looping ([C,A,B,C,A], see CarouselAdapter.setItems) and cycling is on, the pager
 * starts on page 1 and jumps from the padding pages to the real ones, so it loops for ever.
 */
public class CarouselPager extends FrameLayout {
    private static final long AUTO_PLAY_DELAY = 3000;

    private final ViewPager pager;
    private final LinearLayout indicator;
    private CarouselAdapter<?> adapter;
    private boolean autoPlay = true;
    private boolean cycle = true;
    private final List<OnCarouselChangeListener> listeners = new ArrayList<>();

    private final Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                // A list that does not loop stays on its last page.
                int next = pager.getCurrentItem() + 1;
                if (next < count) pager.setCurrentItem(next, true);
            }
            postDelayed(this, AUTO_PLAY_DELAY);
        }
    };

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataSetChanged();
        }
    };

    public CarouselPager(Context context) {
        this(context, null);
    }

    public CarouselPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp(8);
        addView(indicator, params);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                for (OnCarouselChangeListener listener : listeners) {
                    listener.onCarouselScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator();
                for (OnCarouselChangeListener listener : listeners) {
                    listener.onCarouselSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE && isLooping()) {
                    int count = adapter.getCount();
                    int current = pager.getCurrentItem();
                    if (current == 0) pager.setCurrentItem(count - 2, false);
                    if (current == count - 1) pager.setCurrentItem(1, false);
                }
                for (OnCarouselChangeListener listener : listeners) {
                    listener.onCarouselScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * Page changes, with raw page positions.
     */
    public interface OnCarouselChangeListener {
        void onCarouselScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onCarouselSelected(int position);

        void onCarouselScrollStateChanged(int state);
    }

    public ViewPager getPager() {
        return pager;
    }

    public void setAdapter(CarouselAdapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        pager.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        onDataSetChanged();
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        removeCallbacks(autoPlayRunnable);
        if (autoPlay && isAttachedToWindow()) {
            postDelayed(autoPlayRunnable, AUTO_PLAY_DELAY);
        }
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setIndicatorVisibility(int visibility) {
        indicator.setVisibility(visibility);
    }

    public void setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        pager.setPageTransformer(reverseDrawingOrder, transformer);
    }

    public void addOnCarouselChangeListener(OnCarouselChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setAutoPlay(autoPlay);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlayRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * True when the list carries the two loop padding pages: the first page repeats the last real
     * item and the last page the first real item.
     */
    private boolean isPadded() {
        List<?> items = adapter == null ? null : adapter.getItems();
        int count = items == null ? 0 : items.size();
        return count >= 3 && items.get(0) == items.get(count - 2) && items.get(count - 1) == items.get(1);
    }

    private boolean isLooping() {
        return cycle && isPadded();
    }

    private int getRealCount() {
        int count = adapter == null ? 0 : adapter.getCount();
        return isPadded() ? count - 2 : count;
    }

    private void onDataSetChanged() {
        if (isLooping() && pager.getCurrentItem() == 0) {
            pager.setCurrentItem(1, false);
        }
        indicator.removeAllViews();
        int count = getRealCount();
        for (int i = 0; count > 1 && i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = params.rightMargin = dp(3);
            indicator.addView(dot, params);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        int selected = pager.getCurrentItem();
        if (isPadded()) {
            int real = getRealCount();
            selected = ((selected - 1) % real + real) % real;
        }
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? Color.WHITE : 0x80FFFFFF);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
