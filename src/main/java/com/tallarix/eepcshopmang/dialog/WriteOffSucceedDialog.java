/*
 * A confirmation dialog shown after a successful write-off, with a width taken from the display
 * metrics at factor 0.75 and a height that wraps its content; tapping its single image dismisses
 * it.
 */
package com.tallarix.eepcshopmang.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.ui.core.app.AppDialog;

import com.tallarix.eepcshopmang.R;

public class WriteOffSucceedDialog extends AppDialog {
    private Activity activity;
    private ImageView ivBackIndex;

    public WriteOffSucceedDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutWidth() {
        return getWidthByDisplayMetrics(0.75f);
    }

    @Override
    public int getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_write_off_succeed;
    }

    @Override
    public void onViewCreated(View view) {
        ivBackIndex = findViewById(R.id.iv_back_index);
        addClick(ivBackIndex);
    }

    /**
     * The stored activity is not read by any code in this class.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered in onViewCreated, so this is the only click handled.
        if (v.getId() == R.id.iv_back_index) {
            dismiss();
        }
    }
}
