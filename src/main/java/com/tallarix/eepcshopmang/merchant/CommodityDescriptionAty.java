/*
 * Shows a commodity description in a text field and hands the final text back to the caller as the
 * "detail" result extra. start opens the screen for a result with REQUEST_CODE and passes a title,
 * the current detail and an OperateType. onInitViews loads the detail and locks the field in
 * DETAIL mode, and the confirm click in onClick returns the field's text with RESULT_OK. onCreate
 * sets the title from the launching intent.
 */
package com.tallarix.eepcshopmang.merchant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;

import androidx.ui.core.text.Text;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.type.OperateType;

public class CommodityDescriptionAty extends BaseActivity {

    /**
     * Callers match this code in onActivityResult to pick out the result of this screen.
     */
    public static final int REQUEST_CODE = 8851;

    private OperateType operateType;

    private EditText etContent;
    private ShapeButton btnConfirm;

    public static void start(BaseActivity ctx, String title, String detail, OperateType type) {
        Intent intent = new Intent(ctx, CommodityDescriptionAty.class);
        intent.putExtra("title", title);
        intent.putExtra("detail", detail);
        intent.putExtra("operateType", type);
        ctx.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_commodity_description;
    }

    @Override
    public void onInitViews() {
        etContent = findViewById(R.id.et_content);
        btnConfirm = findViewById(R.id.btn_confirm);
        addClick(btnConfirm);
        operateType = (OperateType) getIntent().getSerializableExtra("operateType");
        String detail = Text.from(getIntent().getStringExtra("detail"));
        // Text with a paragraph tag is parsed as HTML so the markup is not shown as literal tags;
        // any other text is set as plain text.
        if (detail.contains("<p>")) {
            etContent.setText(Html.fromHtml(detail));
        } else {
            etContent.setText(detail);
        }
        // In DETAIL mode the field is read-only, so confirm returns the text as loaded.
        if (operateType == OperateType.DETAIL) {
            etContent.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            String desc = Text.from(etContent);
            Intent intent = new Intent();
            // The result uses the same "detail" key that start uses for input, so a caller can
            // pass the returned text back in on a later launch.
            intent.putExtra("detail", desc);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
    }
}
