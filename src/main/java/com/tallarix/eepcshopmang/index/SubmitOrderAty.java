/*
 * Shows an order-confirmation screen for commodities passed in as JSON, lets the user pick coupons
 * and a payment method, places the order and then routes to a success or order-detail screen based
 * on the payment status. start packs the extras, onInitViews binds the views and calls initialize
 * to parse them, and onCreate fills the list and fires the user-center, discount and coupon
 * requests. Every network reply comes back through onRequestSucceed and is dispatched by its tag.
 * Shared fields such as mjqid, xjqid, buy_method, payMethod, phone and pay_uid are set along the
 * way and read when the order is submitted. onRestart polls the payment result after the user
 * comes back from paying.
 */
package com.tallarix.eepcshopmang.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.ShapeText;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CommodityAdapter;
import com.tallarix.eepcshopmang.api.MineApi;
import com.tallarix.eepcshopmang.api.OrderApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.app.GlobalMessage;
import com.tallarix.eepcshopmang.dialog.AvailableCouponDialog;
import com.tallarix.eepcshopmang.dialog.AvailableCouponSelectDialog;
import com.tallarix.eepcshopmang.dialog.MerchantDiscountDialog;
import com.tallarix.eepcshopmang.dialog.PaymentMethodDialog;
import com.tallarix.eepcshopmang.model.Commodity;
import com.tallarix.eepcshopmang.model.CommoditySpec;
import com.tallarix.eepcshopmang.model.Discount;
import com.tallarix.eepcshopmang.model.LabelValue;
import com.tallarix.eepcshopmang.model.OrderDiscount;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.model.SubmitOrderResult;
import com.tallarix.eepcshopmang.model.UserInfo;
import com.tallarix.eepcshopmang.order.OrderDetailAty;
import com.tallarix.eepcshopmang.pay.OrderPay;
import com.tallarix.eepcshopmang.type.CommodityType;
import com.tallarix.eepcshopmang.type.PaymentMethodType;
import com.tallarix.eepcshopmang.type.SubmitOrderType;
import com.tallarix.eepcshopmang.utils.CommoditySpecConvert;
import com.tallarix.eepcshopmang.utils.LinearLayoutSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 提交订单界面
 */
public class SubmitOrderAty extends BaseActivity {

    /**
     * The two enums travel as Serializable extras and the lists as JSON strings, under the keys
     * that initialize reads back; an empty or null JSON string leaves the matching list unset.
     */
    public static void start(Context context,
                             SubmitOrderType submitOrderType,
                             CommodityType commodityType,
                             String commodityJson,
                             String specJson) {
        Intent intent = new Intent(context, SubmitOrderAty.class);
        intent.putExtra("submitOrderType", submitOrderType);
        intent.putExtra("commodityType", commodityType);
        intent.putExtra("commodityJson", commodityJson);
        intent.putExtra("specJson", specJson);
        context.startActivity(intent);
    }

    private NestedScrollView scrollView;
    private LinearLayout groupStoreDiscount;
    private LinearLayout groupMethod;
    private LinearLayout groupParent;
    private LinearLayout llCoin;
    private LinearLayout llBean;
    private LinearLayout groupStoreCoupons;

    private TextView tvCoin;
    private TextView tvMethod;
    private TextView tvActivity;
    private TextView tvBean;
    private TextView tvBeanCount;
    private TextView tvStoreDiscount;
    private TextView tvCoinCount;
    private TextView tvPayPrice;
    private TextView tvVoucher;
    private TextView tvSumPrice;
    private TextView tvActually;
    private TextView tvPhone;

    private EditText etRemark;
    private RecyclerView rvCommodity;
    private ShapeText stSubmit;

