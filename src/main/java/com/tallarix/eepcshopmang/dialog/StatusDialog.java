/*
 * Message dialog with an icon, a text line and an OK button that only closes it; callers set the
 * text through setMessage.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.ui.core.app.AppDialog;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;

/**
 * @Describe <p>状态弹窗</p>
 */
public class StatusDialog extends AppDialog {

    private ImageView ivIcon;
    private TextView tvMsg;
    private ShapeButton btnOk;

    public StatusDialog(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_status;
    }

    @Override
    public int getGravity() {
        return super.getGravity();
    }

    @Override
    public int getLayoutWidth() {
        // Width is 65% of the value computed by getWidthByDisplayMetrics (for example, 1080 pixels
        // gives about 702), and the height follows the content.
        return getWidthByDisplayMetrics(0.65f);
    }

    @Override
    public int getLayoutHeight() {
        return LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onViewCreated(View view) {
        ivIcon = findViewById(R.id.iv_icon);
        tvMsg = findViewById(R.id.tv_msg);
        btnOk = findViewById(R.id.btn_ok);

        addClick(btnOk);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok) {
            dismiss();
        }
    }

    /**
     * Writes into the view found in onViewCreated, so it works only once the content view exists.
     */
    public void setMessage(String message) {
        tvMsg.setText(message);
    }

}
