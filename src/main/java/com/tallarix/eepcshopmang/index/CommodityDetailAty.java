/*
 * Shows one commodity's detail screen, where the section list, the detail request and the bottom
 * price bar all depend on the CommodityType passed to start. showMerchantView builds an ordered
 * list of CommodityDetailView sections, attaches them to the container, and sends the detail,
 * recommendation and cart-count requests. onRequestSucceed routes each reply by a substring of its
 * URL; showDetail stores the parsed CommodityDetail, pushes it to every section, fills the price
 * bar and finally sets loaded. The cart, buy and share taps do nothing but toast until loaded is
 * true, then open the spec dialog or go straight to cart-add or SubmitOrderAty, using the first
 * section's commodity serialized as JSON. The collection state is kept as 1 or 2 in the collection
 * icon's view tag.
 */
package com.tallarix.eepcshopmang.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.text.Text;
import androidx.ui.core.text.Time;
import androidx.ui.core.type.Position;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.ShapeText;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.CartApi;
import com.tallarix.eepcshopmang.api.CategoryApi;
import com.tallarix.eepcshopmang.api.CommonApi;
import com.tallarix.eepcshopmang.api.GroupBuyApi;
import com.tallarix.eepcshopmang.api.IndexApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.dialog.CommoditySpecDialog;
import com.tallarix.eepcshopmang.dialog.LogInterceptorDialog;
import com.tallarix.eepcshopmang.dialog.SharePostDialog;
import com.tallarix.eepcshopmang.listener.OnTelNumberClickListener;
import com.tallarix.eepcshopmang.main.LoginAty;
import com.tallarix.eepcshopmang.mine.CartAty;
import com.tallarix.eepcshopmang.model.Commodity;
import com.tallarix.eepcshopmang.model.CommodityDetail;
import com.tallarix.eepcshopmang.model.CommoditySpec;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.model.Tag;
import com.tallarix.eepcshopmang.type.CommodityType;
import com.tallarix.eepcshopmang.type.OperationType;
import com.tallarix.eepcshopmang.type.ShareDialogType;
import com.tallarix.eepcshopmang.type.SubmitOrderType;
import com.tallarix.eepcshopmang.utils.CallPhone;
import com.tallarix.eepcshopmang.utils.CommoditySpecConvert;
import com.tallarix.eepcshopmang.widget.CartNumberView;
import com.tallarix.eepcshopmang.widget.CommodityDelicacyView;
import com.tallarix.eepcshopmang.widget.CommodityDetailView;
import com.tallarix.eepcshopmang.widget.CommodityEntertainmentView;
import com.tallarix.eepcshopmang.widget.CommodityExchangeView;
import com.tallarix.eepcshopmang.widget.CommodityGraphicsView;
import com.tallarix.eepcshopmang.widget.CommodityGroupView;
import com.tallarix.eepcshopmang.widget.CommodityMerchantInfoView;
import com.tallarix.eepcshopmang.widget.CommodityPurchaseNotesView;
import com.tallarix.eepcshopmang.widget.CommodityRecommendedProductsView;
import com.tallarix.eepcshopmang.widget.CommoditySpecView;
import com.tallarix.eepcshopmang.widget.CommodityTagMonthSaleView;
import com.tallarix.eepcshopmang.widget.CommodityTimeLimitView;
import com.tallarix.eepcshopmang.widget.CommodityVoucherRecommendView;
import com.tallarix.eepcshopmang.widget.CommodityVoucherView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 商品详情页
 */
public class CommodityDetailAty extends BaseActivity implements OnTelNumberClickListener {

    private TextView tvNaviTitle;
    private LinearLayout container;
    private CartNumberView cartNumber;
    private TextView tvPrice;
    private TextView tvOld;
    private CommodityType commodityType;
    /**
     * Sections in display order. Index 0 is always the type-specific head view: share() hands it
     * to the share dialog, and getSubmitOrderCommodity reads the ordered commodity and quantity
     * from it.
     */
    private List<CommodityDetailView> detailViews;
    private ShapeText stCart;
    private ShapeText stBuy;
    /**
     * Created on first use and then reused, so the detail it holds is the one bound when it was
     * created.
     */
    private CommoditySpecDialog specDialog;
    private CallPhone callPhone;
    private String buid;
    private String bid;
    private GroupBuyApi groupBuyApi;
    private CommonApi commonApi;
    /**
     * Null until the first detail reply reaches showDetail. Handlers that read it (hasSpec, share,
     * spec dialog) are reached only after an isLoaded check.
     */
    private CommodityDetail commodityDetail;
    /**
     * Set to true only at the end of showDetail, after every section and the price bar have the
     * detail.
     */
    private boolean loaded;
    private Commodity submitCommodity;//单个商品
    /**
     * showDetail first fills this with the first item of each spec group; a confirmed choice in
     * the spec dialog then replaces it. It is serialized as the order's spec JSON when buying with
     * specs.
     */
    private List<CommoditySpec> submitCommoditySpecs;//规格
    private FrameLayout groupNavigation;
    /**
     * Read from the intent in onCreate before showMerchantView runs, because
     * requestDelicacyDetail, cart-add and collection requests all send it.
     */
    private String id;
    private CartApi cartApi;
    private ImageView ivBack;
    private ImageView ivShare;
    private ImageView ivCollection;
    private IndexApi indexApi;
    private CategoryApi categoryApi;

