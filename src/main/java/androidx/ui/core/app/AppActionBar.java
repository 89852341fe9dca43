package androidx.ui.core.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.ui.core.R;
import androidx.ui.core.type.Position;

/**
 * The bar AppActivity draws above the screen's content: back on the left, title in the middle,
 * menu text or icon (with a number badge) on the right. Paddings and margins are in pixels.
 */
public class AppActionBar extends FrameLayout {
    private TextView backView;
    private TextView titleView;
    private TextView menuTextView;
    private ImageView menuIconView;
    private TextView menuNumberView;

    public AppActionBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ui_core_action_bar, this, true);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.ui_core_action_bar_height)));
        setBackgroundColor(Color.WHITE);
        backView = findViewById(R.id.ui_core_back);
        titleView = findViewById(R.id.ui_core_title);
        menuTextView = findViewById(R.id.ui_core_menu_text);
        menuIconView = findViewById(R.id.ui_core_menu_icon);
        menuNumberView = findViewById(R.id.ui_core_menu_number);
    }

    View getBackView() {
        return backView;
    }

    ImageView getMenuIconView() {
        return menuIconView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getMenuTextView() {
        return menuTextView;
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * For screens that carry their own top bar: this bar is hidden and the content is laid out
     * under a transparent status bar (callers move their own views down by its height). immersed
     * also asks for dark status bar icons, for light content.
     */
    public void setImmersed(boolean immersed) {
        hide();
        Window window = ((Activity) getContext()).getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (immersed) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleTextColor(@ColorInt int color) {
        titleView.setTextColor(color);
    }

    /**
     * The back button shows the word until an icon is set.
     */
    public void setBackIconResource(@DrawableRes int resId) {
        backView.setText("");
        backView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setBackIconPadding(Position position, int px) {
        setPadding(backView, position, px);
    }

    public void setMenuText(String text) {
        menuTextView.setText(text);
    }

    public void setMenuTextColor(@ColorInt int color) {
        menuTextView.setTextColor(color);
    }

    public void setMenuIcon(@DrawableRes int resId) {
        menuIconView.setImageResource(resId);
        menuIconView.setVisibility(resId == 0 ? View.GONE : View.VISIBLE);
    }

    public void setMenuIconPadding(Position position, int px) {
        setPadding(menuIconView, position, px);
    }

    /**
     * The badge over the menu; empty text hides it.
     */
    public void setMenuNumberText(String text) {
        menuNumberView.setText(text);
        menuNumberView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setMenuNumberTextMargin(Position position, int px) {
        MarginLayoutParams params = (MarginLayoutParams) menuNumberView.getLayoutParams();
        if (position == Position.LEFT) params.leftMargin = px;
        if (position == Position.TOP) params.topMargin = px;
        if (position == Position.RIGHT) params.rightMargin = px;
        menuNumberView.setLayoutParams(params);
    }

    private static void setPadding(View view, Position position, int px) {
        int left = position == Position.LEFT ? px : view.getPaddingLeft();
        int top = position == Position.TOP ? px : view.getPaddingTop();
        int right = position == Position.RIGHT ? px : view.getPaddingRight();
        view.setPadding(left, top, right, view.getPaddingBottom());
    }
}