    /**
     * Read from the intent; decides which rows are visible, whether onCreate requests discounts
     * and coupons, which order API submitOrder calls, and what is passed on to the payment and
     * success screens.
     */
    private SubmitOrderType submitOrderType;
    private CommodityType commodityType;
    /**
     * Parsed from commodityJson in initialize and left null when that extra is empty; showRow and
     * submitOrder read element 0, so most types need at least one entry.
     */
    private List<Commodity> commodities;
    /**
     * Left null when no spec JSON was passed; submitOrder then sends a null goodsInfo.
     */
    private List<CommoditySpec> commoditySpecs;
    private CommodityAdapter adapter;
    private String specJson;
    private AvailableCouponDialog availableCouponDialog;
    private AvailableCouponSelectDialog availableCouponSelectDialog;
    private MineApi mineApi;
    private OrderApi orderApi;
    /**
     * After orderPay.pay it holds the created order's id and amounts, which onRestart and the
     * getPayResult branch read back.
     */
    private OrderPay orderPay;
    private UserInfo userInfo;
    // region 入驻商店优惠
    private List<LabelValue> discountLabelValues;// 记录商店优惠明细
    // endregion


    @Override
    public void onInitViews() {
        super.onInitViews();
        scrollView = findViewById(R.id.scroll_view);
        groupStoreDiscount = findViewById(R.id.group_store_discount);
        groupMethod = findViewById(R.id.group_method);
        groupParent = findViewById(R.id.group_parent);
        groupStoreCoupons = findViewById(R.id.group_store_coupons);
        rvCommodity = findViewById(R.id.rv_commodity);
        tvVoucher = findViewById(R.id.tv_voucher);
        tvBeanCount = findViewById(R.id.tv_bean_count);
        tvCoinCount = findViewById(R.id.tv_coin_count);
        tvStoreDiscount = findViewById(R.id.tv_store_discount);
        tvSumPrice = findViewById(R.id.tv_sum_price);
        tvMethod = findViewById(R.id.tv_method);
        llCoin = findViewById(R.id.ll_coin);
        tvCoin = findViewById(R.id.tv_coin);
        tvActivity = findViewById(R.id.tv_activity);
        llBean = findViewById(R.id.ll_bean);
        tvBean = findViewById(R.id.tv_bean);
        tvActually = findViewById(R.id.tv_actually);
        tvPhone = findViewById(R.id.tv_phone);
        etRemark = findViewById(R.id.et_remark);
        tvPayPrice = findViewById(R.id.tv_pay_price);
        stSubmit = findViewById(R.id.st_submit);
        mineApi = new MineApi();
        orderPay = new OrderPay(getContext());
        // These four views route their taps to onClick, which switches on the view id.
        addClick(groupStoreCoupons,
                groupStoreDiscount,
                groupMethod,
                stSubmit);
        // Must run after the lookups above, because it writes tvPhone and showRow toggles rows
        // inside groupParent.
        initialize();
    }

    private void initialize() {
        // A missing extra gives null here, and then no branch in showRow or submitOrder matches.
        submitOrderType = (SubmitOrderType) getIntent().getSerializableExtra("submitOrderType");
        commodityType = (CommodityType) getIntent().getSerializableExtra("commodityType");
        Log.i(SubmitOrderAty.class.getSimpleName(), "->submitOrderType=" + submitOrderType);
        Log.i(SubmitOrderAty.class.getSimpleName(), "->commodityType=" + commodityType);
        String commodityJson = getIntent().getStringExtra("commodityJson");
        Log.i(SubmitOrderAty.class.getSimpleName(), "->commodityJson=" + commodityJson);
        if (!TextUtils.isEmpty(commodityJson)) {
            commodities = JSON.toCollection(commodityJson, Commodity.class);
        }
        specJson = getIntent().getStringExtra("specJson");
        Log.i(SubmitOrderAty.class.getSimpleName(), "->specJson=" + specJson);
        if (!TextUtils.isEmpty(specJson)) {
            commoditySpecs = JSON.toCollection(specJson, CommoditySpec.class);
        }
        String userInfoJson = getUserInfo();
        // The cached user supplies pay_uid and the first phone value, e.g. id 42 becomes the
        // string "42"; the userCenter reply later overwrites phone but not tvPhone.
        userInfo = JSON.toObject(userInfoJson, UserInfo.class);
        if (userInfo != null) {
            pay_uid = "" + userInfo.getId();
            phone = userInfo.getPhone();
            tvPhone.setText(phone);
            Log.i(SubmitOrderAty.class.getSimpleName(), "->pay_uid=" + pay_uid + ",phone=" + phone);
        }
        orderApi = new OrderApi();
        // For EXCHANGE, GROUP_BUY and DISCOUNT_AREA this reads commodities.get(0), so the
        // commodity list must already be parsed and non-empty.
        showRow(submitOrderType);
        GlobalMessage.updateUser(getContext());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_store_discount:
                // Shows the breakdown built by the most recent discount reply, or a null list if
                // none has arrived yet.
                showDiscountDetailDialog(discountLabelValues);
                break;
            case R.id.group_method:
                showPayMethod();
                break;
            case R.id.group_store_coupons:
                // 优惠券
                showSelectAvailableCoupon();
                break;
            case R.id.st_submit:
                submitOrder(submitOrderType);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("提交订单");
        // Uses rvCommodity and commodities, so it relies on onInitViews having bound the views and
        // parsed the extras before this point.
        initCommodity();
        requestUserInfo();
        // Only VOUCHER and BUY_NOW fetch the merchant discount and the coupon list; for the other
        // types tvStoreDiscount and tvVoucher keep whatever the layout shows.
        if (submitOrderType == SubmitOrderType.VOUCHER || submitOrderType == SubmitOrderType.BUY_NOW) {
            requestDiscountInfo();
            initSelectAvailableCouponDialog();
            showAvailableCoupon();
        }
    }

