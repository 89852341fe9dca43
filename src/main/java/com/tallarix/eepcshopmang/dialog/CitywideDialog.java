/*
 * Shows one merchant's listing in a wrap-content dialog: its logo, title, remaining quantity and
 * description, with a close button that dismisses it. onViewCreated binds the views and
 * setMerchant fills them, so setMerchant must be called after the view exists.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.ui.core.app.AppDialog;
import androidx.ui.core.widget.CardImage;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.utils.ImageLoader;

/**
 * 全城配货
 */
public class CitywideDialog extends AppDialog {

    private CardImage cardImage;
    private TextView tvName, tvRemainder, tvDesc;
    private ImageView ivClose;

    public CitywideDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onViewCreated(View view) {
        cardImage = findViewById(R.id.card_image);
        tvName = findViewById(R.id.tv_name);
        tvRemainder = findViewById(R.id.tv_remainder);
        tvDesc = findViewById(R.id.tv_desc);
        ivClose = findViewById(R.id.iv_close);

        addClick(ivClose);
    }

    @Override
    public void onClick(View view) {
        // Only the close button is registered in onViewCreated, so it is the only id handled here.
        if (view.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    public void setMerchant(Merchant merchant) {
        String image = merchant.getImage(); //店铺LOGO
        // Loads the logo into the card image, passing the gray round logo resource as the fallback
        // image.
        ImageLoader.show(getContext(), image, cardImage, R.mipmap.ic_logo_round_gray);

        tvName.setText(merchant.getTitle());

        // The remaining count is appended to the fixed label as it is, with no formatting.
        tvRemainder.setText("剩余数量：" + merchant.getLeft_num());

        tvDesc.setText("商品描述：" + merchant.getContent());
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_citywide;
    }

    @Override
    public int getLayoutWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

}
