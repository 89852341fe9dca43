package androidx.ui.core.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.ui.core.R;
import androidx.ui.core.app.AppDialog;

/**
 * Title, message and cancel/confirm buttons. The buttons go to the listener, which dismisses the
 * dialog; with no listener they just dismiss it.
 */
public class MessageDialog extends AppDialog {
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCancel;
    private TextView tvConfirm;
    private View vDivider;
    private OnMessageDialogListener onMessageDialogListener;

    public MessageDialog(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.ui_core_message_dialog;
    }

    @Override
    public void onViewCreated(View view) {
        tvTitle = findViewById(R.id.ui_core_title);
        tvContent = findViewById(R.id.ui_core_content);
        tvCancel = findViewById(R.id.ui_core_cancel);
        tvConfirm = findViewById(R.id.ui_core_confirm);
        vDivider = findViewById(R.id.ui_core_divider_vertical);
        addClick(tvCancel, tvConfirm);
    }

    @Override
    public int getLayoutWidth() {
        return getWidthByDisplayMetrics(0.8f);
    }

    @Override
    public int getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onClick(View v) {
        if (onMessageDialogListener == null) {
            dismiss();
        } else if (v == tvCancel) {
            onMessageDialogListener.onMessageDialogCancel(this);
        } else if (v == tvConfirm) {
            onMessageDialogListener.onMessageDialogConfirm(this);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public void setTitleVisibility(int visibility) {
        tvTitle.setVisibility(visibility);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setCancel(String text) {
        tvCancel.setText(text);
    }

    public void setConfirm(String text) {
        tvConfirm.setText(text);
    }

    public View getCancel() {
        return tvCancel;
    }

    public View getVerticalDivider() {
        return vDivider;
    }

    public void setOnMessageDialogListener(OnMessageDialogListener onMessageDialogListener) {
        this.onMessageDialogListener = onMessageDialogListener;
    }
}
