/*
 * Shows city-wide vouchers in a paged carousel, the details of the chosen voucher, and a paged
 * list of merchants that accept it, with a button to buy it. Loading the voucher list selects the
 * first voucher. Selecting a voucher builds a one-item order in submitCommodities and requests
 * page 1 of its merchants; coupon_id remembers which voucher later pages belong to. The shared
 * page counter is reset by refresh and by each selection, advanced by load-more, and stepped back
 * when a later merchant page fails. Buying needs a login and hands the order to SubmitOrderAty as
 * JSON.
 */
package com.tallarix.eepcshopmang.index;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.io.core.core.StatusBar;
import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.carousel.CarouselPager;
import androidx.ui.core.recycler.SwipeLoadingLayout;
import androidx.ui.core.refrsh.SwipeRefreshLayout;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CarouselVoucherAdapter;
import com.tallarix.eepcshopmang.adapter.MerchantAdapter;
import com.tallarix.eepcshopmang.api.IndexApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.dialog.CitywideDialog;
import com.tallarix.eepcshopmang.main.LoginAty;
import com.tallarix.eepcshopmang.model.Commodity;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.model.Voucher;
import com.tallarix.eepcshopmang.type.CommodityType;
import com.tallarix.eepcshopmang.type.SubmitOrderType;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.utils.Device;
import com.tallarix.eepcshopmang.utils.ScalePageTransformer;

import java.util.ArrayList;
import java.util.List;

public class CitywideVoucherAty extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, SwipeLoadingLayout.OnLoadingListener {
    private ImageView ivBack;
    private CarouselPager carousel;
    private TextView tvDate, tvRemaining, tvPeriodOfUse, tvHowUse, tvUseContent;
    private RecyclerView rvMerchant;
    private ShapeButton btnBuy;
    private CarouselVoucherAdapter voucherAdapter;
    private IndexApi indexApi;

    private SwipeRefreshLayout refresh;
    private SwipeLoadingLayout loading;
    private NestedScrollView scrollView;

