/*
 * Fills and shows a share poster for a single merchant: storefront image, name, rating, monthly
 * sales, address, contact and share code. The parent share sheet fills it through setMerchant and
 * later either shows it or takes its card view from getShareView for moments. Saving renders that
 * same card through ShareInvite.buildImageFile.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.ui.core.app.AppDialog;
import androidx.ui.core.app.AppToast;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.scan.ShareInvite;
import com.tallarix.eepcshopmang.utils.ImageLoader;

public class SharePostMerchantDialog extends AppDialog {

    private CardView groupCard;
    private ImageView ivShareMerchantLarge;
    private TextView tvShareMerchantName;
    private RatingBar ratingBarShare;
    private TextView tvScore;
    private TextView tvSale;
    private TextView tvShareAddress;
    private TextView tvShareTel;
    private ImageView ivShareProgramCode;
    private ShapeButton sbtCancel;
    private ShapeButton sbtSave;

    /**
     * Kept only when setMerchant gets a non-null merchant.
     */
    private Merchant merchant;

    public SharePostMerchantDialog(Context context) {
        super(context);
    }

    @Override
    public void onViewCreated(View contentView) {
        ivShareMerchantLarge = findViewById(R.id.iv_share_merchant_large);
        tvShareMerchantName = findViewById(R.id.tv_share_merchant_name);
        ratingBarShare = findViewById(R.id.rating_bar_share);
        tvScore = findViewById(R.id.tv_score);
        tvSale = findViewById(R.id.tv_sale);
        tvShareAddress = findViewById(R.id.tv_share_address);
        tvShareTel = findViewById(R.id.tv_share_tel);
        ivShareProgramCode = findViewById(R.id.iv_share_program_code);
        sbtCancel = findViewById(R.id.sbt_cancel);
        sbtSave = findViewById(R.id.sbt_save);
        // The card bound here is the area that both save and getShareView export.
        groupCard = findViewById(R.id.group_card);

        addClick(sbtSave, sbtCancel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sbt_cancel: {
                dismiss();
                break;
            }
            case R.id.sbt_save: {
                // The toast appears before the card is rendered to a file, whatever that call
                // does.
                AppToast.show(getContext(), "保存海报成功");
                ShareInvite.buildImageFile(getContext(), groupCard);
                dismiss();
                break;
            }
        }
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_share_post_merchant;
    }

    @Override
    public int getLayoutWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * A null merchant returns before anything is stored or shown, leaving the poster as laid out.
     * The view fields come from onViewCreated, so this must run after it.
     */
    public void setMerchant(Merchant merchant) {
        if (merchant == null) {
            return;
        }
        this.merchant = merchant;
        ImageLoader.show(getContext(), merchant.getDoorheader(), ivShareMerchantLarge, 0);
        tvShareMerchantName.setText(merchant.getName());
        String score = merchant.getScore();
        ratingBarShare.setRating(Numeric.parseFloat(score));
        // Unlike the commodity poster, the score label shows the raw score string, so it can
        // differ from what the rating bar displays after clamping.
        tvScore.setText(score + "分");
        tvSale.setText("月售 " + merchant.getSale_month_num());
        tvShareAddress.setText(merchant.getAddress());
        tvShareTel.setText(merchant.getCustomer());
        ImageLoader.show(getContext(), merchant.getMinShareCode(), ivShareProgramCode, 0);
    }

    public View getShareView() {
        return groupCard;
    }
}
