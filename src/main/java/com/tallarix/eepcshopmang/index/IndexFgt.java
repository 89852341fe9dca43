/*
 * Home tab fragment that gates location on a user agreement and a permission prompt, then loads
 * the home page: a banner carousel, a category icon grid, four fixed promotion tiles and a paged
 * "guess you like" merchant list. Consent runs from checkAgreement through
 * requestLocationPermissions and the permission callback to locationPermissionsGranted, which
 * starts BaiduLocation; fixes arrive in onReceiveLocation and update city and coordinates. A
 * successful requestIndex fills the carousel and icons and then triggers requestLike, so the
 * merchant list follows each successful index load. Pull-to-refresh resets page to 1, load-more
 * increments it, and both loading indicators are cleared after every response or failure.
 */
package com.tallarix.eepcshopmang.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.io.core.core.Permission;
import androidx.io.core.core.TBS;
import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.carousel.CarouselPager;
import androidx.ui.core.dialog.MessageDialog;
import androidx.ui.core.dialog.MessageDialogCallback;
import androidx.ui.core.recycler.SwipeLoadingLayout;
import androidx.ui.core.refrsh.SwipeRefreshLayout;
import androidx.ui.core.util.Size;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.ActivityAreaAdapter;
import com.tallarix.eepcshopmang.adapter.CarouselImageAdapter;
import com.tallarix.eepcshopmang.adapter.IconAdapter;
import com.tallarix.eepcshopmang.adapter.MerchantAdapter;
import com.tallarix.eepcshopmang.api.IndexApi;
import com.tallarix.eepcshopmang.api.MineApi;
import com.tallarix.eepcshopmang.app.BaseApplication;
import com.tallarix.eepcshopmang.app.BaseFragment;
import com.tallarix.eepcshopmang.dialog.AgreementDialog;
import com.tallarix.eepcshopmang.dialog.LogInterceptorDialog;
import com.tallarix.eepcshopmang.main.LoginAty;
import com.tallarix.eepcshopmang.mine.HomepageAty;
import com.tallarix.eepcshopmang.model.ActivityArea;
import com.tallarix.eepcshopmang.model.Icon;
import com.tallarix.eepcshopmang.model.Index;
import com.tallarix.eepcshopmang.model.IndexLike;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.model.UserInfo;
import com.tallarix.eepcshopmang.takeout.TakeoutAty;
import com.tallarix.eepcshopmang.type.CategoryType;
import com.tallarix.eepcshopmang.type.CommodityType;
import com.tallarix.eepcshopmang.type.MerchantType;
import com.tallarix.eepcshopmang.type.MoreType;
import com.tallarix.eepcshopmang.utils.BaiduLocation;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.utils.Device;
import com.tallarix.eepcshopmang.utils.LocationCallback;
import com.tallarix.eepcshopmang.utils.OnLocationListener;

import java.util.ArrayList;
import java.util.List;

public class IndexFgt extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        SwipeLoadingLayout.OnLoadingListener, OnLocationListener {

    private TextView tvCity;
    private TextView tvName;
    private TextView tvSearch;
    private SwipeRefreshLayout refresh;
    private NestedScrollView scrollView;
    private RecyclerView rvIcon;
    private RecyclerView rvActivityArea;
    private SwipeLoadingLayout swipeLoading;
    private CarouselPager carousel;
    private RecyclerView rvLike;

    private IconAdapter iconAdapter;
    private ActivityAreaAdapter activityAreaAdapter;
    private MerchantAdapter likeAdapter;

    private ImageView ivCityCard;
    private ImageView ivScan;
    private ImageView ivLocation;

    private IndexApi indexApi;
    private MineApi mineApi;

    private CarouselImageAdapter carouselAdapter;

    /**
     * city and district stay null until a location fix or a city choice sets them; the lat/lng
     * defaults are what requestLike sends before either happens.
     */
    private String city;
    private String district;
    private String lat = "29.62333";
    private String lng = "106.523727";

    /**
     * One-based page of the like list; reset to 1 on refresh and city change, incremented by
     * onLoading and stepped back when a later page fails.
     */
    private int page = 1;
    private int limit = 10;

    private BaiduLocation baiduLocation;
    private LocationCallback locationCallback;

