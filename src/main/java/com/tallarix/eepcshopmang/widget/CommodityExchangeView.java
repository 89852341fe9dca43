/*
 * Detail view for an exchange commodity, priced in ￥, 云豆 or 云金币, that fills its inflated layout
 * from a CommodityDetail. notifyDetailChanged does all the work: it shows the title, shows either
 * an image carousel or a single card image, picks one price label, sets the payment hint views by
 * pay_method, and finally copies the detail into the inherited draft Commodity. Tapping the card
 * image or a carousel item opens the images in TBSActivity. setActivity must be called before a
 * carousel item is tapped, because that click passes the activity field.
 */
package com.tallarix.eepcshopmang.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.io.core.app.TBSActivity;
import androidx.ui.core.carousel.CarouselPager;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.CardImage;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CarouselImageAdapter;
import com.tallarix.eepcshopmang.model.CommodityDetail;
import com.tallarix.eepcshopmang.model.Image;
import com.tallarix.eepcshopmang.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommodityExchangeView extends CommodityDetailView {

    private TextView tvGbName;

    private CardImage gbCardImage;

    /**
     * URL of the single card image. It is kept so that a tap on the card opens the same picture,
     * and so that the draft gets it as product_pic.
     */
    private String imageUrl;

    private CarouselPager carousel;

    private CarouselImageAdapter carouselAdapter;

    private TextView tvGbPrice;

    private TextView tvGbOldPrice;

    private ImageView ivBeanTag;

    private TextView tvBeanDesc;

    private ImageView ivCoinTag;

    private TextView tvCoinDesc;

    private LinearLayout groupCoin;

    public CommodityExchangeView(@NonNull Context context) {
        super(context);
    }

    public CommodityExchangeView(@NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommodityExchangeView(@NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attributeSet) {
        super.initAttributeSet(context, attributeSet);

        // These lookups rely on the base initAttributeSet having already inflated
        // include_merchant_exchange into this view.
        tvGbName = findViewById(R.id.tv_gb_name);
        gbCardImage = findViewById(R.id.gb_card_image);
        carousel = findViewById(R.id.carousel);
        tvGbPrice = findViewById(R.id.tv_gb_price);
        tvGbOldPrice = findViewById(R.id.tv_gb_old_price);

        ivBeanTag = findViewById(R.id.iv_bean_tag);
        tvBeanDesc = findViewById(R.id.tv_bean_desc);

        ivCoinTag = findViewById(R.id.iv_coin_tag);
        tvCoinDesc = findViewById(R.id.tv_coin_desc);

        groupCoin = findViewById(R.id.group_coin);
        gbCardImage.setOnClickListener(this);

        initCarousel();
    }

    private void initCarousel() {
        carouselAdapter = new CarouselImageAdapter(getContext());
        carouselAdapter.setRadius(getResources().getDimensionPixelOffset(R.dimen.dp_5));
        carouselAdapter.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The same height goes to the adapter items and to the pager's layout params, so the pager
        // and its pages share one height.
        int bannerHeight = getResources().getDimensionPixelOffset(R.dimen.commodity_banner_height);
        carouselAdapter.setHeight(bannerHeight);
        // No looping and no auto paging, so the user swipes through the images by hand.
        carousel.setCycle(false);
        carousel.setAutoPlay(false);

        ViewGroup.LayoutParams layoutParams = carousel.getLayoutParams();
        layoutParams.height = bannerHeight;

        carousel.setAdapter(carouselAdapter);
        // Passes the activity field, not the context, so setActivity must have been called first.
        carouselAdapter.setOnItemClickListener((adapter, view, position) -> TBSActivity.start(activity, carouselAdapter.getImageList(), position));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int resId = view.getId();
        if (R.id.gb_card_image == resId) {
            // Casts the context to Activity, so this view must be created with an Activity
            // context.
            TBSActivity.start((Activity) getContext(), ImageLoader.judge(imageUrl), false);
        }
    }

    @Override
    public void notifyDetailChanged(CommodityDetail detail) {
        // The detail must be non-null here. The base stores a null and returns, but the lines
        // below read from it directly.
        super.notifyDetailChanged(detail);

        tvGbName.setText(detail.getTitle());

        imageUrl = detail.getPictures();
        ImageLoader.show(getContext(), imageUrl, gbCardImage, R.mipmap.ic_logo_long);

        List<Image> images = new ArrayList<>();
        // Wraps each main picture URL in an Image for the carousel, keeping list order.
        for (int index = 0; index < Size.of(detail.getMain_pices()); index++) {
            images.add(new Image(detail.getMain_pices().get(index), false));
        }

        carouselAdapter.setItems(images, false);
        // Exactly one of the carousel and the card image is visible. With two main pictures the
        // carousel shows and the card hides; with none, the card image shows instead.
        carousel.setVisibility(carouselAdapter.getCount() == 0 ? GONE : VISIBLE);
        gbCardImage.setVisibility(carouselAdapter.getCount() > 0 ? GONE : VISIBLE);

        detail.getType();
        Decimal.format(detail.getProductInfoPrice(), 2);
        String price = Decimal.format(detail.getPrice());
        String coin = Decimal.format(detail.getYjb());
        String bean = Decimal.format(detail.getYd());
        // This value, not the raw detail price, is what the draft receives as its price.
        String submitPrice = Decimal.format(price);
        String underLine = "￥" + Decimal.format(detail.getScribing_price());

        // Later checks overwrite earlier ones, so a non-zero ￥ price wins over 云豆, and 云豆 wins
        // over 云金币. For example, price 0, bean 5 and coin 10 leave the 云豆 label. If all three are
        // zero, the label keeps whatever text it had.
        if (Numeric.parseDouble(coin) != 0) {
            tvGbPrice.setText("云金币" + coin);
        }
        if (Numeric.parseDouble(bean) != 0) {
            tvGbPrice.setText("云豆" + bean);
        }
        if (Numeric.parseDouble(price) != 0) {
            tvGbPrice.setText("￥" + price);
        }
        tvGbOldPrice.setText(underLine);
        // OR-ing in the flag keeps the paint's existing flags while adding the strike-through
        // line.
        tvGbOldPrice.setPaintFlags(tvGbOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        int payMethod = detail.getPay_method();

        ivBeanTag.setVisibility(View.VISIBLE);
        tvBeanDesc.setVisibility(View.VISIBLE);
        groupCoin.setVisibility(View.VISIBLE);

        // Pay methods 2 and 4 share one branch. Any other value leaves every hint view visible.
        if (payMethod == 1) {
            // Pay method 1 shows the bean tag with the deducted amount and hides the whole coin
            // group.
            ivBeanTag.setImageResource(R.mipmap.ic_yellow_bean);
            tvBeanDesc.setText("已抵扣" + Decimal.format(detail.getYd()) + "元");
            groupCoin.setVisibility(View.GONE);
        }
        if (payMethod == 2 || payMethod == 4) {
            // The views are set back to VISIBLE above, so a view hidden by an earlier call shows
            // again on later calls.
            ivBeanTag.setVisibility(View.GONE);
            tvBeanDesc.setVisibility(View.GONE);

            // With pay method 2 or 4, only the coin group stays, stating how many 云金币 the exchange
            // needs.
            ivCoinTag.setImageResource(R.mipmap.ic_icon_coin);
            tvCoinDesc.setText("当前商品，满足" + detail.getYjb() + "个云金币时，可直接用云金币进行兑换");
        }
        if (payMethod == 3) {
            // Pay method 3 hides every hint view.
            ivBeanTag.setVisibility(View.GONE);
            tvBeanDesc.setVisibility(View.GONE);
            groupCoin.setVisibility(View.GONE);
        }

        // The draft is rewritten from this detail on each call and takes the current
        // commodityNumber. Later quantity changes reach it through setCommodityNumber.
        submitCommodity.setId(detail.getId());
        submitCommodity.setUserid(detail.getUserid());
        submitCommodity.setBid(detail.getBid());
        submitCommodity.setProduct_pic(imageUrl);
        submitCommodity.setName(detail.getTitle());
        submitCommodity.setPrice(submitPrice);
        submitCommodity.setNum(commodityNumber);
        submitCommodity.setYd(detail.getYd());
        submitCommodity.setYjb(detail.getYjb());
        submitCommodity.setPay_method(detail.getPay_method());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.include_merchant_exchange;
    }
}
