package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.ui.core.app.AppDialog;
import androidx.ui.core.app.AppToast;
import androidx.ui.core.text.Text;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;

/**
 * Bottom sheet for entering a free-text reason when a merchant refuses. The title and hint are set
 * by the caller.
 */
public class MerchantRefusedDialog extends AppDialog implements TextWatcher {

    private TextView tvTitle;
    private ImageView ivClose;
    private EditText etContent;
    private TextView tvCount;
    private ShapeButton btnOk;

    private OnMerchantRefuseDialogConfirmListener onMerchantRefuseDialogConfirmListener;

    public MerchantRefusedDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_merchant_refused_refund;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getLayoutWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getWindowAnimationResId() {
        return WINDOW_ANIM_BOTTOM;
    }

    @Override
    public void onViewCreated(View view) {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        etContent = (EditText) findViewById(R.id.et_content);
        tvCount = (TextView) findViewById(R.id.tv_count);
        btnOk = (ShapeButton) findViewById(R.id.btn_ok);
        addClick(new View[]{ivClose, btnOk});
        etContent.addTextChangedListener(this);
    }

    /**
     * Both setters use views found in onViewCreated, so call them only after it has run.
     */
    public void setTitleText(String text) {
        tvTitle.setText(text);
    }

    public void setEditHint(String hint) {
        etContent.setHint(hint);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.btn_ok) {
            String content = Text.from(etContent);
            // The hint doubles as the validation message, so a hint must be present, either from
            // the layout or from setEditHint. Only zero-length content is rejected here.
            if (TextUtils.isEmpty(content)) {
                AppToast.show(getContext(), etContent.getHint().toString());
                return;
            }
            // The dialog is not dismissed on confirm. The listener decides whether to close it.
            if (onMerchantRefuseDialogConfirmListener != null) {
                onMerchantRefuseDialogConfirmListener.onMerchantRefuseConfirm(content);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the current length against 120. This counter only displays the length and does not
        // limit input.
        tvCount.setText(s.length() + "/120");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setOnMerchantRefuseDialogConfirmListener(OnMerchantRefuseDialogConfirmListener onMerchantRefuseDialogConfirmListener) {
        this.onMerchantRefuseDialogConfirmListener = onMerchantRefuseDialogConfirmListener;
    }

    public interface OnMerchantRefuseDialogConfirmListener {
        void onMerchantRefuseConfirm(String content);
    }
}
