/*
 * Shows a promotion dialog in the centre of the screen with an Adv's picture, title and two
 * subtitles. The get button opens the commodity detail screen as an exchange item. setDetail fills
 * the views and keeps adv.getUrl() in the id field. Tapping get passes that id, together with the
 * cached merchant id, to CommodityDetailAty.start. The close icon dismisses the dialog.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.ui.core.app.AppDialog;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.index.CommodityDetailAty;
import com.tallarix.eepcshopmang.model.Adv;
import com.tallarix.eepcshopmang.type.CommodityType;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.utils.ImageLoader;

public class ExchangeAdvDialog extends AppDialog {
    private ImageView ivIcon;
    private TextView tvTitle;
    private TextView tvDesc;
    private TextView tvPrice;
    private ImageView ivGet;
    private ImageView ivClose;

    /**
     * Set by setDetail from adv.getUrl() and passed as the commodity id to the detail screen. It
     * stays null until setDetail receives a non-null Adv.
     */
    private String id;

    public ExchangeAdvDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_exchange_adv;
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
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        initView();
    }

    private void initView() {
        ivIcon = findViewById(R.id.iv_icon);
        tvTitle = findViewById(R.id.tv_title);
        tvDesc = findViewById(R.id.tv_desc);
        tvPrice = findViewById(R.id.tv_price);
        ivGet = findViewById(R.id.iv_get);
        ivClose = findViewById(R.id.iv_close);
        addClick(ivGet, ivClose);
    }

    public void setDetail(Adv adv) {
        if (adv == null) return;
        ImageLoader.show(getContext(), adv.getPic(), ivIcon, R.mipmap.ic_logo_square);
        tvTitle.setText(adv.getTitle());
        // sub_title2 fills the description line and sub_title1 fills the price line.
        tvDesc.setText(adv.getSub_title2());
        tvPrice.setText(adv.getSub_title1());
        id = adv.getUrl();
    }

    @Override
    public void onClick(@NonNull View view) {
        // This local id shadows the field, which is why the start call below uses this.id for the
        // commodity id.
        int id = view.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.iv_get) {
            String merchantId = Cache.getMerchantId(getContext());
            // Opens the detail screen as the EXCHANGE type, with an empty string in the fourth
            // argument. The dialog is not dismissed here, so it stays open while the detail screen
            // starts.
            CommodityDetailAty.start(getContext(), "商品详情", merchantId, "", this.id, CommodityType.EXCHANGE);
        }
    }

}
