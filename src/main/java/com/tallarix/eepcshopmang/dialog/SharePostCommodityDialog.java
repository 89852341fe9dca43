/*
 * Fills and shows a share poster for one commodity and its merchant. The parent share sheet
 * constructs it and calls setCommodity, which picks a price layout by CommodityType and then fills
 * the merchant block that every type shares. The poster group is exposed through getShareView for
 * moments sharing. Saving hands that same group view to ShareInvite.buildImageFile and closes the
 * dialog, while cancel only closes it.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.ui.core.app.AppDialog;
import androidx.ui.core.app.AppToast;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.CommodityDetail;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.scan.ShareInvite;
import com.tallarix.eepcshopmang.type.CommodityType;
import com.tallarix.eepcshopmang.utils.ImageLoader;

public class SharePostCommodityDialog extends AppDialog {

    /**
     * Root of the poster content; both the save button and getShareView use it, so everything
     * inside it is what ends up in the saved image or the moments share.
     */
    private LinearLayout groupPost;
    private ImageView ivShareCommodityLarge;
    private TextView tvShareCommodityName;
    private TextView tvShareMerchantName;
    private RatingBar ratingBarShare;
    private TextView tvShareScore;
    private TextView tvShareSale;
    private TextView tvShareAddress;
    private TextView tvShareTel;
    private ImageView ivShareProgramCode;
    private TextView tvSharePrice;
    private TextView tvShareOldPrice;
    private ShapeButton sbtCancel;
    private ShapeButton sbtSave;

    public SharePostCommodityDialog(Context context) {
        super(context);
    }

    @Override
    public void onViewCreated(View contentView) {
        // Every view reference is bound here, so setCommodity only finds its target views after
        // this has run.
        groupPost = findViewById(R.id.group_post);
        ivShareCommodityLarge = findViewById(R.id.iv_share_commodity_large);
        tvShareCommodityName = findViewById(R.id.tv_share_commodity_name);
        tvShareMerchantName = findViewById(R.id.tv_share_merchant_name);
        ratingBarShare = findViewById(R.id.rating_bar_share);
        tvShareScore = findViewById(R.id.tv_share_score);
        tvShareSale = findViewById(R.id.tv_share_sale);
        tvShareAddress = findViewById(R.id.tv_share_address);
        tvShareTel = findViewById(R.id.tv_share_tel);
        ivShareProgramCode = findViewById(R.id.iv_share_program_code);
        tvSharePrice = findViewById(R.id.tv_share_price);
        tvShareOldPrice = findViewById(R.id.tv_share_old_price);
        sbtCancel = findViewById(R.id.sbt_cancel);
        sbtSave = findViewById(R.id.sbt_save);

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
                // The success toast is shown before buildImageFile is called, so it appears
                // whatever that call does.
                AppToast.show(getContext(), "保存海报成功");
                ShareInvite.buildImageFile(getContext(), groupPost);
                dismiss();
                break;
            }
        }
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_share_post_commodity;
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
     * At most one type branch can match, and GROUP_BUY and DISCOUNT_AREA share one. A null or
     * other type skips them all and leaves only the merchant section filled. A null commodity, or
     * a commodity without merchant info, returns before any view is touched.
     */
    public void setCommodity(CommodityDetail commodity, CommodityType commodityType) {
        if (commodity == null) {
            return;
        }
        Merchant merchant = commodity.getbInfo();
        if (merchant == null) {
            return;
        }
        if (commodityType == CommodityType.DELICACY) {
            String picture = "";
            // Only the first picture is shown, and only when the list reports a size above zero.
            int size = Size.of(commodity.getPicture());
            if (size > 0) {
                picture = commodity.getPicture().get(0);
            }
            ImageLoader.show(getContext(), picture, ivShareCommodityLarge, 0);
            tvShareCommodityName.setText(commodity.getName());

            String price;

            // Type 1 formats the numeric spec price to two decimals; any other type shows the
            // selling price string as stored, without formatting.
            if (commodity.getType() == 1) {
                price = Decimal.format(commodity.getSpecPrice(), 2);
            } else {
                price = commodity.getSelling_price();
            }

            tvSharePrice.setText("￥" + price);


            String oldPrice = "";
            // The struck-through original price is shown only when a cost price exists; otherwise
            // the line is set to an empty string.
            if (!Text.isEmpty(commodity.getCost_price())) {
                oldPrice = "￥" + Decimal.format(commodity.getCost_price());
            }

            tvShareOldPrice.setText(oldPrice);
            // OR-ing the flag keeps whatever paint flags the view already has, and repeating it on
            // a later call changes nothing.
            tvShareOldPrice.setPaintFlags(tvShareOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            ImageLoader.show(getContext(), commodity.getMinShareCode(), ivShareProgramCode, 0);
        }
        if (commodityType == CommodityType.VOUCHER) {
            // Vouchers show the merchant's storefront image rather than a commodity picture. The
            // price comes from the price field, and the crossed-out value is the face value, shown
            // unformatted.
            ImageLoader.show(getContext(), merchant.getDoorheader(), ivShareCommodityLarge, 0);
            String price = commodity.getPrice();
            String face_value = commodity.getFace_value();
            String discount = commodity.getDiscount();
            double percent = Numeric.parseDouble(price);
            String start_date = commodity.getStart_date();
            String end_date = commodity.getEnd_date();


            tvShareCommodityName.setText(commodity.getName());
            tvSharePrice.setText("￥" + Decimal.format(price));
            tvShareOldPrice.setText("￥" + face_value);
            tvShareOldPrice.setPaintFlags(tvShareOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            ImageLoader.show(getContext(), commodity.getMinShareCode(), ivShareProgramCode, 0);

        }
        if (commodityType == CommodityType.EXCHANGE) {
            tvShareCommodityName.setText(commodity.getTitle());
            String picture = commodity.getPictures();
            ImageLoader.show(getContext(), picture, ivShareCommodityLarge, R.mipmap.ic_logo_round_gray);

            double productInfoPrice = commodity.getProductInfoPrice();
            String price = commodity.getPrice();
            String yjb = commodity.getYjb();
            String yd = commodity.getYd();
            String commodityPrice = Decimal.format(productInfoPrice, 2);
            commodityPrice = Decimal.format(price);
            yjb = Decimal.format(yjb);
            yd = Decimal.format(yd);

            // These checks overwrite one another, so the last non-zero one wins: cash price beats
            // 云豆, which beats 云金币. For example, yjb 5 with yd 0 and price 0 leaves the 云金币 label;
            // adding price 12 replaces it with the ￥ label. If all three are zero, the price view
            // is not touched.
            if (Numeric.parseDouble(yjb) != 0) {
                tvSharePrice.setText("云金币" + yjb);
            }
            if (Numeric.parseDouble(yd) != 0) {
                tvSharePrice.setText("云豆" + yd);
            }
            if (Numeric.parseDouble(commodityPrice) != 0) {
                tvSharePrice.setText("￥" + commodityPrice);
            }

            String settlement_price = commodity.getScribing_price();
            settlement_price = Decimal.format(settlement_price);
            // Exchange items show no crossed-out price.
            tvShareOldPrice.setText("");
            tvShareOldPrice.setPaintFlags(tvShareOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            ImageLoader.show(getContext(), commodity.getMinShareCode(), ivShareProgramCode, 0);

        }
        if (commodityType == CommodityType.GROUP_BUY || commodityType == CommodityType.DISCOUNT_AREA) {
            tvShareCommodityName.setText(commodity.getTitle());
            String picture = commodity.getPictures();
            ImageLoader.show(getContext(), picture, ivShareCommodityLarge, R.mipmap.ic_logo_round_gray);

            double productInfoPrice = commodity.getProductInfoPrice();
            String commodityPrice = Decimal.format(productInfoPrice, 2);
            String settlement_price = commodity.getSettlement_price();
            // The displayed price is the formatted settlement price; the scribing price becomes
            // the struck-through original.
            commodityPrice = Decimal.format(settlement_price);
            tvSharePrice.setText("￥" + commodityPrice);

            String scribing_price = commodity.getScribing_price();
            scribing_price = Decimal.format(scribing_price);
            scribing_price = "￥" + scribing_price;
            tvShareOldPrice.setText(scribing_price);
            tvShareOldPrice.setPaintFlags(tvShareOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            ImageLoader.show(getContext(), commodity.getMinShareCode(), ivShareProgramCode, 0);

        }


        // This block runs for every type: merchant name, rating, monthly sales, address and the
        // customer contact.
        tvShareMerchantName.setText(merchant.getName());
        String score = merchant.getScore();
        // The score label is built from the bar's own rating rather than the raw string. It
        // therefore shows the value after RatingBar has clamped it to its star range and snapped
        // it to its step size.
        ratingBarShare.setRating(Numeric.parseFloat(score));
        tvShareScore.setText(ratingBarShare.getRating() + "分");
        tvShareSale.setText("月售 " + merchant.getSale_month_num());
        tvShareAddress.setText(merchant.getAddress());
        tvShareTel.setText(merchant.getCustomer());
    }

    /**
     * Gives the parent share sheet the poster group for moments sharing.
     */
    public View getShareView() {
        return groupPost;
    }
}
