/*
 * Detail view for a group-buy commodity that fills its inflated layout from a CommodityDetail.
 * notifyDetailChanged sets the title and chooses between an image carousel and a single card
 * image. It shows the price next to a struck-through reference price, writes a commission line
 * from the detail's dis_price, and copies the detail into the inherited draft Commodity. Taps on
 * the card image or a carousel item open the images in TBSActivity. The carousel path uses the
 * activity field, so setActivity must be called before it.
 */
package com.tallarix.eepcshopmang.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.io.core.app.TBSActivity;
import androidx.ui.core.carousel.CarouselPager;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.CardImage;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CarouselImageAdapter;
import com.tallarix.eepcshopmang.model.CommodityDetail;
import com.tallarix.eepcshopmang.model.Image;
import com.tallarix.eepcshopmang.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommodityGroupView extends CommodityDetailView {

    private TextView tvGbName;

    private CardImage gbCardImage;

    private String imageUrl;

    private CarouselPager carousel;

    private CarouselImageAdapter carouselAdapter;

    private TextView tvGbPrice;

    private TextView tvGbOldPrice;

    private ImageView ivTagIcon;

    private TextView tvGbBeanDesc;

    public CommodityGroupView(@NonNull Context context) {
        super(context);
    }

    public CommodityGroupView(@NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommodityGroupView(@NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attributeSet) {
        super.initAttributeSet(context, attributeSet);
        // Runs after the base has inflated include_merchant_group_buy into this view. These fields
        // have no initializers, so the values set here survive the rest of construction.
        tvGbName = findViewById(R.id.tv_gb_name);
        gbCardImage = findViewById(R.id.gb_card_image);
        carousel = findViewById(R.id.carousel);
        tvGbPrice = findViewById(R.id.tv_gb_price);
        tvGbOldPrice = findViewById(R.id.tv_gb_old_price);

        ivTagIcon = findViewById(R.id.iv_tag_icon);
        tvGbBeanDesc = findViewById(R.id.tv_gb_bean_desc);
        gbCardImage.setOnClickListener(this);

        initCarousel();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int resId = view.getId();
        if (R.id.gb_card_image == resId) {
            // Needs an Activity context, since getContext() is cast directly.
            TBSActivity.start((Activity) getContext(), ImageLoader.judge(imageUrl), false);
        }
    }

    private void initCarousel() {
        carouselAdapter = new CarouselImageAdapter(getContext());
        carouselAdapter.setRadius(getResources().getDimensionPixelOffset(R.dimen.dp_5));
        carouselAdapter.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int bannerHeight = getResources().getDimensionPixelOffset(R.dimen.commodity_banner_height);
        carouselAdapter.setHeight(bannerHeight);
        // The banner is fixed: no looping and no auto play. The pager height matches the item
        // height set on the adapter.
        carousel.setCycle(false);
        carousel.setAutoPlay(false);

        ViewGroup.LayoutParams layoutParams = carousel.getLayoutParams();
        layoutParams.height = bannerHeight;

        carousel.setAdapter(carouselAdapter);
        carouselAdapter.setOnItemClickListener((adapter, view, position) -> TBSActivity.start(activity, carouselAdapter.getImageList(), position));
    }

    @Override
    public void notifyDetailChanged(CommodityDetail detail) {
        // The detail must be non-null. The base returns early on null, but this override goes on
        // to read it.
        super.notifyDetailChanged(detail);

        tvGbName.setText(detail.getTitle());

        imageUrl = detail.getPictures();
        ImageLoader.show(getContext(), imageUrl, gbCardImage, R.mipmap.ic_logo_long);

        List<Image> images = new ArrayList<>();
        for (int index = 0; index < Size.of(detail.getMain_pices()); index++) {
            images.add(new Image(detail.getMain_pices().get(index), false));
        }

        carouselAdapter.setItems(images, false);
        // A non-empty picture list shows the carousel and hides the card image; an empty one does
        // the reverse, so exactly one of the two is visible.
        carousel.setVisibility(carouselAdapter.getCount() == 0 ? GONE : VISIBLE);
        gbCardImage.setVisibility(carouselAdapter.getCount() > 0 ? GONE : VISIBLE);

        String price = detail.getPrice();
        tvGbPrice.setText("￥" + Decimal.format(price));

        String underLine = "￥" + Decimal.format(detail.getScribing_price());
        tvGbOldPrice.setText(underLine);
        // The flag is added through the paint itself, which keeps its other flags set.
        tvGbOldPrice.getPaint().setFlags(tvGbOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        detail.getPay_method();
        showShareDesc(detail.getDis_price());

        submitCommodity.setId(detail.getId());
        submitCommodity.setUserid(detail.getUserid());
        submitCommodity.setBid(detail.getBid());
        submitCommodity.setProduct_pic(imageUrl);
        submitCommodity.setName(detail.getTitle());
        // Unlike the label above, the draft receives the raw price string, not the Decimal.format
        // result.
        submitCommodity.setPrice(price);
        submitCommodity.setNum(commodityNumber);
        submitCommodity.setYd(detail.getYd());
        submitCommodity.setYjb(detail.getYjb());
        submitCommodity.setPay_method(detail.getPay_method());
    }

    /**
     * Builds a three-part HTML string, with the formatted amount in red between two gray runs of
     * text, and sets it as styled text through Html.fromHtml.
     */
    private void showShareDesc(String money) {
        StringBuffer html = new StringBuffer()
                .append("<font color='#333333'>分享商品给好友，购买并使用后可获得</font>")
                .append("<font color='#DC1B21'>").append(Decimal.format(money)).append("</font>")
                .append("<font color='#333333'>元佣金</font>");

        tvGbBeanDesc.setText(Html.fromHtml(html.toString()));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.include_merchant_group_buy;
    }
}
