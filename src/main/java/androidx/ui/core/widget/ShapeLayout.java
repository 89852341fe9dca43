package androidx.ui.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * LinearLayout used as a shaped container; its look comes from the layout.
 */
public class ShapeLayout extends LinearLayout {

    public ShapeLayout(Context context) {
        super(context);
    }

    public ShapeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