    /**
     * The extra keys here must match the ones read back in onInitViews, onCreate and the request
     * methods. commodityType travels as a Serializable and is cast back in onInitViews.
     */
    public static void start(Context context, String title, String bid, String buid, String id, CommodityType commodityType) {
        Intent intent = new Intent(context, CommodityDetailAty.class);
        intent.putExtra("title", title);
        intent.putExtra("bid", bid);
        intent.putExtra("buid", buid);
        intent.putExtra("id", id);
        intent.putExtra("commodityType", commodityType);
        context.startActivity(intent);
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        getAppActionBar().hide();
        tvNaviTitle = findViewById(R.id.tv_navi_title);
        container = findViewById(R.id.container);
        cartNumber = findViewById(R.id.cart_number);
        tvPrice = findViewById(R.id.tv_price);
        tvOld = findViewById(R.id.tv_old);
        stCart = findViewById(R.id.st_cart);
        stBuy = findViewById(R.id.st_buy);
        groupNavigation = findViewById(R.id.group_navigation);
        ivBack = findViewById(R.id.iv_back);
        ivShare = findViewById(R.id.iv_share);
        ivCollection = findViewById(R.id.iv_collection);
        // Routes taps on these views to onClick below.
        addClick(new View[]{tvNaviTitle, ivBack, ivShare, ivCollection, stBuy, stCart, cartNumber});
        // Turns the old-price text into a strike-through so it reads as the crossed-out original
        // price.
        tvOld.setPaintFlags(tvOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        buid = getIntent().getStringExtra("buid");
        bid = getIntent().getStringExtra("bid");
        groupBuyApi = new GroupBuyApi();
        commonApi = new CommonApi();
        categoryApi = new CategoryApi();
        cartApi = new CartApi();
        indexApi = new IndexApi();
        // The log line below calls name() on this value, so every caller of start must supply a
        // type.
        commodityType = (CommodityType) getIntent().getSerializableExtra("commodityType");
        // Exchange items are redeemed rather than bought, so the buy button label changes.
        if (commodityType == CommodityType.EXCHANGE) {
            stBuy.setText("立即兑换");
        }
        Log.i(CommodityDetailAty.class.getSimpleName(), "->" + commodityType.name());
        callPhone = new CallPhone(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_navi_title:
                LogInterceptorDialog.showLog(getContext());
                break;
            case R.id.iv_collection:
                if (!isLogin()) {
                    startActivity(LoginAty.class);
                    return;
                }
                // Toggles the tag: 2 becomes 1 and any other value becomes 2. For example, tag 1
                // becomes 2, and 2 is sent to the API. The tag is set before the request returns,
                // and the success branch of onRequestSucceed reads it back to pick the icon and
                // toast.
                int finalIntTag = 2;
                // The tag must already hold a number, because parsing the text of a null tag
                // ("null") throws NumberFormatException.
                int intTag = Integer.parseInt(ivCollection.getTag() + "");
                if (intTag == 2) {
                    finalIntTag = 1;
                }
                ivCollection.setTag(finalIntTag);
                categoryApi.collectORCancelCollectionGoods(getContext(), id, finalIntTag, this);
                break;
            case R.id.iv_share:
                share();
                break;
            case R.id.st_cart:
                if (!isLogin()) {
                    startActivity(LoginAty.class);
                    return;
                }
                if (!isLoaded()) {
                    showToast("详情加载中");
                    return;
                }
                // Goods with specs open the dialog in add-cart mode. Goods without specs add one
                // unit with an empty spec list.
                if (hasSpec()) {
                    showCommoditySpec(commodityDetail, OperationType.ADD_CART);
                } else {
                    addCart(new ArrayList<>(), 1);
                }
                break;
            case R.id.cart_number:
                if (!isLogin()) {
                    startActivity(LoginAty.class);
                    return;
                }
                startActivity(CartAty.class);
                break;
            case R.id.st_buy:

                if (!isLogin()) {
                    startActivity(LoginAty.class);
                    return;
                }
                if (!isLoaded()) {
                    showToast("详情加载中");
                    return;
                }
                // Reported to businessUserAdd for the merchant bid before either branch, so it is
                // sent even if the spec dialog is cancelled or the group-buy time check below
                // stops the purchase.
                indexApi.businessUserAdd(getContext(), bid, 430, this);
                if (hasSpec()) {
                    showCommoditySpec(commodityDetail, OperationType.BUY);
                } else {
                    // For group buys without specs, the time check shows its own toast when it
                    // fails, so the tap ends here silently.
                    if (commodityType == CommodityType.GROUP_BUY && !isGroupBuyDurationTime()) {
                        return;
                    }
                    startSubmitOrderAty(false);
                }
                break;
        }
    }

    @Override
    public void onTelNumberClick(String name, String tel) {
        // Only the number is used; the name argument is ignored.
        callPhone.callPhone(tel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        // The lines below read commodityType, bid, cartNumber and ivCollection, which only
        // onInitViews assigns. So onInitViews must already have run when super.onCreate returns.
        id = getIntent().getStringExtra("id");
        showMerchantView(commodityType);
        setMenuIconText(R.mipmap.ic_share_right, "");
        getAppActionBar().setMenuNumberTextMargin(Position.RIGHT, getResources().getDimensionPixelSize(R.dimen.dp_10));
        getAppActionBar().setMenuNumberTextMargin(Position.TOP, getResources().getDimensionPixelSize(R.dimen.dp_10));
        // The collection icon shows only for DELICACY goods, so collection requests are only sent
        // for that type.
        ivCollection.setVisibility(commodityType == CommodityType.DELICACY ? View.VISIBLE : View.GONE);
        // Sent once on open with the bid from the intent; showDetail sends the same code again
        // with the bid from the loaded detail.
        indexApi.businessUserAdd(getContext(), bid, 417, this);
    }

    @Override
    public void onMenuClick(View v) {
        super.onMenuClick(v);
        share();
    }

    /**
     * Shared by the menu icon and the in-page share icon. The first section is passed as the view
     * the share dialog renders.
     */
    private void share() {
        if (!isLoaded()) {
            showToast("详情加载中");
            return;
        }
        // Guards against a type that matched no branch in showMerchantView and so left the list
        // empty.
        if (detailViews.size() == 0) {
            return;
        }
        View view = detailViews.get(0);
        SharePostDialog sharePostDialog = new SharePostDialog(getContext());
        sharePostDialog.setShareDialogType(ShareDialogType.COMMODITY);
        sharePostDialog.setCommodityType(commodityType);
        sharePostDialog.setCommodityDetail(commodityDetail);
        sharePostDialog.setShareView(view);
        sharePostDialog.show();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the cart badge when returning to this screen, for example from the cart or the
        // order page, where the count may have changed.
        requestCartNumber();
    }

    @Override
    public void onRequestPermissionsGranted(int requestCode, String[] permissions) {
        super.onRequestPermissionsGranted(requestCode, permissions);
        // Forwards the grant so CallPhone can handle the permission requests it started itself.
        callPhone.onRequestPermissionsGranted(requestCode, permissions);
    }

    /**
     * Decides whether buy and add-cart must go through the spec dialog. Traced by type: EXCHANGE,
     * GROUP_BUY, DISCOUNT_AREA and VOUCHER give false; DELICACY gives true only when the detail's
     * type is 1; TIME_LIMIT, ENTERTAINMENT and any other type give true. The DELICACY case reads
     * commodityDetail, so call this only after loading.
     */
    private boolean hasSpec() {
        if (commodityType == CommodityType.EXCHANGE
                || commodityType == CommodityType.GROUP_BUY || commodityType == CommodityType.DISCOUNT_AREA) {
            return false;
        } else if (commodityType == CommodityType.VOUCHER) {
            return false;
        } else if (commodityType == CommodityType.DELICACY) {
            return commodityDetail.getType() == 1;
        } else {
            return true;
        }
    }

    /**
     * Builds the default selection: the first item of each spec group, with the group name copied.
     * For example, groups Size [S, M] and Color [] give one entry, Size [S], because groups with
     * no items are skipped. Returns null, not an empty list, when the spec count is 0.
     */
    public List<CommoditySpec> getFistCommoditySpec() {
        List<CommoditySpec> commoditySpecs = commodityDetail.getSpecs();
        int specCount = Size.of(commoditySpecs);
        List<CommoditySpec> submitSpec = (specCount > 0) ? new ArrayList<>() : null;
        for (int i = 0; i < specCount; i++) {
            CommoditySpec commoditySpec = commoditySpecs.get(i);
            CommoditySpec submitCommoditySpec = new CommoditySpec();
            submitCommoditySpec.setSpecsName(commoditySpec.getSpecsName());
            List<Tag> specsItem = commoditySpec.getSpecsItem();
            int childNumber = Size.of(specsItem);
            if (childNumber > 0) {
                List<Tag> submiTag = new ArrayList<>();
                submiTag.add(specsItem.get(0));
                submitCommoditySpec.setSpecsItem(submiTag);
                submitSpec.add(submitCommoditySpec);
            }
        }
        return submitSpec;
    }

    /**
     * Takes the commodity object from the head section and sets its quantity from that same
     * section. This overwrites the empty Commodity that showDetail stored, and wraps it as a
     * one-element list for the order JSON.
     */
    public List<Commodity> getSubmitOrderCommodity() {
        submitCommodity = detailViews.get(0).getSubmitCommodity();
        List<Commodity> commodities = new ArrayList<>();
        submitCommodity.setNum(detailViews.get(0).getCommodityNumber());
        commodities.add(submitCommodity);
        return commodities;
    }

    /**
     * Checks this.commodityDetail for specs, but binds the parameter to a dialog only when the
     * dialog is first created.
     */
    private void showCommoditySpec(CommodityDetail commodityDetail, OperationType type) {
        if (Size.of(this.commodityDetail.getSpecs()) == 0) {
            showToast("该商品暂无规格");
            return;
        }
        if (specDialog == null) {
            specDialog = new CommoditySpecDialog(getContext());
            specDialog.setCommodityDetail(commodityDetail);
        }
        // The listener is replaced on every call, so the operation type of the latest tap (add to
        // cart or buy) decides what the next confirmation does.
        specDialog.setOnCommoditySpecSelectedListener(
                (it) -> {
                    submitCommoditySpecs = it.getCheckedSpec();
                    if (type == OperationType.ADD_CART) {
                        addCart(submitCommoditySpecs, specDialog.getCommodityNumber());
                    }
                    if (type == OperationType.BUY) {
                        // Number and price go to every section before the order starts, because
                        // getSubmitOrderCommodity reads the quantity back from section 0.
                        notifyCommodityNumber(specDialog.getCommodityNumber());
                        notifyCommodityPrice(it.getCheckPrice() + "");
                        startSubmitOrderAty(true);
                    }
                });
        specDialog.show();
    }

    /**
     * Serializes the head section's commodity and, only when hasSpec is true, the chosen specs
     * (otherwise null). It then maps the commodity type to an order type.
     */
    private void startSubmitOrderAty(boolean hasSpec) {
        String submitCommodityJson = JSON.toJson(getSubmitOrderCommodity());
        String submitSpecJson = hasSpec ? JSON.toJson(submitCommoditySpecs) : null;
        // Defaults to BUY_NOW, which DELICACY, TIME_LIMIT and ENTERTAINMENT keep. Each later line
        // overrides it only when its own type matches, so at most one replacement applies.
        SubmitOrderType submitOrderType = SubmitOrderType.BUY_NOW;
        submitOrderType = commodityType == CommodityType.GROUP_BUY ? SubmitOrderType.GROUP_BUY : submitOrderType;
        submitOrderType = commodityType == CommodityType.EXCHANGE ? SubmitOrderType.EXCHANGE : submitOrderType;
        submitOrderType = commodityType == CommodityType.DISCOUNT_AREA ? SubmitOrderType.DISCOUNT_AREA : submitOrderType;
        submitOrderType = commodityType == CommodityType.VOUCHER ? SubmitOrderType.VOUCHER : submitOrderType;

        SubmitOrderAty.start(getContext(), submitOrderType, commodityType, submitCommodityJson, submitSpecJson);
    }

    private void attachToContainer(View child, ViewGroup viewGroup) {
        // Adds the child using the container's own LayoutParams object as the child's params.
        viewGroup.addView(child, viewGroup.getLayoutParams());
    }

    /**
     * Each type branch builds its sections in display order and sets the bottom buttons. Only
     * DELICACY and ENTERTAINMENT show the cart button. The loading indicator shown here is
     * dismissed in showDetail.
     */
    private void showMerchantView(CommodityType commodityType) {
        detailViews = new ArrayList<>();
        showLoading("商品详情");
        if (commodityType == CommodityType.DELICACY) {
            CommodityDelicacyView commodityDelicacyView = new CommodityDelicacyView(getContext());
            detailViews.add(commodityDelicacyView);
            CommodityTagMonthSaleView commodityTagMonthSaleView = new CommodityTagMonthSaleView(getContext());
            detailViews.add(commodityTagMonthSaleView);
            CommoditySpecView commoditySpecView = new CommoditySpecView(getContext());
            detailViews.add(commoditySpecView);
            CommodityPurchaseNotesView purchaseNotesView = new CommodityPurchaseNotesView(getContext());
            detailViews.add(purchaseNotesView);
            CommodityMerchantInfoView commodityMerchantInfoView = new CommodityMerchantInfoView(getContext());
            detailViews.add(commodityMerchantInfoView);
            CommodityRecommendedProductsView commodityRecommendedProductsView = new CommodityRecommendedProductsView(getContext());
            detailViews.add(commodityRecommendedProductsView);
            showBottomButtons(true, "#2A79FF");
            // DELICACY and ENTERTAINMENT both load through goodsDetails, which is keyed by the id
            // field.
            requestDelicacyDetail();
        }
        if (commodityType == CommodityType.VOUCHER) {
            CommodityVoucherView commodityVoucherView = new CommodityVoucherView(getContext());
            detailViews.add(commodityVoucherView);

            CommodityTagMonthSaleView commodityTagMonthSaleView = new CommodityTagMonthSaleView(getContext());
            detailViews.add(commodityTagMonthSaleView);


            CommodityPurchaseNotesView purchaseNotesView = new CommodityPurchaseNotesView(getContext());
            detailViews.add(purchaseNotesView);

            CommodityMerchantInfoView commodityMerchantInfoView = new CommodityMerchantInfoView(getContext());
            detailViews.add(commodityMerchantInfoView);

            CommodityRecommendedProductsView commodityRecommendedProductsView = new CommodityRecommendedProductsView(getContext());
            detailViews.add(commodityRecommendedProductsView);

            CommodityVoucherRecommendView voucherRecommendView = new CommodityVoucherRecommendView(getContext());
            detailViews.add(voucherRecommendView);

            showBottomButtons(false, "#2B77FF");

            requestVoucherDetails();
        }
        if (commodityType == CommodityType.EXCHANGE) {
            // Exchange and group-buy pages hide the cart badge, because their goods are not added
            // to the cart.
            cartNumber.setVisibility(View.GONE);
            CommodityExchangeView commodityExchangeView = new CommodityExchangeView(getContext());
            detailViews.add(commodityExchangeView);

            CommodityTagMonthSaleView commodityTagMonthSaleView = new CommodityTagMonthSaleView(getContext());
            detailViews.add(commodityTagMonthSaleView);

            CommoditySpecView commoditySpecView = new CommoditySpecView(getContext());
            detailViews.add(commoditySpecView);

            CommodityPurchaseNotesView purchaseNotesView = new CommodityPurchaseNotesView(getContext());
            detailViews.add(purchaseNotesView);

            CommodityMerchantInfoView commodityMerchantInfoView = new CommodityMerchantInfoView(getContext());
            detailViews.add(commodityMerchantInfoView);

            CommodityRecommendedProductsView commodityRecommendedProductsView = new CommodityRecommendedProductsView(getContext());
            detailViews.add(commodityRecommendedProductsView);

            showBottomButtons(false, "#2B77FF");
            requestExchangeDetail();
        }
        if (commodityType == CommodityType.GROUP_BUY) {
            cartNumber.setVisibility(View.GONE);
            CommodityGroupView groupView = new CommodityGroupView(getContext());
            detailViews.add(groupView);

            CommodityTagMonthSaleView commodityTagMonthSaleView = new CommodityTagMonthSaleView(getContext());
            detailViews.add(commodityTagMonthSaleView);

            CommoditySpecView commoditySpecView = new CommoditySpecView(getContext());
            detailViews.add(commoditySpecView);

            CommodityPurchaseNotesView purchaseNotesView = new CommodityPurchaseNotesView(getContext());
            detailViews.add(purchaseNotesView);

            CommodityMerchantInfoView commodityMerchantInfoView = new CommodityMerchantInfoView(getContext());
            detailViews.add(commodityMerchantInfoView);

            CommodityRecommendedProductsView commodityRecommendedProductsView = new CommodityRecommendedProductsView(getContext());
            detailViews.add(commodityRecommendedProductsView);

            showBottomButtons(false, "#2B77FF");
            // GROUP_BUY and DISCOUNT_AREA share the same section set and the same groupBuyDetails
            // request.
            requestGroupBuyDetail();
        }
        if (commodityType == CommodityType.DISCOUNT_AREA) {
            CommodityGroupView groupView = new CommodityGroupView(getContext());
            detailViews.add(groupView);

            CommodityTagMonthSaleView commodityTagMonthSaleView = new CommodityTagMonthSaleView(getContext());
            detailViews.add(commodityTagMonthSaleView);

            CommoditySpecView commoditySpecView = new CommoditySpecView(getContext());
            detailViews.add(commoditySpecView);

            CommodityPurchaseNotesView purchaseNotesView = new CommodityPurchaseNotesView(getContext());
            detailViews.add(purchaseNotesView);

            CommodityMerchantInfoView commodityMerchantInfoView = new CommodityMerchantInfoView(getContext());
            detailViews.add(commodityMerchantInfoView);

            CommodityRecommendedProductsView commodityRecommendedProductsView = new CommodityRecommendedProductsView(getContext());
            detailViews.add(commodityRecommendedProductsView);

            showBottomButtons(false, "#2B77FF");
            requestGroupBuyDetail();
        }
        if (commodityType == CommodityType.TIME_LIMIT) {
            CommodityTimeLimitView commodityTimeLimitView = new CommodityTimeLimitView(getContext());
            detailViews.add(commodityTimeLimitView);

            CommodityTagMonthSaleView commodityTagMonthSaleView = new CommodityTagMonthSaleView(getContext());
            detailViews.add(commodityTagMonthSaleView);

            CommoditySpecView commoditySpecView = new CommoditySpecView(getContext());
            detailViews.add(commoditySpecView);

            CommodityPurchaseNotesView purchaseNotesView = new CommodityPurchaseNotesView(getContext());
            detailViews.add(purchaseNotesView);

            CommodityMerchantInfoView commodityMerchantInfoView = new CommodityMerchantInfoView(getContext());
            detailViews.add(commodityMerchantInfoView);

            CommodityRecommendedProductsView commodityRecommendedProductsView = new CommodityRecommendedProductsView(getContext());
            detailViews.add(commodityRecommendedProductsView);

            showBottomButtons(false, "#FE9229");
        }
        if (commodityType == CommodityType.ENTERTAINMENT) {
            CommodityEntertainmentView commodityEntertainmentView = new CommodityEntertainmentView(getContext());
            detailViews.add(commodityEntertainmentView);

            CommodityTagMonthSaleView commodityTagMonthSaleView = new CommodityTagMonthSaleView(getContext());
            detailViews.add(commodityTagMonthSaleView);

            CommoditySpecView commoditySpecView = new CommoditySpecView(getContext());
            detailViews.add(commoditySpecView);

            CommodityGraphicsView commodityGraphicsView = new CommodityGraphicsView(getContext());
            detailViews.add(commodityGraphicsView);

            CommodityMerchantInfoView commodityMerchantInfoView = new CommodityMerchantInfoView(getContext());
            detailViews.add(commodityMerchantInfoView);

            CommodityRecommendedProductsView commodityRecommendedProductsView = new CommodityRecommendedProductsView(getContext());
            detailViews.add(commodityRecommendedProductsView);
            showBottomButtons(true, "#2A79FF");
            requestDelicacyDetail();
        }
        // Each section gets the activity before it is attached, so it can call back into this
        // screen. The recommendation and cart-count requests then go out for every type.
        for (int i = 0; i < Size.of(detailViews); i++) {
            detailViews.get(i).setActivity(this);

            attachToContainer(detailViews.get(i), container);
        }
        requestRecommendCommodity();
        requestCartNumber();
    }

    /**
     * The type, phone listener, bid and buid (taken from the detail's userid) are set on each
     * section before the detail itself, so sections render with them already in place.
     */
    public void notifyDetailChanged(CommodityType commodityType, CommodityDetail commodityDetail) {
        for (int i = 0; i < Size.of(detailViews); i++) {
            CommodityDetailView commodityDetailView = detailViews.get(i);
            commodityDetailView.setCommodityType(commodityType);
            commodityDetailView.setOnTelNumberClickListener(this);
            commodityDetailView.setBid(commodityDetail.getBid());
            commodityDetailView.setBuid(commodityDetail.getUserid());
            commodityDetailView.notifyDetailChanged(commodityDetail);
        }
    }

    /**
     * Broadcast to every section; sections decide for themselves whether to use the list.
     */
    public void notifyRecommendedProducts(List<Commodity> commodities) {
        for (int i = 0; i < Size.of(detailViews); i++) {
            detailViews.get(i).notifyRecommendedProducts(commodities);
        }
    }

    /**
     * Broadcast so every section shows the quantity chosen in the spec dialog, including section
     * 0, which the order later reads.
     */
    public void notifyCommodityNumber(int number) {
        for (int i = 0; i < Size.of(detailViews); i++) {
            detailViews.get(i).setCommodityNumber(number);
        }
    }

    public void notifyCommodityPrice(String price) {
        for (int i = 0; i < Size.of(detailViews); i++) {
            detailViews.get(i).setCommodityPrice(price);
        }
    }

    private void requestVoucherDetails() {
        String voucherId = getIntent().getStringExtra("id");
        categoryApi.voucherDetails(getContext(), voucherId, this);
    }

    /**
     * The reply arrives in onRequestSucceed under the groupBuyDetails URL branch.
     */
    private void requestGroupBuyDetail() {
        String id = getIntent().getStringExtra("id");
        groupBuyApi.groupBuyDetails(getContext(), id, this);
    }

    /**
     * Exchange items load through the same groupBuyDetails endpoint, so their reply goes through
     * that same branch of onRequestSucceed.
     */
    private void requestExchangeDetail() {
        String id = getIntent().getStringExtra("id");
        groupBuyApi.groupBuyDetails(getContext(), id, this);
    }

    private void requestDelicacyDetail() {
        categoryApi.goodsDetails(getContext(), id, this);
    }

    private void requestCartNumber() {
        // The reply's cart_count field updates the badge in onRequestSucceed.
        cartApi.takeawayCartCount(getContext(), "", "2", 0, this);
    }

    private void requestRecommendCommodity() {
        String buid = getIntent().getStringExtra("buid");
        commonApi.businessRecommendGoodsList(getContext(), buid, "group", this);
    }

    private void addCart(List<CommoditySpec> submitCommoditySpecs, int number) {
        // The quantity is sent as a string. On success, onRequestSucceed toasts and refreshes the
        // cart count.
        String spec = CommoditySpecConvert.toApiJson(submitCommoditySpecs);
        // specs is an empty list for goods without specs.
        cartApi.cartAdd(getContext(), id, String.valueOf(number), "2", spec, this);
    }

    /**
     * Replies are routed by a substring of the URL. The checks are independent ifs rather than
     * else-ifs, so a URL containing two of these names would run both branches.
     */
    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody responseBody) {
        super.onRequestSucceed(request, url, responseBody);
        if (url.contains("takeawayCartCount")) {
            String cartNumber = String.valueOf(JSON.toMap(responseBody.getData()).get("cart_count"));
            this.cartNumber.setCartNumber(Numeric.parseInt(cartNumber));
        }
        // groupBuyDetails, goodsDetails and voucherDetails all parse into CommodityDetail and go
        // through showDetail with the screen's own commodityType.
        if (url.contains("groupBuyDetails")) {
            CommodityDetail groupBuyDetail = JSON.toObject(responseBody.getData(), CommodityDetail.class);
            showDetail(commodityType, groupBuyDetail);

        }
        if (url.contains("goodsDetails")) {
            CommodityDetail goodsDetails = JSON.toObject(responseBody.getData(), CommodityDetail.class);
            showDetail(commodityType, goodsDetails);
        }
        if (url.contains("voucherDetails")) {
            CommodityDetail groupBuyDetail = JSON.toObject(responseBody.getData(), CommodityDetail.class);
            showDetail(commodityType, groupBuyDetail);
        }
        if (url.contains("businessRecommendGoodsList")) {

            List<Commodity> commodities = JSON.toCollection(responseBody.getData(), Commodity.class);

            notifyRecommendedProducts(commodities);
        }
        if (url.contains("cartAdd")) {
            showToast("添加购物车成功");
            requestCartNumber();
        }
        if (url.contains("collectORCancelCollectionGoods")) {
            // Reads the tag set in onClick before the request: 1 gives the checked icon and
            // "收藏成功", and 2 gives the unchecked icon and "取消收藏".
            int intTag = Integer.parseInt(ivCollection.getTag() + "");
            ivCollection.setImageResource(intTag == 1 ?
                    R.mipmap.ic_circle_collect_check :
                    R.mipmap.ic_circle_collect_uncheck);
            showToast(intTag == 1 ? "收藏成功" : "取消收藏");
        }
    }

    /**
     * Shared end point of all detail replies. It reports to businessUserAdd with the bid from the
     * detail, stores the detail, resets the order commodity and default specs, and updates
     * sections, the collection icon and the price bar.
     */
    private void showDetail(CommodityType commodityType, CommodityDetail commodityDetail) {
        dismissLoading();
        indexApi.businessUserAdd(getContext(), commodityDetail.getBid(), 417, this);
        this.commodityDetail = commodityDetail;
        submitCommodity = new Commodity();
        // Must run after commodityDetail is assigned, because getFistCommoditySpec reads its
        // specs.
        submitCommoditySpecs = getFistCommoditySpec();
        notifyDetailChanged(commodityType, commodityDetail);
        ivCollection.setImageResource(commodityDetail.getCollect() == 1 ?
                R.mipmap.ic_circle_collect_check :
                R.mipmap.ic_circle_collect_uncheck);
        showBottom(commodityDetail);
        // Set last, so the cart, buy and share taps wait until every view above has the detail.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Bounds are parsed with a date-only pattern. The start bound is the start of its day and the
     * end bound is the last millisecond of its day, so a product ending on day D is open through
     * D. A missing start date becomes 0, meaning already started. A missing end date also becomes
     * 0, so the check always fails with "活动结束".
     */
    private boolean isGroupBuyDurationTime() {
        String startDate = TextUtils.isEmpty(commodityDetail.getStart_date()) ? "" : commodityDetail.getStart_date();
        String endDate = TextUtils.isEmpty(commodityDetail.getEnd_date()) ? "" : commodityDetail.getEnd_date();
        long startTime = TextUtils.isEmpty(startDate) ? 0 : Time.parse(startDate, "yyyy-MM-dd").getTime();
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, so midnight of day D plus that value minus 1 is
        // 23:59:59.999 of D.
        long endTime = TextUtils.isEmpty(endDate) ? 0 : Time.parse(endDate, "yyyy-MM-dd").getTime() + 24 * 60 * 60 * 1000L - 1;
        long calendarTime = Calendar.getInstance().getTimeInMillis();
        // Toasts are shown here, so callers only need to return on false.
        if (calendarTime < startTime) {
            showToast("活动未开始");
        }
        if (calendarTime > endTime) {
            showToast("活动结束");
        }
        return calendarTime >= startTime && calendarTime <= endTime;

    }

    /**
     * Fills the bottom price bar by commodity type. TIME_LIMIT and ENTERTAINMENT have no branch
     * here, so their price texts are not set by this method.
     */
    private void showBottom(CommodityDetail commodityDetail) {
        int type = commodityDetail.getType();
        if (commodityType == CommodityType.GROUP_BUY) {
            String price = Decimal.format(commodityDetail.getPrice());
            tvPrice.setText("￥" + Decimal.format(price));
            // The crossed-out price shows only when the detail's type is 16; otherwise it is
            // blank.
            tvOld.setText(type == 16 ? "￥" + Decimal.format(commodityDetail.getScribing_price()) : "");

        }
        if (commodityType == CommodityType.DISCOUNT_AREA) {
            String price = Decimal.format(commodityDetail.getPrice());
            tvPrice.setText("￥" + Decimal.format(price));
            tvOld.setText("￥" + Decimal.format(commodityDetail.getScribing_price()));

        }
        if (commodityType == CommodityType.EXCHANGE) {
            String price = Decimal.format(commodityDetail.getPrice());
            String yjb = Decimal.format(commodityDetail.getYjb());
            String yd = Decimal.format(commodityDetail.getYd());
            // Later setText calls win, so a non-zero cash price beats 云豆, which beats 云金币. For
            // example, yjb 100, yd 0 and price 5 show "￥5". If all three are 0, tvPrice keeps its
            // previous text.
            if (Numeric.parseDouble(yjb) != 0) {
                tvPrice.setText("云金币" + yjb);
            }
            if (Numeric.parseDouble(yd) != 0) {
                tvPrice.setText("云豆" + yd);
            }
            if (Numeric.parseDouble(price) != 0) {
                tvPrice.setText("￥" + price);
            }
            // Detail type 2 hides the crossed-out price by blanking it.
            tvOld.setText(type == 2 ? "" : "￥" + Decimal.format(commodityDetail.getScribing_price()));

        }
        if (commodityType == CommodityType.DELICACY) {
            // Spec-priced goods (type 1) show the spec price with 2 decimals. Others show the
            // selling price string as it comes.
            String price = type == 1 ? Decimal.format(commodityDetail.getSpecPrice(), 2) : commodityDetail.getSelling_price();
            tvPrice.setText("￥" + price);
            // The cost price is the crossed-out price, and is blank when missing.
            tvOld.setText(Text.isEmpty(commodityDetail.getCost_price()) ? "" : "￥" + Decimal.format(commodityDetail.getCost_price()));
        }
        if (commodityType == CommodityType.VOUCHER) {
            String price = commodityDetail.getPrice();
            String oldPrice = commodityDetail.getFace_value();
            double discount = Numeric.parseDouble(commodityDetail.getDiscount());
            tvPrice.setText("￥" + Decimal.format(price + ""));
            tvOld.setText("￥" + Decimal.format(oldPrice));
            tvOld.setPaintFlags(tvOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // With a parsed discount of 0 (this includes an unparseable discount only if
            // Numeric.parseDouble returns 0), the face value is hidden rather than crossed out.
            if (discount == 0) {
                tvOld.setVisibility(View.GONE);
            } else {
                tvOld.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * With the cart button showing, the buy button is rounded only on its right corners, so it
     * meets the cart button flush on the left. Without it, all four corners use the same dp_5
     * radius. The color must be a string Color.parseColor accepts, or it throws.
     */
    private void showBottomButtons(boolean showCart, String color) {
        stBuy.setSolid(Color.parseColor(color));
        if (showCart) {
            stCart.setVisibility(View.VISIBLE);
            stBuy.setRadius(0);
            stBuy.setBottomLeftRadius(0);
            stBuy.setTopLeftRadius(0);
            stBuy.setBottomRightRadius(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_5));
            stBuy.setTopRightRadius(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_5));
        } else {
            stCart.setVisibility(View.GONE);
            stBuy.setRadius(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_5));
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        // Layout must contain every id looked up in onInitViews.
        return R.layout.aty_commodity_detail;
    }
}