    /**
     * Matched in onRequestPermissionsGranted to recognise the location group request.
     */
    private final int REQUEST_CODE_LOCATION = 2345;
    private AgreementDialog agreementDialog;
    /**
     * Destination held while consent and location are pending; onReceiveLocation opens it after
     * the next fix and then clears it, and null means there is nothing to open.
     */
    private Class checkAgreeClazz;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.fgt_index;
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        refresh = findViewById(R.id.refresh);
        tvCity = findViewById(R.id.tv_city);
        tvSearch = findViewById(R.id.tv_search);
        scrollView = findViewById(R.id.scroll_view);
        rvIcon = findViewById(R.id.rv_icon);
        rvActivityArea = findViewById(R.id.rv_activity_area);
        swipeLoading = findViewById(R.id.swipe_loading);
        carousel = findViewById(R.id.carousel);
        rvLike = findViewById(R.id.rv_like);
        ivCityCard = findViewById(R.id.iv_city_card);
        ivScan = findViewById(R.id.iv_scan);
        ivLocation = findViewById(R.id.iv_location);
        tvName = findViewById(R.id.tv_name);
        addClick(tvCity, ivScan, ivLocation, ivCityCard, tvSearch);
        addClick(R.id.card_head);
        refresh.setColorSchemeColors(getResources().getColor(R.color.theme));
        refresh.setOnRefreshListener(this);
        swipeLoading.attachNestedScrollView(scrollView);
        swipeLoading.setOnLoadingListener(this);
        indexApi = new IndexApi();
        mineApi = new MineApi();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.card_head:
                startActivity(HomepageAty.class);
                break;
            case R.id.iv_city_card:
                if (!isLogin()) {
                    //未登录先登录
                    startActivity(LoginAty.class);
                    return;
                }
                startActivity(CitywideVoucherAty.class);
                break;
            case R.id.iv_location:
                //地图列表
                if (Device.isEmulator()) {
                    showToast("模拟器不支持");
                    return;
                }
                // Without an accepted agreement the map is not opened here; checkAgreement stores
                // MapMerchantAty so onReceiveLocation opens it once consent, permission and a fix
                // are in place.
                if (!Cache.isAgreeAgreement(getContext())) {
                    checkAgreement(MapMerchantAty.class);
                    return;
                }

                Intent intent = new Intent(getContext(),
                        MapMerchantAty.class);

