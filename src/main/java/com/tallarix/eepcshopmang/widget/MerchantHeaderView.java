/*
 * Shows a merchant's header: logo, name, rating, monthly sales, album thumbnails, address, phone,
 * opening status and hours, and cash coupons. notifyMerchantDetail fills these from a
 * MerchantDetail and then requests business info. onRequestSucceed handles that reply and the
 * coupon-claim reply, telling them apart by URL. A poster takes priority over the door header:
 * hasPost, set before the request goes out, stops the reply from replacing the image, and only
 * without a poster does the optional postView get a blurred copy. Button clicks open the gallery,
 * map navigation or a phone call, using inherited fields.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.io.core.app.TBSActivity;
import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.CardImage;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CouponAdapter;
import com.tallarix.eepcshopmang.adapter.ImageAdapter;
import com.tallarix.eepcshopmang.api.CommonApi;
import com.tallarix.eepcshopmang.api.IndexApi;
import com.tallarix.eepcshopmang.app.BaseRequestResult;
import com.tallarix.eepcshopmang.index.ImageVideoAty;
import com.tallarix.eepcshopmang.index.MapNaviAty;
import com.tallarix.eepcshopmang.model.Album;
import com.tallarix.eepcshopmang.model.AlbumImage;
import com.tallarix.eepcshopmang.model.AlbumItem;
import com.tallarix.eepcshopmang.model.Coupon;
import com.tallarix.eepcshopmang.model.Image;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.model.MerchantDetail;
import com.tallarix.eepcshopmang.model.Period;
import com.tallarix.eepcshopmang.model.Poster;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.utils.BitmapHelper;
import com.tallarix.eepcshopmang.utils.Clipboard;
import com.tallarix.eepcshopmang.utils.Device;
import com.tallarix.eepcshopmang.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MerchantHeaderView extends MerchantDetailView {
    private CardImage cardImageHead;
    private TextView tvMerchantName;
    private RatingBar ratingBar;
    private TextView tvScore;
    private TextView tvSale;
    private FrameLayout groupImageVideo;
    private RecyclerView rvImage;
    private ImageView ivButtonImage;
    private ImageView ivButtonVideo;
    private TextView tvAddress;
    private TextView tvNavi;
    private TextView tvTel;
    private TextView tvStatus;
    private TextView tvBusinessTime;
    private TextView tvInfo;
    private LinearLayout groupCoupons;
    private RecyclerView rvCashCoupons;
    private ImageAdapter imageAdapter;
    private CouponAdapter couponAdapter;
    private IndexApi indexApi;
    private CommonApi commonApi;
    /**
     * True when the latest detail had at least one poster. The business-info reply checks it so
     * the poster image is not overwritten.
     */
    private boolean hasPost;
    /**
     * Optional external image set through setPostView. It is skipped while null.
     */
    private ImageView postView;

    public MerchantHeaderView(Context context) {
        super(context);
    }

    public MerchantHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MerchantHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, @Nullable AttributeSet attrs) {
        super.initAttributeSet(context, attrs);
        indexApi = new IndexApi();
        commonApi = new CommonApi();
        // initView must run before initImage and initCoupons, which attach adapters to the views
        // it finds.
        initView();
        initImage();
        initCoupons();
    }

    private void initView() {
        cardImageHead = findViewById(R.id.card_image_head);
        tvMerchantName = findViewById(R.id.tv_merchant_name);
        ratingBar = findViewById(R.id.rating_bar);
        tvScore = findViewById(R.id.tv_score);
        tvSale = findViewById(R.id.tv_sale);
        groupImageVideo = findViewById(R.id.group_image_video);
        rvImage = findViewById(R.id.rv_image);
        ivButtonImage = findViewById(R.id.iv_button_image);
        ivButtonVideo = findViewById(R.id.iv_button_video);
        tvAddress = findViewById(R.id.tv_address);
        tvNavi = findViewById(R.id.tv_navi);
        tvTel = findViewById(R.id.tv_tel);
        tvStatus = findViewById(R.id.tv_status);
        tvBusinessTime = findViewById(R.id.tv_business_time);
        tvInfo = findViewById(R.id.tv_info);
        groupCoupons = findViewById(R.id.group_coupons);
        rvCashCoupons = findViewById(R.id.rv_cash_coupons);
        addClick(ivButtonImage, ivButtonVideo, tvNavi, tvTel, tvAddress, tvInfo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_button_image:
                // Both buttons open the same screen for the inherited merchant id bid, differing
                // only in the last argument: 0 for the image button and 1 for the video button.
                ImageVideoAty.start(getContext(), bid, 0);
                break;
            case R.id.iv_button_video:
                ImageVideoAty.start(getContext(), bid, 1);
                break;
            case R.id.tv_address:
            case R.id.tv_navi:
                // On an emulator a toast is shown and navigation does not start.
                if (Device.isEmulator()) {
                    showToast("模拟器不支持");
                    return;
                }
                MapNaviAty.start(getContext(), merchantName, address, lat, lng);
                break;
            case R.id.tv_tel:
                // The number is the customer value that notifyMerchantDetail stores as a tag.
                // Before any detail arrives the tag is null, so an empty string is passed.
                String customer = tvTel.getTag() == null ? "" : (String) tvTel.getTag();
                activity.callPhone(customer);
                break;
        }
    }

    @Override
    public void notifyMerchantDetail(MerchantDetail merchantDetail) {
        // The superclass call comes first. merchantInfo, read below, is an inherited field.
        super.notifyMerchantDetail(merchantDetail);
        //头部数据
        if (merchantInfo != null) {
            tvMerchantName.setText(merchantInfo.getName());
            String score = merchantInfo.getScore();
            // Numeric.parseFloat turns the score text into the star rating, while the raw text
            // plus a suffix is shown beside it.
            ratingBar.setRating(Numeric.parseFloat(score));
            tvScore.setText(score + "分");
            tvSale.setText("月售 " + merchantInfo.getSale_month_num());
            //店铺图片
            ImageLoader.show(getContext(), merchantInfo.getDoorheader(), cardImageHead, R.mipmap.ic_logo_round_gray);

            //招牌海报
            List<Poster> posterList = merchantDetail.getPosterList();
            // With a poster, its first image replaces both the door header stored in merchantInfo
            // and the displayed head image, and hasPost is set. With no poster, hasPost is cleared
            // so a later business-info reply may set the image.
            if (Size.of(posterList) > 0) {
                hasPost = true;
                merchantInfo.setDoorheader(posterList.get(0).getImage());
                ImageLoader.show(getContext(), posterList.get(0).getImage(), cardImageHead, R.mipmap.ic_logo_round_gray);
            } else {
                hasPost = false;
            }

            //图片和视频
            Album album = merchantDetail.getAlbum();
            if (album != null) {
                List<AlbumImage> albumImages = album.getImages();
                album.getVideos();
                // Only album images reach the adapter. The strip is shown whenever an album object
                // exists, even one with no images.
                List<Image> images = new ArrayList<>();
                images.addAll(buildImageList(albumImages));
                imageAdapter.setItems(images);
                groupImageVideo.setVisibility(View.VISIBLE);
            } else {
                groupImageVideo.setVisibility(View.GONE);
            }

            tvAddress.setText(Text.from(merchantInfo.getAddress()) + ">");
            // The customer number is kept as a tag for the phone click rather than displayed.
            tvTel.setTag(Text.from(merchantInfo.getCustomer()));

            //营业状态
            String openning_status = merchantInfo.getOpenning_status();
            // Only the exact string "1" gives the open text. Null or any other value shows the
            // other text.
            tvStatus.setText("1".equals(openning_status) ? "正在营业" : "暂停营业");

            //营业时间
            List<Integer> do_week = merchantInfo.getDo_week();
            // do_week values are 1-based and must lie within 1 to 7, since value minus one indexes
            // this seven-entry array.
            String[] weekdayNames = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
            StringBuffer buffer = new StringBuffer();
            int dayCount = Size.of(do_week);
            // Only the first and last days are used, and only when there are two or more. For
            // example, [1,2,3,4,5] gives 周一至周五, while a single day adds nothing.
            if (dayCount > 1) {
                buffer.append(weekdayNames[do_week.get(0) - 1] + "至" + weekdayNames[do_week.get(dayCount - 1) - 1]);
            }
            List<Period> do_time = merchantInfo.getDo_time();
            // Only the first period is appended, after two spaces, giving text such as "周一至周五
            // 09:00 - 21:00".
            if (Size.of(do_time) > 0) {
                Period period = do_time.get(0);
                buffer.append("  " + period.getStartTime() + " - " + period.getEndTime());
            }
            tvBusinessTime.setText(buffer.toString());
        }
        //优惠券
        List<Coupon> couponList = merchantDetail.getCouponList();
        // Coupons are set whether or not merchantInfo exists, and an empty list hides the coupon
        // group.
        couponAdapter.setItems(couponList);
        groupCoupons.setVisibility(Size.of(couponList) == 0 ? View.GONE : View.VISIBLE);

        // The request is issued after hasPost is set above, so the reply sees this detail's poster
        // state. This view is passed as the result target.
        commonApi.getBusinessInfo(getContext(), bid, new BaseRequestResult(getContext(), this));
    }

    private List<Image> buildImageList(List<AlbumImage> imageList) {
        List<Image> galleryImages = new ArrayList<>();
        // Flattens each group's items in order. For example, groups holding 3 and 2 items give 5
        // Images, each with the video flag false and the item's name and URL.
        for (int i = 0; i < Size.of(imageList); i++) {
            List<AlbumItem> items = imageList.get(i).getItems();
            for (int j = 0; j < Size.of(items); j++) {
                AlbumItem albumItem = items.get(j);
                Image galleryImage = new Image(false, albumItem.getName(), albumItem.getUrl());
                galleryImages.add(galleryImage);
            }
        }
        return galleryImages;
    }

    //店铺图片
    private void initImage() {
        rvImage.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new ImageAdapter(getContext());
        imageAdapter.setOnItemClickListener((adapter, v, position) -> {
            // Opens the viewer with the adapter's whole image array, starting at the tapped
            // position.
            TBSActivity.start(activity, imageAdapter.getImageArray(), position);
        });
        imageAdapter.setShow(true);
        imageAdapter.setWidth(getResources().getDimensionPixelOffset(R.dimen.dp_120));
        imageAdapter.setHeight(getResources().getDimensionPixelOffset(R.dimen.dp_120));
        rvImage.setAdapter(imageAdapter);
    }

    private List<Image> buildVideoList(List<String> videoList) {
        List<Image> galleryVideos = new ArrayList<>();
        for (int i = 0; i < Size.of(videoList); i++) {
            // Each URL becomes an Image with the video flag true and a fixed label.
            Image galleryImage = new Image(true, "视频", videoList.get(i));
            galleryVideos.add(galleryImage);
        }
        return galleryVideos;
    }

    private void initCoupons() {
        rvCashCoupons.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        couponAdapter = new CouponAdapter(getContext());
        couponAdapter.setItemType(CouponAdapter.ITEM_MERCHANT);
        couponAdapter.setOnItemClickListener((adapter, v, position) -> {
            String id = adapter.getItem(position).getId();
            // Only taps on the group_get child claim a coupon. Other clicks within the item do
            // nothing.
            switch (v.getId()) {
                case R.id.group_get:
                    // This loading indicator is dismissed in onRequestSucceed when the
                    // receiveCoupon reply arrives.
                    showLoading("领取优惠券");
                    indexApi.receiveCoupon(getContext(), id, new BaseRequestResult(getContext(), this));
                    break;
            }
        });
        rvCashCoupons.setAdapter(couponAdapter);
    }

    /**
     * Must be set before the business-info reply arrives for the blurred image to be shown there.
     */
    public void setPostView(ImageView postView) {
        this.postView = postView;
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody responseBody) {
        super.onRequestSucceed(request, url, responseBody);
        // Responses are routed by a substring of the request's URL.
        if (url.contains("receiveCoupon")) {
            dismissLoading();
            // The server's message is shown in a status dialog, whatever the outcome.
            showStatusDialog(responseBody.getMsg());
        }
        if (url.contains("getBusinessInfo")) {
            String data = responseBody.getData();
            Merchant merchant = JSON.toObject(data, Merchant.class);
            if (merchant != null) {
                String doorheader = merchant.getDoorheader();
                // A poster from notifyMerchantDetail wins. Only without one does the fetched door
                // header replace the stored one and the head image, using a different placeholder
                // from the one in notifyMerchantDetail.
                if (!hasPost) {
                    if (merchantInfo != null) {
                        merchantInfo.setDoorheader(doorheader);
                    }
                    ImageLoader.show(getContext(), doorheader, cardImageHead, R.mipmap.ic_logo_long_top);
                    if (postView != null) {
                        // Once the door header has loaded, a copy of it is blurred with radius 25
                        // and shown. The blur recycles its input, so Glide's own bitmap is not passed.
                        Glide.with(getContext()).asBitmap().load(ImageLoader.judge(doorheader)).into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                postView.setImageBitmap(BitmapHelper.blurBitmap(getContext(), resource.copy(Bitmap.Config.ARGB_8888, false), 25));
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });
                    }
                }
                // The adv_code is copied to the clipboard on every business-info reply that parses
                // to a Merchant, whether or not there is a poster.
                String adv_code = merchant.getAdv_code();
                Clipboard.copy(getContext(), adv_code);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_merchant_header;
    }
}
