/*
 * Base FrameLayout for composite widgets. Every constructor calls initAttributeSet, which inflates
 * the layout named by getLayoutResId into this view when that id is non-zero. Subclasses override
 * both to add their own lookups. Views registered through addClick send their taps to onClick.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.ui.core.app.AppToast;

public class GroupView extends FrameLayout implements View.OnClickListener {

    public GroupView(Context context) {
        super(context);
        initAttributeSet(context, null);
    }

    public GroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributeSet(context, attrs);
    }

    public GroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributeSet(context, attrs);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * This runs inside the constructor, before subclass field initializers execute. A subclass
     * field assigned here must have no initializer, or that initializer will overwrite it.
     */
    protected void initAttributeSet(Context context, AttributeSet attrs) {

        if (context == null) return;

        if (getLayoutResId() != 0) {
            LayoutInflater.from(context).inflate(getLayoutResId(), this, true);
        }

    }

    /**
     * Subclasses override onClick and switch on the view id to tell these views apart.
     */
    public void addClick(View... views) {
        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            view.setOnClickListener(this);
        }
    }

    public void showToast(String message) {
        AppToast.show(getContext(), message);
    }

    protected int getLayoutResId() {
        return 0;
    }

}
