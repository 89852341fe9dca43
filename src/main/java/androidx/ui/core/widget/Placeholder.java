package androidx.ui.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.ui.core.R;

/**
 * Empty-state view: an image above a text, "暂无数据" by default.
 */
public class Placeholder extends LinearLayout {
    private final ImageView ivImage;
    private final TextView tvText;

    public Placeholder(Context context) {
        this(context, null);
    }

    public Placeholder(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.ui_core_placeholder, this, true);
        ivImage = findViewById(R.id.ui_core_placeholder_image);
        tvText = findViewById(R.id.ui_core_placeholder_text);
    }

    public void setText(String text) {
        tvText.setText(text);
    }

    public void setImageResource(@DrawableRes int resId) {
        ivImage.setImageResource(resId);
    }
}
