/*
 * Shows one merchant's home page: a stack of detail views chosen by merchant type, a blurred or
 * poster background, a collect toggle and a cart counter. start passes bid, merchantType and
 * commodityType as extras. onInitViews reads these extras, and onCreate builds the views and calls
 * request, which asks for the merchant detail, records a visit and, when logged in, the cart
 * count. All replies arrive in onRequestSucceed and are told apart by URL substring; showDetail
 * hands the detail reply to every detail view. The collect state lives in the tag of ivCollection,
 * set by the detail reply and flipped by each successful collect request.
 */
package com.tallarix.eepcshopmang.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.io.core.core.StatusBar;
import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.type.Position;
import androidx.ui.core.util.Size;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.CartApi;
import com.tallarix.eepcshopmang.api.CategoryApi;
import com.tallarix.eepcshopmang.api.CommonApi;
import com.tallarix.eepcshopmang.api.IndexApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.dialog.LogInterceptorDialog;
import com.tallarix.eepcshopmang.dialog.SharePostDialog;
import com.tallarix.eepcshopmang.main.LoginAty;
import com.tallarix.eepcshopmang.mine.CartAty;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.model.MerchantDetail;
import com.tallarix.eepcshopmang.model.Poster;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.CommodityType;
import com.tallarix.eepcshopmang.type.MerchantType;
import com.tallarix.eepcshopmang.type.ShareDialogType;
import com.tallarix.eepcshopmang.utils.BitmapHelper;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.utils.CallPhone;
import com.tallarix.eepcshopmang.utils.ImageLoader;
import com.tallarix.eepcshopmang.widget.CartNumberView;
import com.tallarix.eepcshopmang.widget.HotelHeaderView;
import com.tallarix.eepcshopmang.widget.HotelRoomView;
import com.tallarix.eepcshopmang.widget.MerchantDetailView;
import com.tallarix.eepcshopmang.widget.MerchantHeaderView;
import com.tallarix.eepcshopmang.widget.MerchantNearbyView;
import com.tallarix.eepcshopmang.widget.MerchantReservation;
import com.tallarix.eepcshopmang.widget.MerchantTabCommodityView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家首页
 */
public class MerchantAty extends BaseActivity {

    private View vNavi;
    private ImageView ivBack, ivShare, ivCollection, ivPost;
    private CartNumberView cartNumber;
    /**
     * Content views for the current merchant type, in display order; the first one is also used as
     * the share view.
     */
    private List<MerchantDetailView> views;
    private LinearLayout groupContainer, groupNavigation;
    /**
     * Basic merchant data from the detail reply; null until that reply arrives.
     */
    private Merchant merchantInfo;
    /**
     * Merchant id from the launch intent, sent with the detail, visit and collect requests.
     */
    private String bid;
    private MerchantType merchantType;
    private CommodityType commodityType;

    private IndexApi indexApi;
    private CategoryApi categoryApi;
    private CommonApi commonApi;
    private CartApi cartApi;

    private CallPhone callPhone;

    /**
     * Set from the detail reply: true when at least one poster came back.
     */
    private boolean hasPost;