    /**
     * Time of the last payment-result poll started from onRestart; at 0 the first check always
     * passes because the difference is the current epoch time.
     */
    private long time = 0L;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Debounces polling: a second restart within 1000 ms of the last poll is ignored, and no
        // poll happens until orderPay holds order ids.
        long duration = System.currentTimeMillis() - time;
        if (orderPay != null
                && !TextUtils.isEmpty(orderPay.getOrderIdsParams())
                && duration > 1000L) {
            orderApi.getPayResult(getContext(), orderPay.getOrderId(), this);// 获取支付结果
            time = System.currentTimeMillis();
        }
    }

    /**
     * Builds the coupon dialog without showing it and requests coupons for the first commodity's
     * bid at the current total; the listener fills the coupon id fields when a coupon arrives
     * through it.
     */
    private void showAvailableCoupon() {
        availableCouponDialog = new AvailableCouponDialog(getContext());
        if (Size.of(getBids()) > 0) {
            availableCouponDialog.request(getBids().get(0), getTotalPrice(), "1");
        }
        availableCouponDialog.setOnAvailableCouponItemClickListener(coupon -> {
            // Type 1 sets only mjqid and type 3 sets only xjqid, and the other id is not cleared;
            // any other type changes no field but still triggers the recalculation below.
            if (coupon.getCoupon_type_id() == 1) {// 满减券
                mjqid = coupon.getId();
                tvVoucher.setText("-￥" + Decimal.format(coupon.getDiscount_money()));
            }
            if (coupon.getCoupon_type_id() == 3) {
                xjqid = coupon.getId();
                tvVoucher.setText("-￥" + Decimal.format(coupon.getDiscount_money()));
            }
            // Re-queries the discount so that pay_money and the store-discount row reflect the
            // newly chosen coupon.
            requestDiscountInfo();
        });
    }

    /**
     * Creates the dialog once and binds tvVoucher as its display view, but repeats the coupon
     * request on every call so the list matches the current total price.
     */
    private void initSelectAvailableCouponDialog() {
        if (availableCouponSelectDialog == null) {
            availableCouponSelectDialog = new AvailableCouponSelectDialog(getContext());
            availableCouponSelectDialog.setDisplayView(tvVoucher);
        }
        if (Size.of(getBids()) > 0) {
            availableCouponSelectDialog.request(getBids().get(0), getTotalPrice(), "1");
        }
    }

    /**
     * Each opening re-registers both listeners and replaces the previous ones, then re-requests
     * the discount whichever option the user picks.
     */
    private void showSelectAvailableCoupon() {
        initSelectAvailableCouponDialog();
        availableCouponSelectDialog.setOnAvailableCouponItemClickListener(coupon -> {
            if (coupon.getCoupon_type_id() == 1) {// 满减券
                mjqid = coupon.getId();
                tvVoucher.setText("-￥" + Decimal.format(coupon.getDiscount_money()));
            }
            if (coupon.getCoupon_type_id() == 3) {// 现金券
                xjqid = coupon.getId();
                tvVoucher.setText("-￥" + Decimal.format(coupon.getDiscount_money()));
            }
            requestDiscountInfo();
        });
        availableCouponSelectDialog.setOnAvailableCouponNoUseClickListener(() -> {
            // Clears both ids to empty strings rather than their initial "0", and these values are
            // then sent in the next discount and buy-now requests.
            mjqid = "";
            xjqid = "";
            tvVoucher.setText("-￥0.00");
            requestDiscountInfo();
        });
        availableCouponSelectDialog.show();
    }

    /**
     * CASH sets buy_method 1 and shows rows without the coin count, while CLOUD_GOLD_COIN sets 2
     * and adds the "云金币数量" row; any other type changes nothing, and payMethod is never touched
     * here.
     */
    private void showPayMethod() {
        final PaymentMethodDialog dialog = new PaymentMethodDialog(getContext());
        dialog.setOnPaymentMethodSelectedListener(type -> {
            if (type == PaymentMethodType.CASH) {
                // 支付方式：现金支付
                buy_method = 1;
                tvMethod.setText("现金支付");
                LinearLayoutSetting.showRow(groupParent, "共计", "支付方式", "手机号", "备注", "合计");
            }
            if (type == PaymentMethodType.CLOUD_GOLD_COIN) {
                // 支付方式：云金币支付
                buy_method = 2;
                tvMethod.setText("云金币支付");
                LinearLayoutSetting.showRow(groupParent, "共计", "支付方式", "云金币数量", "手机号", "备注", "合计");
            }
        });
        dialog.show();
    }

    /**
     * Maps the order type to its visible rows and buy_method; BUY_NOW keeps the default buy_method
     * of 1, and VOUCHER and CITYWIDE_VOUCHER both set it to 0.
     */
    private void showRow(SubmitOrderType submitOrderType) {
        if (submitOrderType == SubmitOrderType.BUY_NOW) {
            LinearLayoutSetting.showRow(groupParent, "抵用券", "店铺优惠", "实付金额", "手机号", "备注", "合计");
        }
        if (submitOrderType == SubmitOrderType.EXCHANGE) {
            Commodity commodity = commodities.get(0);
            // Shows the raw per-unit bean and coin strings; showCoinBeanValue later replaces them
            // with quantity-multiplied, formatted values.
            tvBean.setText("-" + commodity.getYd());
            tvCoin.setText("-" + commodity.getYjb());
            // Only EXCHANGE takes the pay method from the commodity; for every other type
            // payMethod stays 0 and is still passed to orderPay.pay.
            payMethod = commodity.getPay_method();
            showPayMethodRow(payMethod);
        }
        if (submitOrderType == SubmitOrderType.GROUP_BUY || submitOrderType == SubmitOrderType.DISCOUNT_AREA) {
            Commodity commodity = commodities.get(0);
            tvBean.setText("-" + commodity.getYd());
            tvCoin.setText("-" + commodity.getYjb());
            // 支付方式：现金支付
            buy_method = 1;// 1 表示人民币，2表示云金币
            LinearLayoutSetting.showRow(groupParent, "抵用券", "店铺优惠", "实付金额", "手机号", "备注", "合计");
        }
        if (submitOrderType == SubmitOrderType.VOUCHER) {
            buy_method = 0;
            LinearLayoutSetting.showRow(groupParent, "实付金额", "手机号", "备注");
        }
        if (submitOrderType == SubmitOrderType.CITYWIDE_VOUCHER) {
            buy_method = 0;
            LinearLayoutSetting.showRow(groupParent, "实付金额", "手机号", "备注");
        }
    }

    /**
     * Pay-method code copied from the first commodity for EXCHANGE orders; it drives
     * showPayMethodRow and is forwarded unchanged to orderPay.pay.
     */
    private int payMethod;

    /**
     * Codes 0 and 3 map to cash (1), code 1 to bean payment (0), and codes 2 and 4 to coin (2),
     * each with its own row set; any other code leaves buy_method and the rows as they were.
     */
    private void showPayMethodRow(int payMethod) {
        switch (payMethod) {
            case 0:
                buy_method = 1;// 支付方式：现金支付
                LinearLayoutSetting.showRow(groupParent, "共计", "支付方式", "手机号", "备注", "合计");
                break;
            case 1:
                buy_method = 0;// 支付方式：云豆支付
                LinearLayoutSetting.showRow(groupParent, "共计", "云豆数量", "实付金额", "手机号", "备注", "合计");
                break;
            case 2:
                buy_method = 2;// 支付方式：云金币支付+现金支付
                LinearLayoutSetting.showRow(groupParent, "共计", "支付方式", "云金币数量", "手机号", "备注", "合计");
                break;
            case 3:
                buy_method = 1;
                LinearLayoutSetting.showRow(groupParent, "共计", "支付方式", "手机号", "备注", "合计");
                break;
            case 4:
                buy_method = 2;// 支付方式：云金币
                LinearLayoutSetting.showRow(groupParent, "共计", "云金币数量", "手机号", "备注", "合计");
                break;
        }
        Log.i(SubmitOrderAty.class.getSimpleName(), "->payMethod=" + payMethod + ", buy_method=" + buy_method);
    }

    /**
     * A quantity change in the adapter recomputes the total from the adapter's own items and
     * refreshes the bean and coin labels for the changed row.
     */
    private void initCommodity() {
        rvCommodity.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommodityAdapter(getContext());
        adapter.setViewType(CommodityAdapter.ITEM_ORDER_SUBMIT);
        adapter.setCommodityType(commodityType);
        adapter.setOnCartNumberChangedListener((isAdd, position, cartId, quantity) -> {
            showTotalPrice(adapter.getSubmitOrderTotalPrice());
            showCoinBeanValue(position);
        });
        rvCommodity.setAdapter(adapter);
        adapter.setItems(commodities);
        // Shows the initial total before any discount reply arrives; the discount reply later
        // overwrites it with pay_money.
        showTotalPrice(adapter.getSubmitOrderTotalPrice());
    }

    /**
     * Uses only the row that changed, so with several commodities the labels show that row's
     * amounts alone; for example yd "5" and num 3 give bean 15.0, displayed as "-" plus
     * Decimal.format("15.0").
     */
    private void showCoinBeanValue(int position) {
        Commodity model = adapter.getItem(position);
        int num = model.getNum();
        double yd = Numeric.parseDouble(model.getYd());
        double yjb = Numeric.parseDouble(model.getYjb());
        double bean = yd * num;
        double coin = yjb * num;
        tvBean.setText("-" + Decimal.format("" + bean));
        tvCoin.setText("-" + Decimal.format("" + coin));
    }

    /**
     * Writes the same formatted amount to all three price labels; at exactly 0 it hides the "共计"
     * row and, if the first commodity costs coins, shows the coin amount instead, e.g. yjb "20"
     * with num 2 gives "云金币" plus the formatted 40.0.
     */
    private void showTotalPrice(double totalPrice) {
        String moneyCount = Decimal.format("" + totalPrice);
        tvActually.setText("￥" + moneyCount);
        tvPayPrice.setText("￥" + moneyCount);
        tvSumPrice.setText("￥" + moneyCount);
        if (totalPrice == 0) {
            LinearLayoutSetting.hideRow(groupParent, "共计");
            if (Size.of(commodities) == 0) {
                return;
            }
            Commodity model = commodities.get(0);
            int num = model.getNum();
            double yjb = Numeric.parseDouble(model.getYjb());
            double coin = yjb * num;
            if (coin > 0) {
                tvPayPrice.setText("云金币" + Decimal.format("" + coin));
            }
        }
    }

    // 总价格
    private String getTotalPrice() {
        // Sums price times quantity over every commodity and returns it through string
        // concatenation of a double, e.g. 12.5×2 plus 3×1 gives "28.0".
        int size = Size.of(commodities);
        double total = 0;
        for (int i = 0; i < size; i++) {
            Commodity model = commodities.get(i);
            total += Numeric.parseDouble(model.getPrice()) * model.getNum();
        }
        return "" + total;
    }

    // region 入驻商店优惠
    private String mjqid = "0";
    /**
     * Ids of the chosen full-reduction coupon (mjqid, type 1) and cash coupon (xjqid, type 3),
     * starting at "0"; both go into the discount request and the buy-now order.
     */
    private String xjqid = "0";
    /**
     * Order and payable amounts from the last discount reply, kept as the server's strings.
     */
    private String order_money;
    private String pay_money;
    /**
     * Order money minus pay money as a raw double string, e.g. 100 and 85.5 give "14.5"; it is
     * only formatted when displayed.
     */
    private String totalDiscount = "0.00";

    /**
     * Builds the goods JSON by hand, with id, price and num all written as quoted strings and
     * commas only between entries; with no commodities the result is "[]".
     */
    private String getDiscountGoodsInfo() {
        // [{"id":"..","price":"..","num":".."},...]
        StringBuffer goodsInfo = new StringBuffer();
        goodsInfo.append("[");
        int size = Size.of(commodities);
        for (int i = 0; i < size; i++) {
            Commodity model = commodities.get(i);
            String id = model.getId();
            String price = model.getPrice();
            goodsInfo.append("{");
            goodsInfo.append("\"id\":" + "\"" + id + "\"" + ",");
            goodsInfo.append("\"price\":" + "\"" + price + "\"" + ",");
            goodsInfo.append("\"num\":" + "\"" + model.getNum() + "\"");
            goodsInfo.append("}");
            if (i != size - 1) {
                goodsInfo.append(",");
            }
        }
        goodsInfo.append("]");
        return goodsInfo.toString();
    }

    /**
     * One bid per commodity, in list order and with duplicates kept; the coupon requests use only
     * element 0, while orderPay.pay receives the whole list.
     */
    private List<String> getBids() {
        List<String> bids = new ArrayList<>();
        int size = Size.of(commodities);
        for (int i = 0; i < size; i++) {
            Commodity commodity = commodities.get(i);
            bids.add(commodity.getBid());
        }
        return bids;
    }

    /**
     * Returns the first commodity's bid, or "" when there are none, so the discount request is
     * always sent with some bid value.
     */
    private String getCommodityBid() {
        if (Size.of(commodities) > 0) {
            return commodities.get(0).getBid();
        }
        return "";
    }

    /**
     * Sends every commodity together with the current coupon ids; the reply is handled in the
     * placeOrderGetDiscountMonneyO branch of onRequestSucceed.
     */
    private void requestDiscountInfo() {
        String goodsInfo = getDiscountGoodsInfo();
        String bid = getCommodityBid();
        orderApi.placeOrderGetDiscountMonneyO(getContext(), goodsInfo, bid, mjqid, xjqid, this);
    }

    private void requestUserInfo() {
        // The reply is handled in the userCenter branch, which refreshes phone and the coin and
        // bean balances.
        mineApi.userCenter(getContext(), this);
    }

    private void showDiscountDetailDialog(List<LabelValue> labelValues) {
        MerchantDiscountDialog dialog = new MerchantDiscountDialog(getContext());
        dialog.setLabelValues(labelValues);
        dialog.show();
    }
    // endregion

    // region 支付
    private String carType/*车型*/ = "2";
    private String sale_type_id/*版本类型*/ = "151";
    /**
     * Also set to 0 for voucher types and bean payment; it is forwarded to groupBuyPlaceOrder and
     * to orderPay.pay.
     */
    private int buy_method/*付款方式*/ = 1;// 1表示现金支付，2表示云金币支付
    private String share_product_uid/*转发*/ = "";
    private String sale_cmp_uid/*分享人*/ = "";
    private String sale_cmp_bid/*入驻商店id*/ = "";
    private String local_bid/*本地小店 id*/ = "";
    private String terminal_id/*客户端*/ = "5";
    private String pay_uid/*用户 id*/ = "";
    private String phone/*手机号*/ = "";

    /**
     * Sends only the first commodity's id and quantity; GROUP_BUY, EXCHANGE and DISCOUNT_AREA all
     * use groupBuyPlaceOrder. Each call returns at once and its reply is handled in
     * onRequestSucceed by tag.
     */
    private void submitOrder(SubmitOrderType submitOrderType) {
        int size = Size.of(commodities);
        if (size == 0) {
            showToast("请选择商品");
            return;
        }
        Commodity commodity = commodities.get(0);
        String gid = commodity.getId();// 商品ID
        String checkout_count = commodity.getNum() + "";// 所购商品数量
        // goodsInfo is built from the spec list and only the buy-now call sends it.
        String goodsInfo = commoditySpecs == null ? null : CommoditySpecConvert.toApiJson(commoditySpecs);
        String remark = Text.from(etRemark);// 备注
        if (submitOrderType == SubmitOrderType.BUY_NOW) {
            // 普通现买
            orderApi.ordinaryBuyNowPlaceOrder(getContext(),
                    gid,
                    checkout_count,
                    carType,
                    goodsInfo,
                    sale_type_id,
                    share_product_uid,
                    sale_cmp_uid,
                    sale_cmp_bid,
                    local_bid,
                    terminal_id,
                    pay_uid,
                    phone,
                    remark,
                    mjqid,
                    xjqid,
                    this);
        }
        if (submitOrderType == SubmitOrderType.GROUP_BUY) {
            // 拼团购买提交订单
            orderApi.groupBuyPlaceOrder(getContext(),
                    gid,
                    buy_method,
                    checkout_count,
                    sale_type_id,
                    terminal_id,
                    pay_uid,
                    phone,
                    remark,
                    this);
        }
        if (submitOrderType == SubmitOrderType.EXCHANGE) {
            // 兑换提交订单
            orderApi.groupBuyPlaceOrder(getContext(),
                    gid,
                    buy_method,
                    checkout_count,
                    sale_type_id,
                    terminal_id,
                    pay_uid,
                    phone,
                    remark,
                    this);
        }
        if (submitOrderType == SubmitOrderType.DISCOUNT_AREA) {
            // 闲时折扣下单接口
            orderApi.groupBuyPlaceOrder(getContext(),
                    gid,
                    buy_method,
                    checkout_count,
                    sale_type_id,
                    terminal_id,
                    pay_uid,
                    phone,
                    remark,
                    this);
        }
        if (submitOrderType == SubmitOrderType.VOUCHER) {
            // 抵用券提交订单
            orderApi.voucherPlaceOrder(getContext(),
                    gid,
                    checkout_count,
                    sale_type_id,
                    terminal_id,
                    phone,
                    remark,
                    this);
        }
        if (submitOrderType == SubmitOrderType.CITYWIDE_VOUCHER) {
            // 同城抵用券提交订单
            orderApi.couponOrderCreate(getContext(),
                    gid,
                    checkout_count,
                    phone,
                    remark,
                    this);
        }
    }

    @Override
    public void onRequestSucceed(Request request, String tag, ResponseBody body) {
        // Each branch below is a separate if matched by substring, so a tag containing several of
        // these names would run every matching block.
        super.onRequestSucceed(request, tag, body);
        // 获取用户信息
        if (tag.contains("userCenter")) {
            UserInfo model = JSON.toObject(body.getData(), UserInfo.class);
            // Overwrites the phone used for ordering with the server value, although tvPhone keeps
            // the one from the cached user.
            phone = model.getPhone();
            golden_coin = model.getGolden_coin();
            golden_bean = model.getGolden_bean();
            tvCoinCount.setText("云金币数量（当前数量" + Decimal.format(golden_coin) + "）");
            tvBeanCount.setText("云豆数量（当前数量" + Decimal.format(golden_bean) + "）");
        }
        // region 入驻商家优惠
        if (tag.contains("placeOrderGetDiscountMonneyO")) {
            OrderDiscount discount = JSON.toObject(body.getData(), OrderDiscount.class);
            order_money = discount.getOrder_money();
            pay_money = discount.getPay_money();
            // The payable amount replaces the adapter total on screen, e.g. order_money "100" and
            // pay_money "85" show ￥85 and give a totalDiscount of "15.0".
            showTotalPrice(Numeric.parseDouble(pay_money));
            double total_money = Numeric.parseDouble(order_money);
            double pay_total_money = Numeric.parseDouble(pay_money);
            totalDiscount = String.valueOf(total_money - pay_total_money);
            discountLabelValues = new ArrayList<>();
            List<Discount> discountList = discount.getDiscountList();
            int size = Size.of(discountList);
            for (int i = 0; i < size; i++) {
                Discount discount1 = discountList.get(i);
                discountLabelValues.add(new LabelValue(discount1.getTitle(),
                        "-￥" + Decimal.format(discount1.getMoney())));
            }
            // The "共减" summary line and the red amount are only added when the reply lists at
            // least one discount item; otherwise the row reads "暂无优惠" in gray.
            if (size > 0) {
                int textColor = getResources().getColor(R.color.black_33);
                discountLabelValues.add(new LabelValue("共减", textColor, "-￥" + Decimal.format(totalDiscount), textColor));
                tvStoreDiscount.setTextColor(getResources().getColor(R.color.red_34));
                tvStoreDiscount.setText("-￥" + Decimal.format(totalDiscount));
            } else {
                tvStoreDiscount.setTextColor(getResources().getColor(R.color.gray_99));
                tvStoreDiscount.setText("暂无优惠");
            }
        }
        // endregion

        // 普通现买提交订单
        if (tag.contains("ordinaryBuyNowPlaceOrder")) {
            SubmitOrderResult result = JSON.toObject(body.getData(), SubmitOrderResult.class);
            // Hands the server's payable money and order id to orderPay, which then holds them for
            // the onRestart and getPayResult flow.
            orderPay.pay(submitOrderType,
                    getBids(),
                    result.getPay_ok_money(),
                    result.getId(),
                    payMethod,
                    buy_method);
        }
        // 拼团订单提交
        if (tag.contains("groupBuyPlaceOrder")) {
            SubmitOrderResult result = JSON.toObject(body.getData(), SubmitOrderResult.class);
            // This reply also carries coin and bean amounts, and it serves GROUP_BUY, EXCHANGE and
            // DISCOUNT_AREA alike, since they share one API.
            orderPay.pay(submitOrderType,
                    getBids(),
                    result.getPay_ok_money(),
                    result.getPay_ok_score_jb(),
                    result.getPay_ok_score_jd(),
                    result.getId(),
                    payMethod,
                    buy_method);
        }
        // 抵用券提交订单
        if (tag.contains("voucherPlaceOrder")) {
            SubmitOrderResult result = JSON.toObject(body.getData(), SubmitOrderResult.class);
            orderPay.pay(submitOrderType,
                    getBids(),
                    result.getPay_ok_money(),
                    result.getId(),
                    payMethod,
                    buy_method);
        }
        // 同城抵用券提交订单
        if (tag.contains("couponOrderCreate")) {
            SubmitOrderResult result = JSON.toObject(body.getData(), SubmitOrderResult.class);
            orderPay.pay(submitOrderType,
                    getBids(),
                    result.getPay_ok_money(),
                    result.getId(),
                    payMethod,
                    buy_method);
        }
        // 支付确认后获取支付结果
        if (tag.contains("paySuccessConfirme")) {
            // Once the payment is confirmed, asks for the status of the order held by orderPay.
            orderApi.getPayResult(getContext(), orderPay.getOrderId(), this);
        }
        // 获取订单状态
        if (tag.contains("getPayResult")) {
            Map<String, Object> map = JSON.toMap(body.getData());
            // Status 2 or 3 opens the success screen with the amounts held by orderPay, while 0 or
            // 1 opens the order detail; both paths finish this screen, and any other status leaves
            // it open.
            int status = (Integer) map.get("status");
            if (status == 2 || status == 3) {
                String actuallyCashShow = orderPay.getPrice();
                String score_jbShow = orderPay.getCoin();
                String score_jdShow = orderPay.getBean();
                String order_id = orderPay.getOrderIdsParams();
                String bid = orderPay.getBidsJson();
                PaymentSuccessfulAty.start(getContext(),
                        submitOrderType,
                        "付款给商家",
                        actuallyCashShow,
                        score_jbShow,
                        score_jdShow,
                        order_id,
                        bid);
                finish();
            }
            if (status == 1) {
                OrderDetailAty.start(this, orderPay.getOrderId());
                finish();
            }
            if (status == 0) {
                OrderDetailAty.start(this, orderPay.getOrderId());
                finish();
            }
        }
    }

    /**
     * Balances from the userCenter reply; they are only used to build the two count labels.
     */
    private String golden_coin;
    private String golden_bean;
    // endregion

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_submit_order;
    }

}
