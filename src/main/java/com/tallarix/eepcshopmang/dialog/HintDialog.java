/*
 * Shows a title, a message body and one confirm button whose text the caller chooses. Tapping that
 * button dismisses the dialog, and no other view responds to taps. Callers fill all three texts
 * through the setters once onViewCreated has bound the views.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.ui.core.app.AppDialog;

import com.tallarix.eepcshopmang.R;

public class HintDialog extends AppDialog {

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvConfirm;

    public HintDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_hint;
    }

    @Override
    public int getLayoutWidth() {
        // The width comes from passing a 0.75 fraction to getWidthByDisplayMetrics, and the height
        // wraps the content.
        return getWidthByDisplayMetrics(0.75f);
    }

    @Override
    public int getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvConfirm = findViewById(R.id.tv_confirm);
        addClick(tvConfirm);
    }

    @Override
    public void onClick(@NonNull View view) {
        int id = view.getId();
        // Only the confirm button is registered for clicks, so this is the only branch needed.
        if (id == R.id.tv_confirm) {
            dismiss();
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    /**
     * Changes only the button's label; the tap still does nothing but dismiss.
     */
    public void setConfirm(String confirm) {
        tvConfirm.setText(confirm);
    }

}