    /**
     * The two type values travel as Serializable extras and are read back with casts in
     * onInitViews.
     */
    public static void start(Context context, String bid, MerchantType merchantType, CommodityType commodityType) {
        Intent intent = new Intent(context, MerchantAty.class);
        intent.putExtra("bid", bid);
        intent.putExtra("merchantType", merchantType);
        intent.putExtra("commodityType", commodityType);
        context.startActivity(intent);
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        ivPost = findViewById(R.id.iv_post);
        groupNavigation = findViewById(R.id.group_navigation);
        ivBack = findViewById(R.id.iv_back);
        vNavi = findViewById(R.id.v_navi);
        ivShare = findViewById(R.id.iv_share);
        ivCollection = findViewById(R.id.iv_collection);
        groupContainer = findViewById(R.id.group_container);
        cartNumber = findViewById(R.id.cart_number);

        // All six views route taps to onClick.
        addClick(vNavi, ivPost, ivBack, ivShare, ivCollection,cartNumber);

        bid = getIntent().getStringExtra("bid");
        merchantType = (MerchantType) getIntent().getSerializableExtra("merchantType");
        commodityType = (CommodityType) getIntent().getSerializableExtra("commodityType");

        categoryApi = new CategoryApi();
        commonApi = new CommonApi();
        cartApi = new CartApi();
        indexApi = new IndexApi();
        callPhone = new CallPhone(this);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) groupNavigation.getLayoutParams();
        // Moves the navigation group down by the status bar height.
        layoutParams.topMargin = StatusBar.height(getContext());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_navi:
                // Tapping v_navi opens the log view of LogInterceptorDialog.
                LogInterceptorDialog.showLog(getContext());
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                showShare();
                break;
            case R.id.iv_collection:
                // Logged-out users are sent to login instead of toggling the collect state.
                if (!isLogin()) {
                    startActivity(LoginAty.class);
                    return;
                }
                // The tag holds 1 (collected) or 2 (not collected) and is first set in showDetail.
                if (ivCollection.getTag() == null) {
                    return;
                }
                // The new state is worked out here without changing the tag: 2 becomes 1, and any
                // other value becomes 2.
                int collect = Integer.parseInt(ivCollection.getTag() + "");
                collect = collect == 2 ? 1 : 2;
                // The requested new state is sent. The tag is flipped to it only when the request
                // succeeds, and then chooses the icon and the toast.
                categoryApi.collectORCancelCollectionBusiness(getContext(), bid, collect, this);
                break;
            case R.id.cart_number:
                // Same login gate as the action bar menu in onMenuClick.
                if (!isLogin()) {
                    startActivity(LoginAty.class);
                    return;
                }
                startActivity(CartAty.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getAppActionBar().setImmersed(false);

        // Must run after onInitViews has read merchantType, because the views are picked by that
        // type.
        initContentView();
        initMenu();

        request();


        //设置背景图
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_area_img_1);
        // Blurs the image with radius 25 before showing it.
        Bitmap blurBitmap = BitmapHelper.blurBitmap(getContext(), bitmap, 25);
        ivPost.setImageBitmap(blurBitmap);
    }

    private void initMenu() {
        setMenuIconText(R.mipmap.ic_cart_black, "");
        // The cart badge shows "0" until the count reply arrives.
        getAppActionBar().setMenuNumberText("0");
        getAppActionBar().setMenuNumberTextMargin(Position.RIGHT, getResources().getDimensionPixelSize(R.dimen.dp_10));
        getAppActionBar().setMenuNumberTextMargin(Position.TOP, getResources().getDimensionPixelSize(R.dimen.dp_10));
    }


    private void initContentView() {
        views = new ArrayList<>();
        // Each type adds its own views. A type matching none of the three checks, or null, leaves
        // the list empty.
        if (merchantType == MerchantType.DELICACY) {
            views.add(new MerchantHeaderView(getContext()));//商家头部
            views.add(new MerchantTabCommodityView(getContext()));
            views.add(new MerchantNearbyView(getContext()));
        }
        if (merchantType == MerchantType.ENTERTAINMENT) {
            views.add(new MerchantReservation(getContext()));
        }
        if (merchantType == MerchantType.HOTEL) {
            views.add(new HotelHeaderView(getContext()));
            views.add(new HotelRoomView(getContext()));
        }
        // Views are added to the container in list order.
        for (int i = 0; i < Size.of(views); i++) {
            groupContainer.addView(views.get(i));
        }
    }

    @Override
    public void onMenuClick(View v) {
        super.onMenuClick(v);
        if (!isLogin()) {
            startActivity(LoginAty.class);
            return;
        }
        startActivity(CartAty.class);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this page, for example from the cart or login screen, refreshes the cart
        // count and its visibility.
        requestCartNumber();
    }

    /**
     * Public so code holding this activity can start a call through CallPhone.
     */
    public void callPhone(String telephone) {
        callPhone.callPhone(telephone);
    }

    private void showShare() {
        SharePostDialog shareDialog = new SharePostDialog(getContext());
        shareDialog.setShareDialogType(ShareDialogType.MERCHANT);
        // merchantInfo is the object filled by showDetail, including the poster image stored as
        // its doorheader.
        shareDialog.setMerchant(merchantInfo);
        // Needs at least one content view, so merchantType must be one of the three handled types.
        shareDialog.setShareView(views.get(0));
        shareDialog.show();
    }

    /**
     * 商家详情
     */
    private void request() {
        // The loading indicator is closed by showDetail on success or by onRequestFailed.
        showLoading("商家信息");

        String lat = Cache.getLat(getContext());
        String lng = Cache.getLng(getContext());

        categoryApi.businessIndex(getContext(), bid, lat, lng, this);

        // Records the visit to this merchant; onRequestSucceed has no branch for its reply.
        indexApi.businessUserAdd(getContext(), bid, 415, this);

        requestCartNumber();
    }

    //请求购物车数量
    private void requestCartNumber() {
        // Logged-out users see no cart view, and no count request is sent.
        if (isLogin()) {
            cartNumber.setVisibility(View.VISIBLE);
            cartApi.takeawayCartCount(getContext(), "", "2", 0, this);
        } else {
            cartNumber.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);

        // The three checks are separate ifs, each matching one request's URL.
        if (url.contains("takeawayCartCount")) {
            // The count is read from the cart_count key of the data map and shown on both the
            // action bar menu and the cart view.
            String cartCount = String.valueOf(JSON.toMap(body.getData()).get("cart_count"));
            getAppActionBar().setMenuNumberText(cartCount + "");
            cartNumber.setCartNumber(Numeric.parseInt(cartCount));
        }

        if (url.contains("businessIndex")) {
            MerchantDetail merchantDetail = JSON.toObject(body.getData(), MerchantDetail.class);
            showDetail(merchantDetail);
        }

        if (url.contains("collectORCancelCollectionBusiness")) {
            // The tag is flipped here on success, so it then holds the new state: 1
            // shows the checked icon and "收藏成功", 2 the unchecked icon and "取消收藏".
            int collect = Integer.parseInt(ivCollection.getTag() + "");
            collect = collect == 2 ? 1 : 2;
            ivCollection.setTag(collect);
            ivCollection.setImageResource(collect == 1 ? R.mipmap.ic_circle_collect_check : R.mipmap.ic_circle_collect_uncheck);
            showToast(collect == 1 ? "收藏成功" : "取消收藏");
        }
    }

    @Override
    public void onRequestFailed(Request request, Exception e) {
        super.onRequestFailed(request, e);
        // Any failed request closes the loading indicator. The collect tag is left unchanged, so
        // the icon keeps its old state.
        dismissLoading();
    }

    private void showDetail(MerchantDetail merchantDetail) {
        dismissLoading();
        merchantInfo = merchantDetail.getbInfos();
        // Without merchant info, the icon, tag and poster are left as they were, but the views are
        // still notified below.
        if (merchantInfo != null) {
            ivCollection.setImageResource(merchantInfo.getCollect().equals("1") ? R.mipmap.ic_circle_collect_check : R.mipmap.ic_circle_collect_uncheck);
            // Only "1" counts as collected. Any other value, such as "0", gives tag 2 and the
            // unchecked icon.
            ivCollection.setTag(merchantInfo.getCollect().equals("1") ? 1 : 2);

            //海报
            List<Poster> posterList = merchantDetail.getPosterList();
            if (Size.of(posterList) > 0) {
                hasPost = true;
                // The first poster's image becomes the merchant's doorheader and the background of
                // ivPost, with ic_logo_long_top as the placeholder.
                merchantInfo.setDoorheader(posterList.get(0).getImage());
                ImageLoader.show(getContext(), posterList.get(0).getImage(), ivPost, R.mipmap.ic_logo_long_top);
            } else {//没海报
                hasPost = false;
            }
        }

        setMerchantDetailViewParams(views, merchantDetail);
    }

    private void setMerchantDetailViewParams(List<MerchantDetailView> views, MerchantDetail merchantDetail) {
        for (int i = 0; i < Size.of(views); i++) {
            MerchantDetailView merchantDetailView = views.get(i);
            // Only the header view is given ivPost.
            if (merchantDetailView instanceof MerchantHeaderView) {
                ((MerchantHeaderView) merchantDetailView).setPostView(ivPost);
            }

            merchantDetailView.setActivity(this);
            merchantDetailView.setMerchantType(merchantType);
            merchantDetailView.setCommodityType(commodityType);
            // The detail is delivered after the activity and both types are set, so each view has
            // them when it reads the detail.
            merchantDetailView.notifyMerchantDetail(merchantDetail);
        }
    }


    @Override
    public void onRequestPermissionsGranted(int requestCode, String[] permissions) {
        super.onRequestPermissionsGranted(requestCode, permissions);
        // Forwards granted permissions so CallPhone can carry on with its own request code.
        callPhone.onRequestPermissionsGranted(requestCode, permissions);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_merchant;
    }
}
