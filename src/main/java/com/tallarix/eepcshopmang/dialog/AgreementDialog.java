/*
 * Centred consent dialog that shows an agreement page in a WebView with decline and accept
 * buttons. onViewCreated binds the views and starts loading the fixed page. onClick then closes
 * the dialog and calls whichever optional listener matches the button. Declining also records
 * refusal through Cache before closing.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.ui.core.app.AppDialog;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.utils.Cache;

public class AgreementDialog extends AppDialog {
    private TextView tvTitle;
    private WebView webView;
    private TextView tvNo;
    private TextView tvYes;
    private OnAgreementDialogCancelListener onAgreementDialogCancelListener;
    private OnAgreementDialogConfirmListener onAgreementDialogConfirmListener;

    public AgreementDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_agreement;
    }

    @Override
    public int getLayoutWidth() {
        // Width comes from the base class helper with a factor of 0.85, and height follows the
        // content.
        return getWidthByDisplayMetrics(0.85f);
    }

    @Override
    public int getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @StyleRes
    @Override
    public int getWindowAnimationResId() {
        return WINDOW_ANIM_SCALE;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void onViewCreated(View view) {
        tvTitle = findViewById(R.id.tv_title);
        webView = findViewById(R.id.web_view);
        tvNo = findViewById(R.id.tv_no);
        tvYes = findViewById(R.id.tv_yes);
        addClick(tvNo, tvYes);
        // Loading starts once, when the view is created, and nothing in this class reloads the
        // page.
        webView.loadUrl("https://app.example/agreement/yszc.html");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_no) {
            // Only the decline path writes to Cache; accepting writes nothing to Cache in this
            // class.
            Cache.setAgreeAgreement(getContext(), false);
            // In both branches the dialog is dismissed before the listener runs, and a null
            // listener is simply skipped.
            dismiss();
            if (onAgreementDialogCancelListener != null) {
                onAgreementDialogCancelListener.onAgreementDialogCancel();
            }
        } else if (id == R.id.tv_yes) {
            dismiss();
            if (onAgreementDialogConfirmListener != null) {
                onAgreementDialogConfirmListener.onAgreementDialogConfirm();
            }
        }
    }

    public interface OnAgreementDialogConfirmListener {
        void onAgreementDialogConfirm();
    }

    /**
     * Both title setters use tvTitle, which exists only after onViewCreated has run.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitleVisibility(int visibility) {
        tvTitle.setVisibility(visibility);
    }

    public interface OnAgreementDialogCancelListener {
        void onAgreementDialogCancel();
    }

    public void setOnAgreementDialogConfirmListener(OnAgreementDialogConfirmListener onAgreementDialogConfirmListener) {
        this.onAgreementDialogConfirmListener = onAgreementDialogConfirmListener;
    }

    public void setOnAgreementDialogCancelListener(OnAgreementDialogCancelListener onAgreementDialogCancelListener) {
        this.onAgreementDialogCancelListener = onAgreementDialogCancelListener;
    }
}
