package androidx.ui.core.app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.IdRes;

/**
 * Base popup, full width. The constructor inflates getContentLayoutResId() and calls
 * onViewCreated, so setters work right after new. A cover view set with setCover shows while the
 * popup shows.
 */
public class AppPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View cover;

    public AppPopupWindow(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        View contentView = LayoutInflater.from(context).inflate(getContentLayoutResId(), null);
        setContentView(contentView);
        onViewCreated(contentView);
    }

    public int getContentLayoutResId() {
        return 0;
    }

    protected void onViewCreated(View contentView) {
    }

    public Context getContext() {
        return context;
    }

    public <T extends View> T findViewById(@IdRes int id) {
        return getContentView().findViewById(id);
    }

    @Override
    public void onClick(View v) {
    }

    public void addClick(View... views) {
        for (View view : views) {
            if (view != null) view.setOnClickListener(this);
        }
    }

    /**
     * A view (usually a dim layer) made visible while the popup shows and gone after.
     */
    public void setCover(View cover) {
        this.cover = cover;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        if (cover != null) cover.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        if (cover != null) cover.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (cover != null) cover.setVisibility(View.GONE);
    }
}
