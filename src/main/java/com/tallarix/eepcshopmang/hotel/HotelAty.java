/*
 * Shows a hotel landing screen with a carousel of three copies of one sample image, a two-column
 * grid of ten blank merchants, and an action bar that fades in as the page scrolls. onInitViews
 * binds the views, reads the "id" extra and registers the activity as the scroll listener.
 * onCreate then pads the action bar below the status bar and fills the carousel and the grid.
 * onScrollChange recolours the action bar on every scroll, based on how far the page has moved
 * relative to the carousel height.
 */
package com.tallarix.eepcshopmang.hotel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.io.core.core.StatusBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.carousel.CarouselPager;
import androidx.ui.core.widget.CardImage;

import com.google.android.material.tabs.TabLayout;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CarouselImageAdapter;
import com.tallarix.eepcshopmang.adapter.MerchantAdapter;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.index.MerchantAty;
import com.tallarix.eepcshopmang.model.Image;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.type.CommodityType;
import com.tallarix.eepcshopmang.type.MerchantType;
import com.tallarix.eepcshopmang.widget.HotelSearchView;

import java.util.ArrayList;
import java.util.List;

public class HotelAty extends BaseActivity implements NestedScrollView.OnScrollChangeListener {

    /**
     * Puts id under the "id" extra, which onInitViews reads back with the same key, so the two
     * keys must stay identical.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, HotelAty.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    private NestedScrollView scrollView;
    private CarouselPager carousel;
    private TabLayout tabLayout;
    private HotelSearchView hotelSearch;

    private TextView tvSpecialName;
    private CardImage cardImageSpecialLeft;
    private CardImage cardImageSpecialRight;

    private TextView tvRecommendName;
    private CardImage cardImageRecommendLeft;
    private CardImage cardImageRecommendRight;

    private RecyclerView rvHotel;

    private FrameLayout groupActionBar;
    private ImageView ivBack;
    private TextView tvTitle;

    private String id;

    @Override
    public void onInitViews() {
        scrollView = findViewById(R.id.scroll_view);
        carousel = findViewById(R.id.carousel);
        tabLayout = findViewById(R.id.tab_layout);
        hotelSearch = findViewById(R.id.hotel_search);
        tvSpecialName = findViewById(R.id.tv_special_name);
        cardImageSpecialLeft = findViewById(R.id.card_image_special_left);
        cardImageSpecialRight = findViewById(R.id.card_image_special_right);
        tvRecommendName = findViewById(R.id.tv_recommend_name);
        cardImageRecommendLeft = findViewById(R.id.card_image_recommend_left);
        cardImageRecommendRight = findViewById(R.id.card_image_recommend_right);
        rvHotel = findViewById(R.id.rv_hotel);
        groupActionBar = findViewById(R.id.group_action_bar);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);

        // Only the back arrow is registered for clicks, so onClick needs just that one case.
        addClick(ivBack);

        id = getIntent().getStringExtra("id");

        // From here on onScrollChange runs for every scroll of the page and drives the action bar
        // fade.
        scrollView.setOnScrollChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // groupActionBar must already be bound by onInitViews at this point, or the setPadding
        // call below throws a NullPointerException. The top padding equals the status bar height,
        // so the bar's contents sit below the status bar.
        getAppActionBar().setImmersed(false);
        groupActionBar.setPadding(0, StatusBar.height(getContext()), 0, 0);
        initCarousel();
        initHotel();
        initView();
    }

    private void initView() {

    }

    private CarouselImageAdapter carouselAdapter;

    /**
     * The adapter is attached to the carousel first and then given three items that all point to
     * the same remote image.
     */
    private void initCarousel() {
        carouselAdapter = new CarouselImageAdapter(getContext());
        carousel.setAdapter(carouselAdapter);
        List<Image> images = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Image image = new Image("https://img1.baidu.com/it/u=1467879008,4116990843&fm=253&fmt=auto&app=120&f=JPEG?w=600&h=400", false);
            images.add(image);
        }
        carouselAdapter.setItems(images);
    }

    private MerchantAdapter hotelAdapter;

    /**
     * Ten default-constructed merchants are laid out two per row with the hotel item layout. Every
     * tap opens the merchant screen with an empty id and the hotel types, whatever position was
     * tapped.
     */
    private void initHotel() {
        rvHotel.setLayoutManager(new GridLayoutManager(getContext(), 2));
        hotelAdapter = new MerchantAdapter(getContext());
        hotelAdapter.setViewType(MerchantAdapter.ITEM_HOTEL);
        hotelAdapter.setOnItemClickListener((adapter, view, position) ->
                MerchantAty.start(getContext(), "", MerchantType.HOTEL, CommodityType.HOTEL));
        rvHotel.setAdapter(hotelAdapter);
        List<Merchant> merchants = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Merchant merchant = new Merchant();
            merchants.add(merchant);
        }
        hotelAdapter.setItems(merchants);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_hotel;
    }

    /**
     * Maps the scroll offset to the action bar's background opacity. At the top the bar is
     * transparent, and it reaches full opacity once the page has scrolled one carousel height.
     */
    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int x, int y, int oldX, int oldY) {
        //设置导航栏颜色渐变
        int height = carousel.getHeight();
        // This is the fraction of the carousel height scrolled: y 200 over a 400 px carousel gives
        // 0.5. The 1f factor forces float division, so a zero height gives infinity, which is
        // clamped to 1, or NaN at y 0, which fails both tests and leaves the bar transparent.
        float alpha = 1f * y / height;
        if (alpha > 1) {
            alpha = 1;
        }
        // Above 0.1, alpha1 is at least 25 and at most 255, so toHexString always yields two
        // digits and colorStr is a valid #AARRGGBB string. For example, 0.5 gives 127, then "7F",
        // then #7F2A79FF.
        if (alpha > 0.1) {
            int alpha1 = (int) (255 * alpha);
            String hex = Integer.toHexString(alpha1).toUpperCase();
            String colorStr = "#" + hex + "2A79FF";
            groupActionBar.setBackgroundColor(Color.parseColor(colorStr));
        } else {
            // Zero is fully transparent. It also applies to negative y during overscroll and to
            // any fraction of 0.1 or less.
            groupActionBar.setBackgroundColor(0);
        }
    }

}
