/*
 * Read-only detail card for a commodity. notifyDetailChanged shows the name, a single cover image
 * or a carousel of the main pictures, and the price with a struck-through cost price. It also
 * copies the same values into the inherited submitCommodity. Tapping the cover or a carousel item
 * opens the pictures in TBSActivity. The views are looked up in initAttributeSet, so
 * notifyDetailChanged can only run after that setup.
 */
package com.tallarix.eepcshopmang.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.io.core.app.TBSActivity;
import androidx.ui.core.carousel.CarouselPager;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.CardImage;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CarouselImageAdapter;
import com.tallarix.eepcshopmang.model.CommodityDetail;
import com.tallarix.eepcshopmang.model.Image;
import com.tallarix.eepcshopmang.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 套餐详情信息
 */
public class CommodityDelicacyView extends CommodityDetailView {

    private TextView tvMerchantName;
    private CardImage cardImage;
    private CarouselPager carousel;
    private CarouselImageAdapter carouselAdapter;
    /**
     * First entry of the picture list, or empty when there is none; shown in the card, opened on
     * tap and submitted as product_pic.
     */
    private String imageUrl;
    private TextView tvPrice;
    private TextView tvOldPrice;

    public CommodityDelicacyView(Context context) {
        super(context);
    }

    public CommodityDelicacyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommodityDelicacyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        super.initAttributeSet(context, attrs);
        tvMerchantName = findViewById(R.id.tv_merchant_name);
        cardImage = findViewById(R.id.card_image);
        carousel = findViewById(R.id.carousel);
        tvPrice = findViewById(R.id.tv_price);
        tvOldPrice = findViewById(R.id.tv_old_price);
        cardImage.setOnClickListener(this);
        initCarousel();
    }

    private void initCarousel() {
        carouselAdapter = new CarouselImageAdapter(getContext());
        // Radius, crop scale and banner height are set on the adapter, and the carousel's own
        // height is forced to the same banner height so images and pager match.
        final int radius = getResources().getDimensionPixelOffset(R.dimen.dp_5);
        carouselAdapter.setRadius(radius);
        carouselAdapter.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int bannerHeight = getResources().getDimensionPixelOffset(R.dimen.commodity_banner_height);
        carouselAdapter.setHeight(bannerHeight);
        // The carousel neither wraps around nor advances by itself; the user swipes through the
        // main pictures.
        carousel.setCycle(false);
        carousel.setAutoPlay(false);
        carousel.getLayoutParams().height = bannerHeight;
        carousel.setAdapter(carouselAdapter);
        carouselAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Opens the full carousel image list starting at the tapped position.
            TBSActivity.start(activity, carouselAdapter.getImageList(), position);
        });
    }

    @Override
    public void onClick(View v) {
        // The superclass handler runs first, so clicks it handles still work alongside the card
        // image tap.
        super.onClick(v);
        final int id = v.getId();
        if (id == R.id.card_image) {
            TBSActivity.start((Activity) getContext(), ImageLoader.judge(imageUrl), false);
        }
    }

    @Override
    public void notifyDetailChanged(CommodityDetail commodityDetail) {
        super.notifyDetailChanged(commodityDetail);
        tvMerchantName.setText(commodityDetail.getName());
        CardImage cardImage = findViewById(R.id.card_image);
        // With no pictures the url is empty, and ImageLoader.show is given ic_logo_long as its
        // fallback resource.
        imageUrl = Size.of(commodityDetail.getPicture()) > 0 ? commodityDetail.getPicture().get(0) : "";
        ImageLoader.show(getContext(), imageUrl, cardImage, R.mipmap.ic_logo_long);
        List<Image> pictures = new ArrayList<>();
        for (int i = 0; i < Size.of(commodityDetail.getMain_pices()); i++) {
            pictures.add(new Image(commodityDetail.getMain_pices().get(i), false));
        }
        carouselAdapter.setItems(pictures, false);
        // Exactly one of carousel and cover card is visible: the carousel when there is at least
        // one main picture, the single cover otherwise.
        carousel.setVisibility(carouselAdapter.getCount() == 0 ? GONE : VISIBLE);
        cardImage.setVisibility(carouselAdapter.getCount() > 0 ? GONE : VISIBLE);
        String price = "";
        // Type 1 uses the spec price formatted to two decimals; any other type shows the selling
        // price string unchanged.
        if (commodityDetail.getType() == 1) {
            price = Decimal.format(commodityDetail.getSpecPrice(), 2);
        } else {
            price = commodityDetail.getSelling_price();
        }
        tvPrice.setText("￥" + price);
        TextView tvOldPrice = findViewById(R.id.tv_old_price);
        // An empty cost price leaves the old-price text blank; the strike-through flag is OR-ed
        // into the existing paint flags so other flags stay set.
        tvOldPrice.setText(Text.isEmpty(commodityDetail.getCost_price()) ? "" : "￥" + Decimal.format(commodityDetail.getCost_price()));
        tvOldPrice.getPaint().setFlags(tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        submitCommodity.setId(commodityDetail.getId());
        submitCommodity.setUserid(commodityDetail.getUserid());
        submitCommodity.setBid(commodityDetail.getBid());
        submitCommodity.setProduct_pic(imageUrl);
        submitCommodity.setName(commodityDetail.getName());
        // Submits the same price string that is displayed, so the two cannot differ.
        submitCommodity.setPrice(price);
        // commodityNumber is inherited state, copied here when the detail arrives.
        submitCommodity.setNum(commodityNumber);
        submitCommodity.setYd(commodityDetail.getYd());
        submitCommodity.setYjb(commodityDetail.getYjb());
        submitCommodity.setPay_method(commodityDetail.getPay_method());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.include_merchant_delicacy;
    }
}
