/*
 * Shows a dialog with a single input field and returns the entered text through
 * OnEditTextDialogConfirmListener. The caller sets the title, initial text, input type and hint.
 * Pressing OK with empty input keeps the dialog open and shows the field's hint as a toast, so the
 * hint also serves as the error message. Non-empty input dismisses the dialog first and then
 * notifies the listener. Cancel only dismisses.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.ui.core.app.AppDialog;
import androidx.ui.core.app.AppToast;
import androidx.ui.core.text.Text;

import com.tallarix.eepcshopmang.R;

public class EditTextDialog extends AppDialog {

    private TextView tvTitle;
    private EditText etContent;
    private TextView tvCancel;
    private TextView tvOk;

    private OnEditTextDialogConfirmListener onEditTextDialogConfirmListener;

    public EditTextDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_edittext;
    }

    @Override
    public int getLayoutWidth() {
        return getWidthByDisplayMetrics(0.85f);
    }

    @Override
    public int getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        tvTitle = findViewById(R.id.tv_title);
        etContent = findViewById(R.id.et_content);
        tvCancel = findViewById(R.id.tv_cancel);
        tvOk = findViewById(R.id.tv_ok);
        addClick(tvCancel, tvOk);
    }

    @Override
    public void onClick(@NonNull View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_ok) {
            // The content is read through Text.from, and TextUtils.isEmpty rejects both null and
            // zero-length results.
            String content = Text.from(etContent);
            if (!TextUtils.isEmpty(content)) {
                dismiss();
                if (onEditTextDialogConfirmListener != null)
                    onEditTextDialogConfirmListener.onEditTextDialogConfirm(content);
            } else {
                // The toast text is whatever setHint last set on the field.
                AppToast.show(getContext(), etContent.getHint().toString());
            }
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitleVisibility(boolean visible) {
        // GONE, not INVISIBLE, so a hidden title takes no space in the layout.
        tvTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setContent(String content) {
        etContent.setText(content);
    }

    public void setInputType(int inputType) {
        // Takes InputType flags, which control the keyboard shown and the characters the field
        // accepts.
        etContent.setInputType(inputType);
    }

    public void setHint(String hint) {
        etContent.setHint(hint);
    }

    public void setOnEditTextDialogConfirmListener(OnEditTextDialogConfirmListener onEditTextDialogConfirmListener) {
        this.onEditTextDialogConfirmListener = onEditTextDialogConfirmListener;
    }

    public interface OnEditTextDialogConfirmListener {
        void onEditTextDialogConfirm(String content);
    }
}
