/*
 * Floating cart button that shows a count badge and can be dragged inside its parent.
 * setCartNumber writes the count and hides the badge at zero. setOnClickListener is overridden to
 * keep the listener in a private field. onTouchEvent calls it on ACTION_UP only when the gesture
 * was not treated as a move.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tallarix.eepcshopmang.R;

/**
 * @Description: 购物车数量
 */

public class CartNumberView extends FrameLayout {

    private TextView tvNumber;
    private FrameLayout groupCart;
    private float downX;
    private float downY;
    private boolean isMove;
    private long downTime = 0;
    /**
     * Held separately because the overridden setOnClickListener never passes the listener to View.
     */
    private OnClickListener onClickListener;

    public CartNumberView(Context context) {
        super(context);
        initAttributeSet(context, null);
    }

    public CartNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributeSet(context, attrs);
    }

    public CartNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributeSet(context, attrs);
    }

    private void initAttributeSet(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_cart, this, true);

        groupCart = findViewById(R.id.group_cart);
        tvNumber = findViewById(R.id.tv_number);

        // The badge stays hidden until setCartNumber receives a non-zero number.
        tvNumber.setVisibility(INVISIBLE);
    }

    public void setCartNumber(int number) {
        tvNumber.setText("" + number);
        // For example, 3 shows "3", and 0 hides the badge while keeping its layout space.
        tvNumber.setVisibility(number == 0 ? INVISIBLE : VISIBLE);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // View never receives l, so clicks come only from the ACTION_UP branch below.
        onClickListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs View's default handling, but its return value is ignored.
        super.onTouchEvent(event);
        if (!isEnabled()) {
            // A disabled view does not consume the event and fires no click.
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // A drag, or a small ACTION_MOVE later than 200 ms after the press, sets isMove.
                // Otherwise ACTION_UP fires the click.
                isMove = false;
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // Both axes must move more than 5 px. A move of dx 20 and dy 2 falls to the else
                // branch.
                if (Math.abs(dx) > 5 && Math.abs(dy) > 5) {
                    int l = (int) (getLeft() + dx);
                    int r = (int) (getRight() + dx);
                    int t = (int) (getTop() + dy);
                    int b = (int) (getBottom() + dy);
                    ViewGroup parent = (ViewGroup) getParent();
                    // If the shifted bounds fail this check the view stays in place, but the
                    // gesture still counts as a move.
                    if (l >= parent.getLeft() && r < parent.getWidth() && t > parent.getTop() && b < parent.getBottom()) {
                        layout(l, t, r, b);
                    }
                    isMove = true;
                } else {
                    isMove = (System.currentTimeMillis() - downTime) > 200;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isMove && onClickListener != null) {
                    onClickListener.onClick(this);
                }
                break;
        }
        // Returning true keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }
}
