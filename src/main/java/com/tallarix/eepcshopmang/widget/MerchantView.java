/*
 * Abstract FrameLayout base whose every constructor passes through initAttributeSet, which
 * inflates the layout named by getLayoutResId straight into this view when that id is non-zero;
 * subclasses supply the id and may extend the hook.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class MerchantView extends FrameLayout {

    public MerchantView(@NonNull Context context) {
        super(context);
        initAttributeSet(context, null);
    }

    public MerchantView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributeSet(context, attrs);
    }

    public MerchantView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributeSet(context, attrs);
    }

    /**
     * Runs inside the constructor before subclass field initializers, so a subclass field given an
     * initializer would overwrite what an override sets here.
     */
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        if (getLayoutResId() != 0) {
            LayoutInflater.from(context).inflate(getLayoutResId(), this, true);
        }
    }

    public abstract int getLayoutResId();
}