    private MerchantAdapter merchantAdapter;
    /**
     * Holds exactly one Commodity for the currently shown voucher. It stays null until a voucher
     * has been shown, and the buy button is hidden in that case.
     */
    private List<Commodity> submitCommodities;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_citywide_voucher;
    }

    @Override
    public void onInitViews() {
        ivBack = findViewById(R.id.iv_back);
        carousel = findViewById(R.id.carousel);
        tvDate = findViewById(R.id.tv_date);
        tvRemaining = findViewById(R.id.tv_remaining);
        tvPeriodOfUse = findViewById(R.id.tv_period_of_use);
        tvHowUse = findViewById(R.id.tv_how_use);
        tvUseContent = findViewById(R.id.tv_use_content);
        rvMerchant = findViewById(R.id.rv_merchant);
        btnBuy = findViewById(R.id.btn_buy);
        refresh = findViewById(R.id.refresh);
        loading = findViewById(R.id.loading);
        scrollView = findViewById(R.id.scroll_view);
        addClick(ivBack, btnBuy);

        refresh.setOnRefreshListener(this);
        loading.setOnLoadingListener(this);
        loading.attachNestedScrollView(scrollView);

        indexApi = new IndexApi();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackIcon();
        initCarousel();
        initMerchant();
        requestCouponList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            // The back icon is a plain view placed under the status bar, so it finishes the screen
            // itself.
            finish();
        } else if (id == R.id.btn_buy) {
            if (!isLogin()) {
                startActivity(LoginAty.class);
                return;
            }
            // The selected voucher is sent as a JSON list with quantity 1, and "[]" fills the last
            // argument.
            String commodities = JSON.toJson(submitCommodities);
            SubmitOrderAty.start(getContext(), SubmitOrderType.CITYWIDE_VOUCHER, CommodityType.CITYWIDE_VOUCHER, commodities, "[]");
        }
    }

    private void initBackIcon() {
        // The back icon is pushed down by the status bar height so it sits below the system bar.
        getAppActionBar().setImmersed(false);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ivBack.getLayoutParams();
        layoutParams.topMargin = StatusBar.height(getContext());
        layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp_15);
    }

    private void initCarousel() {
        voucherAdapter = new CarouselVoucherAdapter(getContext());
        voucherAdapter.setViewType(CarouselVoucherAdapter.ITEM_CITYWIDE);
        carousel.setIndicatorVisibility(View.GONE);
        carousel.setAutoPlay(false);
        // Clipping is turned off and the pages get a negative margin inside 200px side margins.
        // Neighbouring vouchers therefore stay visible and overlap the centre card.
        carousel.setClipChildren(false);
        carousel.getPager().setClipChildren(false);
        carousel.getPager().setPageMargin(-40);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) carousel.getPager().getLayoutParams();
        layoutParams.leftMargin = 200;
        layoutParams.rightMargin = 200;
        carousel.getPager().setLayoutParams(layoutParams);
        carousel.setPageTransformer(true, new ScalePageTransformer());
        voucherAdapter.setOnItemClickListener((adapter, view, i) -> {
            // The flag marks this selection as a user tap, so the toast fires only after the
            // merchant list that the tap requested has arrived.
            clickWatch = true;
            showCouponInfo(adapter.getItem(i));
        });
        carousel.setAdapter(voucherAdapter);
    }

    private void initMerchant() {
        merchantAdapter = new MerchantAdapter(getContext());
        merchantAdapter.setViewType(MerchantAdapter.ITEM_CITYWIDE_VOUCHER);
        merchantAdapter.setOnItemClickListener((adapter, view, i) -> {
            // A tap on the name/address view opens map navigation using the merchant's
            // coordinates; emulators get a toast instead. Any other tap in the row opens the
            // detail dialog.
            if (view.getId() == R.id.tv_name_address) {
                if (Device.isEmulator()) {
                    showToast("模拟器不支持");
                    return;
                }
                String name = adapter.getItem(i).getName();
                String address = adapter.getItem(i).getAddress();
                String gis_lat = adapter.getItem(i).getGis_lat();
                String gis_long = adapter.getItem(i).getGis_long();
                MapNaviAty.start(getContext(), name, address, gis_lat, gis_long);
            } else {
                Merchant merchant = adapter.getItem(i);
                showMerchantDetail(merchant);
            }
        });
        rvMerchant.setLayoutManager(new LinearLayoutManager(getContext()));
        rvMerchant.setAdapter(merchantAdapter);
        indexApi.businessUserAdd(getContext(), "0", 418, this);
    }

    private void showMerchantDetail(Merchant merchant) {
        CitywideDialog dialog = new CitywideDialog(getContext());
        dialog.setMerchant(merchant);
        dialog.show();
    }

    private void requestCouponList() {
        indexApi.getCityCouponList(getContext(), this);
    }

    @Override
    public void onRefresh() {
        // Page is reset before re-requesting the vouchers. The reply then shows the first voucher
        // again, which reloads its merchants from page 1.
        page = 1;
        requestCouponList();
    }

    @Override
    public void onLoading() {
        // Later merchant pages are fetched for the voucher last requested, kept in coupon_id.
        // onRequestFailed undoes this increment if the request fails.
        page++;
        requestCouponBusinessProduct(coupon_id);
    }

    /**
     * Shared by both merchant requests and the adapter's setPageItems, so it must match the page
     * last requested.
     */
    private int page = 1, limit = 10;

    private String coupon_id;

    private void showCouponInfo(Voucher voucher) {
        submitCommodities = new ArrayList<>();
        Commodity commodity = new Commodity();
        commodity.setId(voucher.getId());
        commodity.setName(voucher.getTitle());
        commodity.setNum(1);
        // The buyable maximum is the voucher's remaining count, and the order starts at 1.
        commodity.setMaxNum(voucher.getLeft_num());
        commodity.setPrice(voucher.getPrice());
        commodity.setProduct_pic("");
        commodity.setB_can_no(voucher.getB_can_no());
        commodity.setLeft_num(voucher.getLeft_num());
        commodity.setStart_time(voucher.getStart_time());
        commodity.setEnd_time(voucher.getEnd_time());
        submitCommodities.add(commodity);

        // Dashes in the times become slashes for display. The end time is also shown as the limit
        // of the period of use.
        String startTime = voucher.getStart_time().replace("-", "/");
        String endTime = voucher.getEnd_time().replace("-", "/");
        tvDate.setText("售卖时间：" + startTime + "-" + endTime);
        tvRemaining.setText("剩余数量：" + voucher.getLeft_num() + "张");
        tvPeriodOfUse.setText("使用期限：购买时至" + endTime);
        tvHowUse.setText("使用方式：先到先得");
        tvUseContent.setText("使用方法：" + voucher.getContent());

        page = 1;
        requestCouponBusinessProduct(voucher.getId());
    }

    private void requestCouponBusinessProduct(String id) {
        // Cached coordinates are sent with the merchant request, and coupon_id is updated here so
        // that load-more targets the same voucher.
        String lat = Cache.getLat(getContext());
        String lng = Cache.getLng(getContext());
        coupon_id = id;
        indexApi.getCouponBusinessProduct(getContext(), id, page, limit, lat, lng, this);
    }

    private boolean clickWatch;

    @Override
    public void onRequestSucceed(Request request, String tag, ResponseBody body) {
        super.onRequestSucceed(request, tag, body);
        if (tag.contains("getCityCouponList")) {
            List<Voucher> data = JSON.toCollection(body.getData(), Voucher.class);
            int size = Size.of(data);
            if (size > 0) {
                showCouponInfo(data.get(0));
            }
            // The carousel appears only when there is more than one voucher. With a single
            // voucher, its details alone are shown. The buy button needs at least one voucher.
            carousel.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
            voucherAdapter.setItems(data);
            btnBuy.setVisibility(size != 0 ? View.VISIBLE : View.GONE);
        }
        if (tag.contains("getCouponBusinessProduct")) {
            NestData nestData = JSON.toObject(body.getData(), NestData.class);
            List<Merchant> list = JSON.toCollection(nestData.getListData(), Merchant.class);
            // setPageItems receives the page this reply was requested for; on page 1 the adapter
            // gets the first set of merchants.
            merchantAdapter.setPageItems(page, list);

            if (clickWatch) {
                showToast("活动攻略和商家已更新");
                clickWatch = false;
            }
        }
        // Both spinners are stopped after every successful reply, whichever tag it carried.
        refresh.setRefreshing(false);
        loading.setLoading(false);
    }

    @Override
    public void onRequestFailed(Request request, Exception e) {
        super.onRequestFailed(request, e);
        refresh.setRefreshing(false);
        loading.setLoading(false);
        // Only a failed merchant page after the first steps page back. For example, if page 3
        // fails, page returns to 2 and the next load-more asks for 3 again.
        if (page > 1 && request.url().url().toString().contains("getCouponBusinessProduct")) {
            page--;
        }
    }
}
