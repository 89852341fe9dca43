package androidx.ui.core.app;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import androidx.ui.core.R;

/**
 * The loading dialog behind AppActivity.showLoading: a spinner with a message.
 */
public class AppLoadingImpl extends Dialog {
    private TextView tvMessage;

    public AppLoadingImpl(Context context) {
        super(context, R.style.ui_core_dialog);
        setContentView(R.layout.ui_core_loading);
        setCanceledOnTouchOutside(false);
        tvMessage = findViewById(R.id.ui_core_loading_text);
    }

    public void show(String message) {
        tvMessage.setText(message);
        show();
    }
}
