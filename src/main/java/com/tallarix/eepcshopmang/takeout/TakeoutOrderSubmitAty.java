/*
 * Drives the takeout checkout screen: a cart of merchants arrives as JSON in the launching Intent,
 * is shown one row per merchant, and is priced, discounted and submitted through OrderApi, while
 * AddressApi supplies the delivery address. Every network reply comes back to onRequestSucceed,
 * which tells replies apart by a fragment of the request URL. Discount prices are fetched one
 * merchant at a time: each reply updates the row at itemPosition and then requests the next row,
 * so itemPosition is state shared between requestDiscountedPrice and the reply handler. Coupon and
 * delivery-time dialogs write their choices into the merchant items. Submitting hands the placed
 * order to OrderPay, and the payment status, queried when the screen restarts, decides which
 * screen follows.
 */
package com.tallarix.eepcshopmang.takeout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.MerchantAdapter;
import com.tallarix.eepcshopmang.api.AddressApi;
import com.tallarix.eepcshopmang.api.OrderApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.app.GlobalMessage;
import com.tallarix.eepcshopmang.dialog.AddressDialog;
import com.tallarix.eepcshopmang.dialog.AvailableCouponDialog;
import com.tallarix.eepcshopmang.dialog.AvailableCouponSelectDialog;
import com.tallarix.eepcshopmang.dialog.BottomRadioDialog;
import com.tallarix.eepcshopmang.dialog.MerchantDiscountDialog;
import com.tallarix.eepcshopmang.index.PaymentSuccessfulAty;
import com.tallarix.eepcshopmang.mine.AddressEditAty;
import com.tallarix.eepcshopmang.model.Address;
import com.tallarix.eepcshopmang.model.Commodity;
import com.tallarix.eepcshopmang.model.Discount;
import com.tallarix.eepcshopmang.model.LabelValue;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.OrderDiscount;
import com.tallarix.eepcshopmang.model.RadioText;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.model.SubmitOrderResult;
import com.tallarix.eepcshopmang.order.OrderDetailAty;
import com.tallarix.eepcshopmang.pay.OrderPay;
import com.tallarix.eepcshopmang.type.SubmitOrderType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class TakeoutOrderSubmitAty extends BaseActivity {

    /**
     * Cart merchants parsed from the Intent; stays null when the extra is empty. Later code
     * indexes this list by the same positions as merchantAdapter, because onCreate hands the list
     * to the adapter.
     */
    private List<Merchant> merchants;
    private FrameLayout groupAddress;
    private TextView tvNewAddress;
    private RelativeLayout groupAddressInfo;
    private TextView tvName;
    private TextView tvTel;
    private TextView tvDef;
    private TextView tvTag;
    private TextView tvAddress;
    private RecyclerView rvMerchant;
    private TextView tvCount;
    private ShapeButton sbtSubmit;
    private AddressDialog addressDialog;
    private AvailableCouponDialog availableCouponDialog;
    private AvailableCouponSelectDialog availableCouponSelectDialog;
    /**
     * Id of the chosen delivery address. Empty means none is chosen yet, which blocks submitOrder
     * and lets an address-list reply fill in the default.
     */
    private String addressId;
    private AddressApi addressApi;
    private OrderApi orderApi;
    private MerchantAdapter merchantAdapter;
    private TextView tvTotalPrice;
    /**
     * Row whose discount reply is awaited; the discount reply handler reads it to know which
     * merchant to update.
     */
    private int itemPosition = 0;

    /**
     * Launches the screen with the serialized cart under the "cartJson" extra, which onInitViews
     * parses back into Merchant objects.
     */
    public static void start(Context context, String jsonStr) {
        Intent starter = new Intent(context, TakeoutOrderSubmitAty.class);
        starter.putExtra("cartJson", jsonStr);
        context.startActivity(starter);
    }

    /**
     * onCreate uses the views, APIs and merchants set here right after super.onCreate, so they
     * must be assigned by then. onCreate works on position 0, so the cart JSON needs at least one
     * merchant.
     */
    @Override
    public void onInitViews() {
        groupAddress = findViewById(R.id.group_address);
        tvNewAddress = findViewById(R.id.tv_new_address);
        groupAddressInfo = findViewById(R.id.group_address_info);
        tvName = findViewById(R.id.tv_name);
        tvTel = findViewById(R.id.tv_tel);
        tvDef = findViewById(R.id.tv_def);
        tvTag = findViewById(R.id.tv_tag);
        tvAddress = findViewById(R.id.tv_address);
        rvMerchant = findViewById(R.id.rv_merchant);
        tvCount = findViewById(R.id.tv_count);
        tvTotalPrice = findViewById(R.id.tv_total_price);
        sbtSubmit = findViewById(R.id.sbt_submit);
        addClick(tvNewAddress, groupAddressInfo, sbtSubmit);

        // Address details stay hidden until showAddress has a real address to fill in.
        groupAddressInfo.setVisibility(View.GONE);
        orderApi = new OrderApi();
        addressApi = new AddressApi();
        orderPay = new OrderPay(getContext());
        String cartJson = getIntent().getStringExtra("cartJson");
        Log.i(TakeoutOrderSubmitAty.class.getSimpleName(), "->cartJson=" + cartJson);
        if (!TextUtils.isEmpty(cartJson)) {
            merchants = JSON.toCollection(cartJson, Merchant.class);
        }
    }

    /**
     * Both address views act alike: with no address chosen the user is sent to add one, otherwise
     * the picker dialog opens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_new_address:
            case R.id.group_address_info:
                if (TextUtils.isEmpty(addressId)) {
                    AddressEditAty.add(getContext());
                } else {
                    showSelectAddressDialog();
                }
                break;
            case R.id.sbt_submit:
                submitOrder();
                break;
        }
    }

    /**
     * Order matters: the adapter must hold the merchants before the count text, the row-0 discount
     * request and the coupon lookup read them. The discount request starts with both coupon ids at
     * their initial "0" and chains through the remaining rows in onRequestSucceed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setThemeBackgroundTitle("提交订单");
        initMerchant();
        merchantAdapter.setItems(merchants);
        tvCount.setText("共" + merchantAdapter.getCartTotalCommodityCount() + "件  合计");
        requestDiscountedPrice(itemPosition, mjqid, xjqid);
        showAvailableCoupon(itemPosition);
        requestAddress();
        GlobalMessage.updateUser(getContext());
    }

    //从支付返回后查询订单状态
    @Override
    protected void onRestart() {
        // time starts at 0, so the first restart after a payment has started always qualifies;
        // after that, a new query is sent only when more than a second has passed since the last
        // one. A non-empty order-id string from OrderPay means a payment was started.
        super.onRestart();
        long duration = System.currentTimeMillis() - time;
        if (orderPay != null && !TextUtils.isEmpty(orderPay.getOrderIdsParams()) && duration > 1000) {
            orderApi.getPayResult(getContext(), orderPay.getOrderId(), this);
            time = System.currentTimeMillis();
        }
        // Refetching the list lets a newly added address become the shown default while none is
        // chosen, and an existing picker dialog reloads its own list.
        requestAddress();
        if (addressDialog != null) {
            addressDialog.request();
        }
    }

    /**
     * One listener handles three tappable areas of each merchant row: store discounts, coupon
     * choice and delivery time.
     */
    private void initMerchant() {
        rvMerchant.setLayoutManager(new LinearLayoutManager(getContext()));
        merchantAdapter = new MerchantAdapter(getContext());
        merchantAdapter.setViewType(MerchantAdapter.ITEM_TAKEOUT_SUBMIT_ORDER_MERCHANT);
        merchantAdapter.setOnItemClickListener((adapter, v, position) -> {
            switch (v.getId()) {
                case R.id.group_store_discount:
                    List<LabelValue> labelValues = new ArrayList<>();
                    Merchant merchant = adapter.getItem(position);
                    List<Discount> discountList = merchant.getDiscountList();
                    // An empty or missing discount list shows a toast instead of an empty dialog.
                    if (Size.of(discountList) == 0) {
                        showToast("暂无优惠");
                        break;
                    }
                    // Each discount becomes a label/value pair; for example, title "A" with money
                    // 5 becomes ("A", "-￥5").
                    for (int i = 0; i < Size.of(discountList); i++) {
                        Discount discount = discountList.get(i);
                        labelValues.add(new LabelValue(discount.getTitle(), "-￥" + discount.getMoney()));
                    }
                    showDiscountDetailDialog(labelValues);
                    break;
                case R.id.group_discount:
                    showAvailableCouponSelectDialog(position);
                    break;
                case R.id.group_delivery_time:
                    showSelectDeliveryTime(position);
                    break;
            }
        });
        rvMerchant.setAdapter(merchantAdapter);
    }

    private void showDiscountDetailDialog(List<LabelValue> labelValues) {
        MerchantDiscountDialog dialog = new MerchantDiscountDialog(getContext());
        dialog.setLabelValues(labelValues);
        dialog.show();
    }

    /**
     * The coupon lookup keys on the bid of the first commodity in the merchant's cart and on the
     * adapter's total for the whole takeout cart. A merchant with no commodities opens nothing.
     */
    private void showAvailableCouponSelectDialog(int position) {
        Merchant merchant = merchants.get(position);
        List<Commodity> carList = merchant.getCarList();
        if (Size.of(carList) == 0) {
            return;
        }
        String bid = carList.get(0).getBid();
        String totalPrice = "" + merchantAdapter.getTakeoutCartTotalPrice();
        availableCouponSelectDialog = new AvailableCouponSelectDialog(getContext());
        availableCouponSelectDialog.request(bid, totalPrice, "1");
        availableCouponSelectDialog.setOnAvailableCouponItemClickListener(coupon -> {
            // Type 1 fills the mjqid slot and type 3 fills the xjqid slot, each on the activity
            // field and on the tapped merchant; other types change neither. The price request then
            // reads both ids from the merchant, so picking one kind keeps the other kind chosen
            // earlier.
            if (coupon.getCoupon_type_id() == 1) {
                //满减券
                mjqid = coupon.getId();
                merchantAdapter.getItem(position).setMjqid(mjqid);
                merchantAdapter.getItem(position).setMjqid_discount_money(coupon.getDiscount_money());
            }
            if (coupon.getCoupon_type_id() == 3) {
                xjqid = coupon.getId();
                merchantAdapter.getItem(position).setXjqid(xjqid);
                merchantAdapter.getItem(position).setXjqid_discount_money(coupon.getDiscount_money());
            }
            requestDiscountedPrice(position, merchantAdapter.getItem(position).getMjqid(), merchantAdapter.getItem(position).getXjqid());
        });
        // Declining coupons clears both kinds at once, setting each id to an empty string and each
        // discount to "0.00", before repricing.
        availableCouponSelectDialog.setOnAvailableCouponNoUseClickListener(() -> {
            mjqid = "";
            merchantAdapter.getItem(position).setMjqid(mjqid);
            merchantAdapter.getItem(position).setMjqid_discount_money("0.00");
            //不使用优惠券
            xjqid = "";
            merchantAdapter.getItem(position).setXjqid(xjqid);
            merchantAdapter.getItem(position).setXjqid_discount_money("0.00");
            requestDiscountedPrice(position, mjqid, xjqid);
        });
        availableCouponSelectDialog.show();
    }

    /**
     * Creates the coupon dialog for one row without showing it. Its change listener sets the row's
     * hasCoupon flag whenever the loaded list is non-empty and redraws the row.
     */
    private void showAvailableCoupon(int position) {
        Merchant merchant = merchants.get(position);
        List<Commodity> carList = merchant.getCarList();
        if (Size.of(carList) == 0) {
            return;
        }
        String bid = carList.get(0).getBid();
        String totalPrice = "" + merchantAdapter.getTakeoutCartTotalPrice();
        availableCouponDialog = new AvailableCouponDialog(getContext());
        availableCouponDialog.request(bid, totalPrice, "1");
        availableCouponDialog.setOnAvailableCouponChangeListener(adapter -> {
            merchantAdapter.getItem(position).setHasCoupon(adapter.getItemCount() > 0);
            merchantAdapter.notifyItemChanged(position);
        });
        // Unlike the select dialog, repricing here passes the activity-wide mjqid and xjqid
        // fields, which hold the last ids chosen on any row.
        availableCouponDialog.setOnAvailableCouponItemClickListener(coupon -> {
            if (coupon.getCoupon_type_id() == 1) {
                //满减券
                mjqid = coupon.getId();
                merchantAdapter.getItem(position).setMjqid(mjqid);
                merchantAdapter.getItem(position).setMjqid_discount_money(coupon.getDiscount_money());
            }
            if (coupon.getCoupon_type_id() == 3) {
                xjqid = coupon.getId();
                merchantAdapter.getItem(position).setXjqid(xjqid);
                merchantAdapter.getItem(position).setXjqid_discount_money(coupon.getDiscount_money());
            }
            requestDiscountedPrice(position, mjqid, xjqid);
        });
    }

    /**
     * The dialog is created once and reused, so onRestart can ask it to reload. The current
     * addressId is passed so the dialog can mark the chosen entry.
     */
    private void showSelectAddressDialog() {
        if (addressDialog == null) {
            addressDialog = new AddressDialog(getContext());
        }
        addressDialog.setTitle("选择收货地址");
        addressDialog.setSelectedId(addressId);
        addressDialog.setOnAddressSelectedListener(this::showAddress);
        addressDialog.show();
    }

    private void showAddress(Address address) {
        // A null address, as when the list has no default, leaves the new-address prompt as it is.
        if (address == null) {
            return;
        }
        addressId = address.getId();
        tvNewAddress.setVisibility(View.GONE);
        groupAddressInfo.setVisibility(View.VISIBLE);
        tvName.setText(address.getName());
        tvTel.setText(address.getPhone());
        // The default marker shows only when getDef() is 1.
        tvDef.setVisibility(address.getDef() == 1 ? View.VISIBLE : View.GONE);
        tvTag.setText(address.getLabel());
        tvAddress.setText(address.getAddr());
    }

    /**
     * Last chosen coupon ids of each kind; they start at "0", and a no-coupon choice sets them to
     * an empty string.
     */
    private String mjqid = "0";
    private String xjqid = "0";

    /**
     * Collects each merchant item's id in row order; the list is passed to OrderPay.pay.
     */
    private List<String> getBids() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < merchantAdapter.getItemCount(); i++) {
            ids.add(merchantAdapter.getItem(i).getId());
        }
        return ids;
    }

    /**
     * Builds eleven choices: option 0 for immediate delivery and ten time slots. The first slot is
     * now plus the merchant's preparation minutes, and each later slot is 30 minutes after the one
     * before; at 12:10 with preparation "20", the slots run 12:30, 13:00, and so on to 17:00.
     */
    private void showSelectDeliveryTime(int position) {
        Merchant merchant = merchantAdapter.getItem(position);
        bid = merchant.getId();
        BottomRadioDialog dialog = new BottomRadioDialog(getContext());
        dialog.setTitleText("选择预计送达时间");
        String preparationTime = merchant.getPreparation_time();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, Numeric.parseInt(preparationTime));
        List<RadioText> radioTextList = new ArrayList<>();
        radioTextList.add(new RadioText(0, "立即送出"));
        // Pads hour and minute to two digits, so 9:05 shows as "09:05"; HOUR_OF_DAY wraps past
        // midnight to 00.
        DecimalFormat decimalFormat = new DecimalFormat("00");
        for (int i = 0; i < 10; i++) {
            // The first pass adds nothing, so slot 1 is the preparation-time offset itself.
            calendar.add(Calendar.MINUTE, i == 0 ? 0 : 30);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            String hourText = decimalFormat.format(hour);
            String minuteText = decimalFormat.format(minute);
            radioTextList.add(new RadioText(i + 1, hourText + ":" + minuteText));
        }
        dialog.setRadioList(radioTextList);
        // The chosen label text, not its index, is stored as the merchant's delivery time.
        dialog.setOnBottomRadioTextSelectedListener(data -> {
            delivery_time = data.getName();
            merchantAdapter.getItem(position).setDelivery_time(delivery_time);
            merchantAdapter.notifyItemChanged(position);
        });
        dialog.show();
    }

    private String delivery_time;
    private String bid;

    /**
     * Records the row in itemPosition before sending, because the reply carries no position and
     * the handler applies it to that row. The merchant id sent comes from the item's bInfo, and
     * the adapter builds the goods parameters for that row.
     */
    private void requestDiscountedPrice(int position, String mjqid, String xjqid) {
        this.itemPosition = position;
        Merchant merchant = merchantAdapter.getItem(position).getbInfo();
        String takeoutDiscountGoodsInfoParams = merchantAdapter.getTakeoutDiscountGoodsInfoParams(position);
        orderApi.placeOrderGetDiscountMonneyO(getContext(), takeoutDiscountGoodsInfoParams, merchant.getId(), mjqid, xjqid, this);
    }

    /**
     * Asks for page 1 with up to 20 addresses; onRequestSucceed handles the reply and shows the
     * default.
     */
    private void requestAddress() {
        addressApi.shippingAddressList(getContext(), 1, 20, this);
    }

    /**
     * Refuses to submit without a chosen address. The order is built from the adapter's cart ids
     * for all rows; the remaining arguments are passed as fixed values.
     */
    private void submitOrder() {
        if (TextUtils.isEmpty(addressId)) {
            showToast("请选择地址");
            return;
        }
        String takeoutSubmitOrderCarIDsParams = merchantAdapter.getTakeoutSubmitOrderCarIDsParams();
        orderApi.takeawayPlaceOrder(getContext(), takeoutSubmitOrderCarIDsParams, 3, 151, "", "", "", "", addressId, this);
    }

    private OrderPay orderPay;
    private long time = 0;

    /**
     * Replies are told apart by a fragment of the request URL, and each branch below handles one
     * kind of request.
     */
    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        if (url.contains("shippingAddressList")) {
            NestData nestData = JSON.toObject(body.getData(), NestData.class);
            List<Address> addresses = Address.convert(nestData.getListData());
            // The default is shown only while no address has been chosen. If no default address is
            // found, showAddress returns early and the "new address" prompt stays visible.
            Address defAddress = Address.getDefAddress(addresses);
            if (TextUtils.isEmpty(addressId)) {
                showAddress(defAddress);
            }
        }
        if (url.contains("placeOrderGetDiscountMonneyO")) {
            // Writes the priced totals, delivery fee, full-reduction discount and discount list
            // into the row at itemPosition, then redraws that row.
            OrderDiscount orderDiscount = JSON.toObject(body.getData(), OrderDiscount.class);
            //商品总价
            String order_money = orderDiscount.getOrder_money();
            merchantAdapter.getItem(itemPosition).setOrder_money(order_money);
            //实付款
            String pay_money = orderDiscount.getPay_money();
            //配送费
            String distribution_fee = orderDiscount.getDistribution_fee();
            merchantAdapter.getItem(itemPosition).setDistribution_fee(distribution_fee);
            //满减券抵现
            String mjq_discount_money = orderDiscount.getMjq_discount_money();

            merchantAdapter.getItem(itemPosition).setOrder_money(order_money);
            merchantAdapter.getItem(itemPosition).setPay_money(pay_money);

            merchantAdapter.getItem(itemPosition).setMjq_discount_money(mjq_discount_money);

            merchantAdapter.getItem(itemPosition).setDiscountList(orderDiscount.getDiscountList());

            merchantAdapter.notifyItemChanged(itemPosition);
            // Chains to the next row with that row's stored coupon ids, so one call for row 0
            // reprices every merchant in order. With three merchants, the replies for rows 0 and 1
            // trigger requests for rows 1 and 2, and the reply for row 2 ends the chain. A chain
            // started at row p covers rows p through the last row.
            if (itemPosition + 1 < merchantAdapter.getItemCount()) {
                itemPosition += 1;
                String mjqid = merchantAdapter.getItem(itemPosition).getMjqid();
                String xjqid = merchantAdapter.getItem(itemPosition).getXjqid();
                requestDiscountedPrice(itemPosition, mjqid, xjqid);
            }

            // The footer total is recomputed from the adapter after every reply, so it is final
            // once the last row has been priced.
            tvTotalPrice.setText("￥" + Decimal.format("" + merchantAdapter.getCartTotalPrice()));
        }
        if (url.contains("takeawayPlaceOrder")) {
            // Only the first result is paid: its pay_ok_money and id go to OrderPay, together with
            // every merchant id from getBids.
            List<SubmitOrderResult> submitOrderResult = JSON.toCollection(body.getData(), SubmitOrderResult.class);
            if (Size.of(submitOrderResult) > 0) {
                SubmitOrderResult result = submitOrderResult.get(0);
                String pay_ok_money = result.getPay_ok_money();
                orderPay.pay(SubmitOrderType.BUY_NOW, getBids(), Decimal.format("" + pay_ok_money), result.getId(), 0, 0);
            }
        }
        // A payment confirmation leads to a status query for the same order.
        if (url.contains("paySuccessConfirme")) {
            orderApi.getPayResult(getContext(), orderPay.getOrderId(), this);
        }
        // Status 2 or 3 opens the payment success screen with the amounts held by OrderPay, and
        // status 0 or 1 opens the order detail; in each of these cases this screen closes. Any
        // other status leaves the screen open.
        if (url.contains("getPayResult")) {
            Map<String, Object> map = JSON.toMap(body.getData());
            int status = (Integer) map.get("status");
            if (status == 2 || status == 3) {
                PaymentSuccessfulAty.start(getContext(), SubmitOrderType.BUY_NOW, "付款给商家", orderPay.getPrice(), orderPay.getCoin(), orderPay.getBean(), orderPay.getOrderIdsParams(), orderPay.getBidsJson());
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

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_takeout_order_submit;
    }
}