                getContext().startActivity(intent);
                break;
            case R.id.iv_scan:
                if (Device.isEmulator()) {
                    showToast("模拟器不支持");
                    return;
                }
                if (isLogin()) {
                    startScanCode();
                } else {
                    startActivity(LoginAty.class);
                }
                break;
            case R.id.tv_city:
                //跳到城市列表
                if (!Cache.isAgreeAgreement(getContext()) || !isGrantLocationPermissions()) {
                    checkAgreement(CitySelectAty.class);
                    return;
                }
                // The picker's result comes back to onActivityResult under
                // CitySelectAty.REQUEST_CODE.
                CitySelectAty.start(IndexFgt.this, city, district, CitySelectAty.REQUEST_CODE);
                break;
            case R.id.tv_search:
                startActivity(SearchAty.class);
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initCarousel();
        initIcon();
        initActivityArea();
        initLike();
        // Passing null runs the consent and location flow on first display without queuing any
        // screen to open afterwards.
        checkAgreement(null);
        indexApi.businessUserAdd(getContext(), "0", 408, this);
    }

    /**
     * When the agreement is already accepted this goes straight to the permission check; otherwise
     * the AgreementDialog is created once, reused on later calls, and its confirm listener
     * continues into requestLocationPermissions. The clazz argument overwrites any earlier pending
     * destination.
     */
    private void checkAgreement(Class clazz) {
        checkAgreeClazz = clazz;
        if (Cache.isAgreeAgreement(getContext())) {
            requestLocationPermissions();
        } else {
            Log.i("Agreement", "->show AgreementDialog");
            if (agreementDialog == null) {
                agreementDialog = new AgreementDialog(getContext());
                agreementDialog.setTitleVisibility(View.GONE);
            }
            // The listener is set again on every call, replacing the previous one with the same
            // behaviour.
            agreementDialog.setOnAgreementDialogConfirmListener(() -> {
                Log.i("Agreement", "->confirm AgreementDialog");
                requestLocationPermissions();
            });
            agreementDialog.show();
        }
    }

    /**
     * Both conditions must hold: the system denies no location permission and the app's own cached
     * grant flag is set, so a revoked permission or a cleared cache sends the user back through
     * the prompt.
     */
    private boolean isGrantLocationPermissions() {
        return getPermission()
                .checkDenied(Permission.GROUP_LOCATION).size() == 0 && Cache.isGrantLocation(getContext());
    }

    /**
     * If already granted, this goes straight to locationPermissionsGranted(true), which also loads
     * the index; otherwise the cached location flag is cleared and an explanatory dialog is shown
     * first.
     */
    private void requestLocationPermissions() {
        Log.i("Agreement", "->requestLocationPermissions");
        if (isGrantLocationPermissions()) {
            locationPermissionsGranted(true);
        } else {
            Log.i("Agreement", "->show MessageDialog");
            Cache.setLocationPermission(getContext(), false);
            MessageDialog dialog = new MessageDialog(getContext());
            dialog.setOnMessageDialogListener(new MessageDialogCallback() {
                @Override
                public void onMessageDialogConfirm(MessageDialog d) {
                    super.onMessageDialogConfirm(d);
                    Log.i("Agreement", "->confirm MessageDialog");
                    d.dismiss();
                    Cache.setAgreeAgreement(IndexFgt.this.getContext(), true);
                    BaseApplication.app.agreementInitialize();
                    IndexFgt.this.getPermission().requestPermissions(Permission.GROUP_LOCATION, REQUEST_CODE_LOCATION);
                }
            });
            dialog.setTitle("提示");
            dialog.setContent("根据您的位置信息为您推荐周边的生活商家");
            dialog.setCancel("拒绝");
            dialog.setConfirm("同意");
            dialog.show();
        }
    }

    @Override
    public void onRequestPermissionRationale(int requestCode, String[] rationale) {
        super.onRequestPermissionRationale(requestCode, rationale);
        // Reached when the system reports that the permission needs a rationale; the user is told
        // to enable it manually.
        showToast("权限被禁用，请手动开启");
    }

    @Override
    public void onRequestPermissionsGranted(int requestCode, String[] granted) {
        super.onRequestPermissionsGranted(requestCode, granted);
        switch (requestCode) {
            case REQUEST_CODE_LOCATION:
                // Setting the cached flag here is what lets isGrantLocationPermissions return true
                // on later calls.
                Cache.setGrantLocation(getContext(), true);
                locationPermissionsGranted(true);
                break;
        }
    }

    /**
     * Marks privacy consent for the location SDK, initialises TBS and records the permission
     * before starting location. Any previous BaiduLocation is stopped first so only one client
     * keeps delivering fixes. request decides whether the index is reloaded; onRefresh passes
     * false because it calls requestIndex itself right after, which avoids a duplicate request.
     */
    private void locationPermissionsGranted(boolean request) {
        LocationClient.setAgreePrivacy(true);
        TBS.initialize(getContext(),"YOUR_TBS_APP_ID");
        Cache.setLocationPermission(getContext(), true);
        if (baiduLocation != null) {
            baiduLocation.stop();
        }
        locationCallback = new LocationCallback(getContext(), this);
        baiduLocation = new BaiduLocation(getContext(), 0, locationCallback);
        baiduLocation.start();
        if (request) {
            requestIndex();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Each fix delivered here overwrites the city, district and coordinates that requestLike
        // sends.
        city = location.getCity();
        district = location.getDistrict();
        lat = String.valueOf(location.getLatitude());
        lng = String.valueOf(location.getLongitude());
        tvCity.setText(city);
        if (checkAgreeClazz != null) {
            // The city picker needs this fragment as its result target, so it is started through
            // CitySelectAty.start rather than a plain Intent.
            if (checkAgreeClazz.equals(CitySelectAty.class)) {
                CitySelectAty.start(IndexFgt.this, city, district, CitySelectAty.REQUEST_CODE);
            } else {
                Intent intent = new Intent(getContext(), checkAgreeClazz);
                getContext().startActivity(intent);

            }
            // Cleared so later fixes do not open the same screen again.
            checkAgreeClazz = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful city pick is handled; a cancelled picker leaves location and page
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CitySelectAty.REQUEST_CODE:
                    page = 1;
                    city = data.getStringExtra("city");
                    district = data.getStringExtra("district");
                    lat = data.getStringExtra("lat");
                    lng = data.getStringExtra("lng");
                    // For the user's local city the cached local coordinates replace the returned
                    // ones; for any other city the returned coordinates are stored through
                    // Cache.setLatLng, and locationCallback is told which case applies.
                    boolean isLocalCity = Cache.isLocalCity(getContext(), city);
                    if (locationCallback != null) {
                        locationCallback.setReceiveToPage(isLocalCity);
                    }
                    if (isLocalCity) {
                        lat = Cache.getLocalLat(getContext());
                        lng = Cache.getLocalLng(getContext());
                    } else {
                        Cache.setLatLng(getContext(), lat, lng);
                    }
                    Log.i(IndexFgt.class.getSimpleName(), "->onActivityResult " + lng + "," + lat + ",city=" + city + ",isLocalCity=" + isLocalCity);
                    tvCity.setText(city);
                    // page was reset to 1 above, so the like list fetched after the index starts
                    // from the first page for the new city.
                    requestIndex();
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so user info is reloaded whenever the fragment comes back into
        // view while logged in.
        if (Cache.isLogin(getContext())) {
            requestUserInfo();
        }
    }

    private void requestUserInfo() {
        mineApi.userCenter(getContext(), this);
    }

    @Override
    public void onRefresh() {
        // A fresh location client is started only when permission is already held; refresh never
        // shows the consent dialogs.
        if (isGrantLocationPermissions()) {
            locationPermissionsGranted(false);
        }
        page = 1;
        requestIndex();
    }

    @Override
    public void onLoading() {
        // Incremented before the request; a failed request steps it back in onRequestFailed, so
        // the same page is asked for on the next load.
        page++;
        requestLike();
    }

    private void requestIndex() {
        indexApi.index(getContext(), "3", "home", this);
    }

    private void requestLike() {
        Log.i(IndexFgt.class.getSimpleName(), "->requestLike " + lng + "," + lat + ",city=" + city);
        indexApi.youLikeBusinessList(getContext(), getToken(), page, limit, lng, lat, this);
    }

    @Override
    public void onRequestSucceed(Request request, String uri, ResponseBody body) {
        super.onRequestSucceed(request, uri, body);
        // Example of the icon list: 10 server categories plus the inserted takeout entry give 11,
        // above 9, so the first 9 are kept and a "更多" entry is appended, 10 in total; in the
        // 5-column grid the first row of 5 gets dp_40 icons and the second row dp_25.
        if (uri.contains("/index.php/client/index")) {
            Index index = JSON.toObject(body.getData(), Index.class);
            if (index != null) {
                carouselAdapter.setItems(index.getAdv());
                if (index.getBc() != null) {
                    List<Icon> icons = index.getBc();
                    // The takeout entry is built locally at position 0, ahead of the server
                    // categories.
                    icons.add(0, new Icon(R.mipmap.ic_big_icon_1, "外卖"));
                    if (Size.of(icons) > 9) {
                        icons = icons.subList(0, 9);
                        icons.add(new Icon(R.mipmap.ic_more_category_circle, "更多"));
                    }
                    for (int i = 0; i < Size.of(icons); i++) {
                        if (i < 5) {
                            icons.get(i).setSize(getResources().getDimensionPixelSize(R.dimen.dp_40));
                        } else {
                            icons.get(i).setSize(getResources().getDimensionPixelSize(R.dimen.dp_25));
                        }
                    }
                    iconAdapter.setItems(icons);
                }
            }
            // The like list is requested only after the index succeeds, using whatever page and
            // coordinates are current.
            requestLike();
        }
        if (uri.contains("/index.php/client/youLikeBusinessList")) {
            IndexLike like = JSON.toObject(body.getData(), IndexLike.class);
            likeAdapter.setPageItems(page, like.getListData());
        }
        if (uri.contains("client/userCenter")) {
            UserInfo info = JSON.toObject(body.getData(), UserInfo.class);
            // The user id is cached as a string and the whole info object is stored as JSON
            // through setUserInfo.
            Cache.setUserId(getContext(), info.getId() + "");
            setUserInfo(JSON.toJson(info));
        }
        // Reached for every successful response, so the indicators stop whichever request
        // finished.
        swipeLoading.setLoading(false);
        refresh.setRefreshing(false);
    }

    @Override
    public void onRequestFailed(Request request, Exception exception) {
        super.onRequestFailed(request, exception);
        // Only a failed like-list request is handled here. On the first page it empties the list;
        // on a later page it steps the page counter back.
        if (request.url().url().toString().contains("/index.php/client/youLikeBusinessList")) {
            if (page > 1) {
                page--;
            } else {
                likeAdapter.setItems(new ArrayList<>());
            }
        }
        swipeLoading.setLoading(false);
        refresh.setRefreshing(false);
    }

    //轮播图
    private void initCarousel() {
        carouselAdapter = new CarouselImageAdapter(getContext());
        carousel.setAdapter(carouselAdapter);
        // A tap on any banner calls LogInterceptorDialog.showLog, whatever its position.
        carouselAdapter.setOnItemClickListener((adapter, view, position) -> LogInterceptorDialog.showLog(getContext()));
    }

    //分类图标
    private void initIcon() {
        rvIcon.setLayoutManager(new GridLayoutManager(getContext(), 5));
        iconAdapter = new IconAdapter(getContext());
        // Names are matched by keyword in this order, so the first match wins. Takeout takes its
        // id from position 1, the first server category, because the takeout entry at position 0
        // is built locally in onRequestSucceed. "更多" opens IndexMoreAty in INDEX mode; any other
        // name opens SecondaryAty.
        iconAdapter.setOnItemClickListener((adapter, view, position) -> {
            String name = adapter.getItem(position).getName();
            String id = adapter.getItem(position).getId() + "";
            if (name.contains("美食")) {
                DelicacyAty.start(getContext(), id);
            } else if (name.contains("外卖")) {
                TakeoutAty.start(getContext(), adapter.getItem(1).getId() + "");
            } else if (name.contains("酒店")) {
                SecondaryAty.start(getContext(), name, id, CategoryType.OTHER);
            } else if (name.contains("娱乐")) {
                SecondaryAty.start(getContext(), name, id, CategoryType.OTHER);
            } else if (name.contains("更多")) {
                IndexMoreAty.start(getContext(), MoreType.INDEX);
            } else {
                SecondaryAty.start(getContext(), name, id, CategoryType.OTHER);
            }
        });
        rvIcon.setAdapter(iconAdapter);
    }

    //4个活动专区
    private void initActivityArea() {
        rvActivityArea.setLayoutManager(new GridLayoutManager(getContext(), 4));
        activityAreaAdapter = new ActivityAreaAdapter(getContext());
        activityAreaAdapter.setOnItemClickListener((adapter, view, position) -> {
            Class clazz = adapter.getItem(position).getClazz();
            String name = adapter.getItem(position).getName();
            // Tiles without a target class do nothing when tapped; the others open it with the
            // tile name as the "title" extra.
            if (clazz != null) {
                Intent intent = new Intent(getContext(), clazz);
                intent.putExtra("title", name);
                startActivity(intent);
            }
        });
        rvActivityArea.setAdapter(activityAreaAdapter);
        // The four tiles are fixed in code, each holding a title and its colour, an icon, a
        // subtitle and its colour, a background and a target screen.
        List<ActivityArea> items = new ArrayList<>();
        items.add(new ActivityArea("团购专区", "#FFFFFF", R.mipmap.ic_area_icon_01,
                "分享获佣金", "#FFFFFF", R.mipmap.ic_area_group_bg, GroupBuyAty.class));
        items.add(new ActivityArea("优选店铺", "#363636", R.mipmap.ic_area_icon_02,
                "全民口碑推荐", "#666666", R.mipmap.ic_area_white_bg, PreferredMerchantAty.class));
        items.add(new ActivityArea("今天吃什么", "#363636", R.mipmap.ic_area_icon_03,
                "即时即蒸丶预制食材", "#666666", R.mipmap.ic_area_white_bg, TodayEatAty.class));
        items.add(new ActivityArea("超能代金券", "#363636", R.mipmap.ic_area_icon_04,
                "省钱 划算 实惠", "#666666", R.mipmap.ic_area_white_bg, VoucherAty.class));
        activityAreaAdapter.setItems(items);
    }

    //猜你喜欢
    private void initLike() {
        swipeLoading.attachNestedScrollView(scrollView);
        rvLike.setLayoutManager(new GridLayoutManager(getContext(), 2));
        likeAdapter = new MerchantAdapter(getContext());
        likeAdapter.setViewType(MerchantAdapter.ITEM_INDEX_NEARBY);
        // Every merchant in this list opens with the delicacy merchant and commodity types,
        // whatever the merchant is.
        likeAdapter.setOnItemClickListener((adapter, view, position) ->
                MerchantAty.start(getContext(),
                        adapter.getItem(position).getId(),
                        MerchantType.DELICACY,
                        CommodityType.DELICACY));
        rvLike.setAdapter(likeAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the location client so fixes are not delivered after the fragment is gone.
        if (baiduLocation != null) {
            baiduLocation.stop();
        }
    }
}
