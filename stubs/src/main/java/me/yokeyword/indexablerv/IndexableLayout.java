package me.yokeyword.indexablerv;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for indexablerecyclerview's IndexableLayout (the library can't be had here): a list
 * sorted by the pinyin of each entity's index text, in sections under their initial letter (# for
 * anything else), with a letter bar on the right that jumps to a section; with the centre overlay
 * style the touched letter is also shown large in the middle. MODE_FAST sorts by the initial
 * letter only, MODE_ALL_LETTERS by the whole pinyin.
 */
public class IndexableLayout extends FrameLayout {

    public static final int MODE_FAST = 0;
    public static final int MODE_ALL_LETTERS = 1;

    private final RecyclerView recyclerView;
    private final LinearLayout letterBar;
    private final TextView overlay;
    private IndexableAdapter adapter;
    private int compareMode = MODE_FAST;
    private boolean centerOverlay;
    private final List<Object> rows = new ArrayList<>();
    private final List<Integer> originalPositions = new ArrayList<>();

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        letterBar = new LinearLayout(context);
        letterBar.setOrientation(LinearLayout.VERTICAL);
        letterBar.setGravity(Gravity.CENTER);
        addView(letterBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        overlay = new TextView(context);
        overlay.setTextSize(40);
        overlay.setTextColor(Color.WHITE);
        overlay.setBackgroundColor(0x99000000);
        overlay.setGravity(Gravity.CENTER);
        overlay.setVisibility(GONE);
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        addView(overlay, new LayoutParams(size, size, Gravity.CENTER));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public <T> void setAdapter(IndexableAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.layout = this;
        recyclerView.setAdapter(new RowAdapter());
        refresh();
    }

    public void setOverlayStyle_Center() {
        centerOverlay = true;
    }

    public void setCompareMode(int mode) {
        compareMode = mode;
        refresh();
    }

    @SuppressWarnings("unchecked")
    void refresh() {
        rows.clear();
        originalPositions.clear();
        letterBar.removeAllViews();
        if (adapter == null) {
            return;
        }
        final List<Object> datas = adapter.datas;
        List<Integer> order = new ArrayList<>();
        final List<String> keys = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            order.add(i);
            keys.add(pinyin(adapter.getFieldIndexBy(datas.get(i))));
        }
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                String ka = keys.get(a);
                String kb = keys.get(b);
                // "#" sorts after Z.
                int byLetter = letter(ka).replace('#', '~').compareTo(letter(kb).replace('#', '~'));
                return byLetter != 0 || compareMode == MODE_FAST ? byLetter : ka.compareTo(kb);
            }
        });
        String current = null;
        for (int index : order) {
            String letter = letter(keys.get(index));
            if (!letter.equals(current)) {
                current = letter;
                rows.add(letter);
                originalPositions.add(-1);
                addLetter(letter, rows.size() - 1);
            }
            rows.add(datas.get(index));
            originalPositions.add(index);
        }
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private void addLetter(final String letter, final int row) {
        TextView text = new TextView(getContext());
        text.setText(letter);
        text.setPadding(12, 2, 12, 2);
        text.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(row, 0);
                    if (centerOverlay) {
                        overlay.setText(letter);
                        overlay.setVisibility(VISIBLE);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    overlay.setVisibility(GONE);
                    v.performClick();
                }
                return true;
            }
        });
        letterBar.addView(text);
    }

    private static String letter(String key) {
        char c = key.isEmpty() ? '#' : Character.toUpperCase(key.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    private static String pinyin(String text) {
        StringBuilder builder = new StringBuilder();
        if (text != null) {
            for (char c : text.trim().toCharArray()) {
                String[] spelled = c < 128 ? null : PinyinHelper.toHanyuPinyinStringArray(c);
                builder.append(spelled != null && spelled.length > 0 ? spelled[0] : String.valueOf(c));
            }
        }
        return builder.toString().toUpperCase();
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof String ? 0 : 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return viewType == 0 ? adapter.onCreateTitleViewHolder(parent) : adapter.onCreateContentViewHolder(parent);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final Object row = rows.get(position);
            if (row instanceof String) {
                adapter.onBindTitleViewHolder(holder, (String) row);
                return;
            }
            adapter.onBindContentViewHolder(holder, row);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int current = holder.getAdapterPosition();
                    if (adapter.listener != null && current != RecyclerView.NO_POSITION) {
                        adapter.listener.onItemClick(v, originalPositions.get(current), current, rows.get(current));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
