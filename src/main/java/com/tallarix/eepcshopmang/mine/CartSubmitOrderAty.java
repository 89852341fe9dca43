/*
 * Builds an order page from a JSON list of merchants passed through start, with one SubmitOrder
 * row per merchant. Discount amounts come from placeOrderGetDiscountMonneyO one merchant at a
 * time: merchantPosition marks the row whose response is awaited, and each success stores that
 * result on the row, then requests the next row. Coupon dialogs store a picked coupon id on its
 * row and re-request discounts. Submitting places the order and hands the summed pay amount and
 * order ids to OrderPay. Payment status is then polled through getPayResult when the page is
 * returned to, and the result opens either a success page or the order detail.
 */
package com.tallarix.eepcshopmang.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.SubmitOrderAdapter;
import com.tallarix.eepcshopmang.api.OrderApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.app.GlobalMessage;
import com.tallarix.eepcshopmang.dialog.AvailableCouponDialog;
import com.tallarix.eepcshopmang.dialog.AvailableCouponSelectDialog;
import com.tallarix.eepcshopmang.dialog.MerchantDiscountDialog;
import com.tallarix.eepcshopmang.index.PaymentSuccessfulAty;
import com.tallarix.eepcshopmang.index.SubmitOrderAty;
import com.tallarix.eepcshopmang.model.Commodity;
import com.tallarix.eepcshopmang.model.Discount;
import com.tallarix.eepcshopmang.model.LabelValue;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.model.OrderDiscount;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.model.SubmitOrder;
import com.tallarix.eepcshopmang.model.SubmitOrderResult;
import com.tallarix.eepcshopmang.model.UserInfo;
import com.tallarix.eepcshopmang.order.OrderDetailAty;
import com.tallarix.eepcshopmang.pay.OrderPay;
import com.tallarix.eepcshopmang.type.SubmitOrderType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CartSubmitOrderAty extends BaseActivity {
    private NestedScrollView scrollView;
    private RecyclerView rvContent;
    private TextView tvCount,
            tvPrice;
    private ShapeButton sbtSubmit;

    /**
     * Sent as the cart type when the order is placed.
     */
    private String carType = "2";

    /**
     * 商品优惠mjqid
     */
    private String mjqid;

    /**
     * 商品优惠xjqid
     */
    private String xjqid;

    private String sale_type_id = "151";

    /**
     * 分享商品ID
     */
    private String share_product_uid;

    /**
     * 直销人
     */
    private String sale_cmp_uid;

    private String sale_cmp_bid;

    /**
     * 区域公司
     */
    private String local_bid = "";

    /**
     * 设备类型
     */
    private String terminal_id = "5";

    /**
     * 用户ID
     */
    private String pay_uid;

    /**
     * 手机号
     */
    private String phone;

    /**
     * 留言
     */
    private String note;

    private SubmitOrderAdapter adapter;

    /**
     * 可用优惠券
     */
    private AvailableCouponDialog availableCashCouponDialog;

    /**
     * 优惠券可选对话框
     */
    private AvailableCouponSelectDialog availableCouponSelectDialog;

    private OrderApi orderApi;
    private OrderPay orderPay;
    private UserInfo userInfo;

    /**
     * Stays null when the intent extra is empty, and merchantCount then stays 0.
     */
    private List<Merchant> merchants;

    /**
     * merchantPosition is the row whose discount response is expected next, and row clicks also
     * set it. merchantCount is fixed once the intent is read.
     */
    private int merchantPosition = 0,
            merchantCount = 0;

    /**
     * Time in ms of the last getPayResult poll from onRestart. Because it starts at 0, the first
     * qualifying restart always polls.
     */
    private long time = 0;

    /**
     * @param context      context
     * @param merchantJson 商家json
     */
    public static void start(Context context, String merchantJson) {
        Intent intent = new Intent(context, CartSubmitOrderAty.class);
        intent.putExtra("merchantJson", merchantJson);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_cart_submit_order;
    }

    @Override
    public void onInitViews() {
        scrollView = findViewById(R.id.scroll_view);
        rvContent = findViewById(R.id.rv_content);
        tvCount = findViewById(R.id.tv_count);
        tvPrice = findViewById(R.id.tv_price);

        addClick(sbtSubmit = findViewById(R.id.sbt_submit));

        String merchantJson = getIntent().getStringExtra("merchantJson");
        Log.i(CartSubmitOrderAty.class.getSimpleName(), "->merchantJson=" + merchantJson);
        if (!TextUtils.isEmpty(merchantJson)) {
            merchants = JSON.toCollection(merchantJson, Merchant.class);
            merchantCount = Size.of(merchants);
        }

        // If no user info parses, pay_uid and phone stay null and are sent as such on submit.
        userInfo = JSON.toObject(getUserInfo(), UserInfo.class);
        if (userInfo != null) {
            pay_uid = userInfo.getId() + "";
            phone = userInfo.getPhone();
            Log.i(SubmitOrderAty.class.getSimpleName(), "->pay_uid=" + pay_uid + ",phone=" + phone);
        }

        orderApi = new OrderApi();
        orderPay = new OrderPay(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sbt_submit:
                submitOrder();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("提交订单");

        //初始化提交订单
        initSubmitOrder();
        // initSubmitOrder must come first because requestMerchantDiscount reads adapter rows. The
        // discount chain starts at row 0, and only the first merchant gets the cash-coupon dialog.
        if (merchantCount > 0) {
            //优惠信息、折扣详情
            requestMerchantDiscount();

            //初始化商家可用优惠券
            showAvailableCashCoupon(0);
        }
        //更新用户信息
        GlobalMessage.updateUser(getContext());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return from payment, polls only when OrderPay holds order ids and more than 1000 ms
        // have passed since the last poll.
        long multipleSubmitTime = System.currentTimeMillis() - time;
        if (orderPay != null &&
                !TextUtils.isEmpty(orderPay.getOrderIdsParams()) &&
                multipleSubmitTime > 1000) {
            orderApi.getPayResult(getContext(), orderPay.getOrderId(), this);
            time = System.currentTimeMillis();
        }
    }

    /**
     * 商品总价
     *
     * @return 商品总价
     */
    private double getCommodityTotalPrice(List<Commodity> commodities) {
        // Sums sale price times quantity, e.g. "12.5" × 2 + "3" × 1 = 28.0.
        double orderTotalPrice = 0;

        int commodityCount = Size.of(commodities);
        for (int i = 0; i < commodityCount; i++) {
            Commodity commodity = commodities.get(i);

            String salePrice = commodity.getPrice_sale();
            int commodityNum = commodity.getNum();
            orderTotalPrice += Numeric.parseDouble(salePrice) * commodityNum;
        }

        return orderTotalPrice;
    }

    /**
     * 返回优惠详情
     *
     * @return 返回优惠详情
     */
    private String getDiscountGoodsInfo(List<Commodity> commodities) {
        // Hand-built JSON array text with every value quoted, e.g.
        // [{"id":"9","price":"12.5","num":"2"}]; an empty list yields [].
        StringBuffer discountGoodsInfoBuffer = new StringBuffer();
        discountGoodsInfoBuffer.append("[");

        int commodityCount = Size.of(commodities);
        for (int i = 0; i < commodityCount; i++) {
            Commodity commodity = commodities.get(i);
            String goodsId = commodity.getProduct_id();
            String salePrice = commodity.getPrice_sale();
            int commodityNum = commodity.getNum();

            discountGoodsInfoBuffer.append("{");
            discountGoodsInfoBuffer.append("\"id\":\"" + goodsId + "\",");
            discountGoodsInfoBuffer.append("\"price\":\"" + salePrice + "\",");
            discountGoodsInfoBuffer.append("\"num\":\"" + commodityNum + "\"");
            discountGoodsInfoBuffer.append("}");

            // Adds a comma between entries only, never after the last one.
            if (i != commodityCount - 1) {
                discountGoodsInfoBuffer.append(",");
            }
        }

        discountGoodsInfoBuffer.append("]");

        return discountGoodsInfoBuffer.toString();
    }

    /**
     * 获取商品bid
     *
     * @param commodities 商品
     * @return bid
     */
    private String getCommodityBid(List<Commodity> commodities) {
        // The first commodity's bid stands for the whole list; an empty list gives "".
        if (Size.of(commodities) > 0) {
            return commodities.get(0).getBid();
        }
        return "";
    }

    /**
     * 商家优惠
     */
    private void requestMerchantDiscount() {
        //商品详情
        String discountGoodsInfo = getDiscountGoodsInfo(merchants.get(merchantPosition).getCarList());
        String bid = getCommodityBid(merchants.get(merchantPosition).getCarList());
        //满减券
        String mjqid = adapter.getItem(merchantPosition).getMjqid();
        //现金券
        String xjqid = adapter.getItem(merchantPosition).getXjqid();
        orderApi.placeOrderGetDiscountMonneyO(getContext(), discountGoodsInfo, bid, mjqid, xjqid, this);
    }

    /**
     * 获取商家优惠信息
     */
    private void requestDiscountInfo(List<Commodity> commodities, String mjqid, String xjqid) {

        //商品详情
        String discountGoodsInfo = getDiscountGoodsInfo(commodities);
        String bid = getCommodityBid(commodities);
        orderApi.placeOrderGetDiscountMonneyO(getContext(), discountGoodsInfo, bid, mjqid, xjqid, this);
    }

    /**
     * 初始化提交订单
     */
    private void initSubmitOrder() {
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new SubmitOrderAdapter(getContext());
        adapter.setPhone(phone);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Setting merchantPosition here makes the discount response from a coupon pick land on
            // this row. Because the handler then advances, the rows after it are requested again
            // too.
            merchantPosition = position;

            switch (view.getId()) {
                case R.id.group_coupon: {
                    //选择优惠券
                    showSelectAvailableCoupon(position);
                }
                break;

                //优惠详情
                case R.id.group_discount: {
                    SubmitOrder submitOrder = adapter.getItem(position);
                    List<LabelValue> discountLabelValues = submitOrder.getDiscountLabelValues();
                    // Rows whose discount response had no lines, or that have not received one
                    // yet, show a toast instead of the dialog.
                    if (Size.of(discountLabelValues) == 0) {
                        showToast("暂无优惠信息");
                        return;
                    }

                    showDiscountDetail(discountLabelValues);
                }
                break;
            }
        });
        adapter.setOnCartNumberChangedListener((isAdd, position, cartId, quantity) -> {
            // A quantity change shows the discounted total rather than the plain one.
            showTotalPrice(true);
        });
        rvContent.setAdapter(adapter);

        List<SubmitOrder> submitOrders = new ArrayList<>();
        // One row per merchant, in the order the JSON listed them.
        for (int i = 0; i < Size.of(merchants); i++) {
            Merchant merchant = merchants.get(i);
            SubmitOrder submitOrder = new SubmitOrder();
            submitOrder.setMerchant(merchant);
            submitOrders.add(submitOrder);
        }
        adapter.setItems(submitOrders);

        // The first total is the undiscounted sum, shown before any discount response arrives.
        showTotalPrice(false);
    }

    /**
     * 优惠详情
     *
     * @param labelValues 优惠集合
     */
    private void showDiscountDetail(List<LabelValue> labelValues) {
        MerchantDiscountDialog merchantDiscountDialog = new MerchantDiscountDialog(getContext());
        merchantDiscountDialog.setLabelValues(labelValues);
        merchantDiscountDialog.show();
    }

    /**
     * 显示可用现金券
     */
    private void showAvailableCashCoupon(int position) {
        List<Commodity> commodities = merchants.get(position).getCarList();
        if (Size.of(commodities) == 0) {
            return;
        }

        String bid = commodities.get(0).getBid();
        String orderTotalPrice = getCommodityTotalPrice(commodities) + "";

        // The dialog is only requested, never shown here; its change listener marks whether this
        // row has any coupons.
        availableCashCouponDialog = new AvailableCouponDialog(getContext());
        availableCashCouponDialog.request(bid, orderTotalPrice, "1");
        availableCashCouponDialog.setOnAvailableCouponChangeListener(adapter -> {
            // The lambda parameter adapter is the dialog's list; this.adapter is the
            // SubmitOrderAdapter.
            SubmitOrder submitOrder = this.adapter.getItem(position);
            submitOrder.setHasCoupons(adapter.getItemCount() > 0);
            this.adapter.notifyItemChanged(position);
        });
        availableCashCouponDialog.setOnAvailableCouponItemClickListener(coupon -> {

            // Type 1 fills the row's mjqid fields and type 3 its xjqid fields; any other type
            // leaves the row unchanged but still re-requests discounts.
            if (coupon.getCoupon_type_id() == 1) {
                mjqid = coupon.getId();
                adapter.getItem(position).setMjqid(mjqid);
                adapter.getItem(position).setMjqid_discount_money(coupon.getDiscount_money());
            }

            if (coupon.getCoupon_type_id() == 3) {
                xjqid = coupon.getId();
                adapter.getItem(position).setXjqid(xjqid);
                adapter.getItem(position).setXjqid_discount_money(coupon.getDiscount_money());
            }

            adapter.notifyItemChanged(position);
            // Sends this row's mjqid and xjqid, which hold its most recent pick of each type.
            requestDiscountInfo(commodities, adapter.getItem(position).getMjqid(), adapter.getItem(position).getXjqid());
        });
    }

    /**
     * 初始化优惠券
     *
     * @param position 位置
     */
    private void initAvailableCouponSelectDialog(int position) {
        List<Commodity> commodities = merchants.get(position).getCarList();
        if (Size.of(commodities) == 0) {
            return;
        }

        String bid = commodities.get(0).getBid();
        String orderTotalPrice = getCommodityTotalPrice(commodities) + "";

        // Builds and requests a dialog with no listener, and does not show it.
        availableCouponSelectDialog = new AvailableCouponSelectDialog(getContext());
        availableCouponSelectDialog.request(bid, orderTotalPrice, "1");
    }

    /**
     * 可用优惠券
     */
    private void showSelectAvailableCoupon(int position) {
        List<Commodity> commodities = merchants.get(position).getCarList();
        if (Size.of(commodities) == 0) {
            return;
        }

        String bid = commodities.get(0).getBid();
        String orderTotalPrice = getCommodityTotalPrice(commodities) + "";

        // A new dialog is built on every tap, replacing the field's previous one.
        availableCouponSelectDialog = new AvailableCouponSelectDialog(getContext());
        availableCouponSelectDialog.request(bid, orderTotalPrice, "1");
        availableCouponSelectDialog.setOnAvailableCouponItemClickListener(coupon -> {

            if (coupon.getCoupon_type_id() == 1) {
                mjqid = coupon.getId();
                adapter.getItem(position).setMjqid(mjqid);
                adapter.getItem(position).setMjqid_discount_money(coupon.getDiscount_money());
            }

            if (coupon.getCoupon_type_id() == 3) {
                xjqid = coupon.getId();
                adapter.getItem(position).setXjqid(xjqid);
                adapter.getItem(position).setXjqid_discount_money(coupon.getDiscount_money());
            }

            adapter.notifyItemChanged(position);
            // The request uses this row's commodities, and the response is stored at
            // merchantPosition, which the click set to this same row.
            requestDiscountInfo(commodities, adapter.getItem(position).getMjqid(), adapter.getItem(position).getXjqid());
        });
        availableCouponSelectDialog.show();
    }

    /**
     * 商品总价
     *
     * @param isDiscount -是否优惠后价格
     */
    private void showTotalPrice(boolean isDiscount) {
        if (isDiscount) {
            // True shows the adapter's discounted total; false shows its plain total. Both are
            // formatted by Decimal.format with 2.
            tvPrice.setText("￥" + Decimal.format(adapter.getDiscountedOrderTotalPrice(), 2));
        } else {
            tvPrice.setText("￥" + Decimal.format(adapter.getTotalPrice(), 2));
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // Cart ids for every row come from the adapter as one JSON string.
        String shopping_joson = JSON.toJson(adapter.getCartSubmitOrderCartIdsParams());
        orderApi.ordinaryShoppingCartPlaceOrder(getContext(), shopping_joson, carType, sale_type_id,
                share_product_uid, sale_cmp_uid, sale_cmp_bid, local_bid, terminal_id,
                pay_uid, phone, note, this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody responseBody) {
        super.onRequestSucceed(request, url, responseBody);

        if (url.contains("placeOrderGetDiscountMonneyO")) {
            OrderDiscount orderDiscount = JSON.toObject(responseBody.getData(), OrderDiscount.class);

            String orderTotalPrice = orderDiscount.getOrder_money();
            String discountedTotalPrice = orderDiscount.getPay_money();
            // Saving is order money minus pay money, e.g. "100" − "85" gives "15.0".
            String saveTotalPrice = String.valueOf(Numeric.parseDouble(orderTotalPrice) - Numeric.parseDouble(discountedTotalPrice));

            List<LabelValue> labelValues = new ArrayList<>();
            List<Discount> discounts = orderDiscount.getDiscountList();
            int discountCount = Size.of(discounts);
            for (int i = 0; i < discountCount; i++) {
                Discount discount = discounts.get(i);
                labelValues.add(new LabelValue(discount.getTitle(), "-￥" + Decimal.format(discount.getMoney())));
            }

            // The summary line is added only when at least one discount line exists.
            if (discountCount > 0) {
                int textColor = getResources().getColor(R.color.black_33);
                labelValues.add(new LabelValue("共减", textColor, "-￥" + Decimal.format(saveTotalPrice), textColor));
            }

            // Once a chain has finished, merchantPosition equals merchantCount, so results are
            // stored only after a row click resets it.
            if (merchantPosition < merchantCount) {
                SubmitOrder submitOrder = adapter.getItem(merchantPosition);
                submitOrder.setPay_money(discountedTotalPrice);
                submitOrder.setOrder_money(orderTotalPrice);
                submitOrder.setTotalDiscountMoney(saveTotalPrice);
                submitOrder.setDiscountLabelValues(labelValues);
                adapter.notifyItemChanged(merchantPosition);
            }

            showTotalPrice(true);

            //依次请求下一个商家的优惠信息
            merchantPosition++;
            if (merchantPosition < merchantCount) {
                String mjqid = adapter.getItem(merchantPosition).getMjqid();
                String xjqid = adapter.getItem(merchantPosition).getXjqid();
                requestDiscountInfo(merchants.get(merchantPosition).getCarList(), mjqid, xjqid);
            }
        }

        if (url.contains("ordinaryShoppingCartPlaceOrder")) {
            List<SubmitOrderResult> submitOrderResults = JSON.toCollection(responseBody.getData(), SubmitOrderResult.class);
            List<String> orderIds = new ArrayList<>();
            // Adds up pay_ok_money over every returned order, e.g. "10.5" + "4" = 14.5, before
            // passing it to OrderPay.
            double payOkMoney = 0;
            int count = Size.of(submitOrderResults);
            for (int i = 0; i < count; i++) {
                SubmitOrderResult submitOrderResult = submitOrderResults.get(i);
                orderIds.add(submitOrderResult.getId());
                payOkMoney += Numeric.parseDouble(submitOrderResult.getPay_ok_money());
            }

            orderPay.pay(Decimal.format(payOkMoney, 2), adapter.getCartSubmitBidsParams(), orderIds, 0, 0);
        }

        if (url.contains("paySuccessConfirme")) {
            // A payment confirmation is followed by a status query, which is handled below.
            orderApi.getPayResult(getContext(), orderPay.getOrderId(), this);
        }

        if (url.contains("getPayResult")) {
            Map<String, Object> payResultMap = JSON.toMap(responseBody.getData());
            // Status 2 or 3 opens the success page; 1 or 0 opens the order detail. Any other value
            // leaves this page open.
            int payResultCode = ((int) payResultMap.get("status"));
            if (payResultCode == 2 || payResultCode == 3) {
                //支付成功
                PaymentSuccessfulAty.start(getContext(), SubmitOrderType.BUY_NOW,
                        "付款给商家", orderPay.getPrice(), orderPay.getCoin(), orderPay.getBean(),
                        orderPay.getOrderIdsParams(), orderPay.getBidsJson());

                finish();
            }
            if (payResultCode == 1) {
                OrderDetailAty.start(this, orderPay.getOrderId());
                finish();
            }
            if (payResultCode == 0) {
                OrderDetailAty.start(this, orderPay.getOrderId());
                finish();
            }
        }
    }
}
