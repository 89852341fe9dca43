/*
 * Sets up the bottom action buttons of a customer's order for its status, then turns a tap into
 * the matching action. showBottomButtons writes a label and a visibility onto three buttons.
 * handle later dispatches on that label alone, so the label strings are the only link between the
 * two methods and must match exactly. Actions either open a confirm or refund dialog that calls
 * OrderApi, start payment through OrderPay, or open the detail, evaluation or submit-order
 * screens. Every request made here reports back to the one listener given to the constructor. The
 * pay and buy method codes are worked out from the order's money and score amounts.
 */
package com.tallarix.eepcshopmang.logic;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.OnRequestListener;
import androidx.ui.core.dialog.MessageDialog;
import androidx.ui.core.dialog.MessageDialogCallback;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.ShapeText;

import com.tallarix.eepcshopmang.api.IndexApi;
import com.tallarix.eepcshopmang.api.OrderApi;
import com.tallarix.eepcshopmang.dialog.RefundDialog;
import com.tallarix.eepcshopmang.index.SubmitOrderAty;
import com.tallarix.eepcshopmang.model.Commodity;
import com.tallarix.eepcshopmang.model.CommoditySpec;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.model.Order;
import com.tallarix.eepcshopmang.model.Tag;
import com.tallarix.eepcshopmang.order.EvaluateAty;
import com.tallarix.eepcshopmang.order.OrderDetailAty;
import com.tallarix.eepcshopmang.pay.OrderPay;
import com.tallarix.eepcshopmang.type.CommodityType;
import com.tallarix.eepcshopmang.type.ConfirmType;
import com.tallarix.eepcshopmang.type.SubmitOrderType;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单按钮处理
 **/
public class OrderButton {

    /**
     * Used to build the dialogs, to start screens and as the context of every API call.
     */
    private Context context;
    /**
     * Receives the result of every request made from this class, whichever action started it.
     */
    private OnRequestListener listener;
    /**
     * Replaced by a new OrderPay on each startPay call, so it only refers to the latest payment.
     */
    private OrderPay orderPay;
    private OrderApi orderApi;
    private IndexApi indexApi;

    public OrderButton(Context context, OnRequestListener listener) {
        this.context = context;
        this.listener = listener;
        this.orderApi = new OrderApi();
        this.indexApi = new IndexApi();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Needs at least three buttons: index 0 is the cancel slot, 1 the middle slot and 2 the main
     * action. A status outside 0 to 9 changes nothing, so the buttons keep the state they had
     * before.
     */
    public void showBottomButtons(ShapeText[] bottomButton, int status, boolean isDetail) {
        TextView button1 = bottomButton[0];
        TextView button2 = bottomButton[1];
        TextView button3 = bottomButton[2];

        // Unpaid orders get cancel on the left and pay on the right; the middle slot is hidden.
        if (status == 0 || status == 1) {
            button1.setVisibility(View.VISIBLE);
            button2.setVisibility(View.GONE);
            button3.setVisibility(View.VISIBLE);
            button1.setText("取消订单");
            button3.setText("立即支付");
        }
        if (status == 2) {
            button1.setVisibility(View.GONE);
            button2.setVisibility(View.GONE);
            button3.setVisibility(View.VISIBLE);
            button3.setText("申请退款");
        }
        if (status == 3) {
            button1.setVisibility(View.GONE);
            button2.setVisibility(View.GONE);
            button3.setVisibility(View.VISIBLE);

            // The same status gives different actions by screen: the detail screen offers a
            // refund, while the list offers the coupon code.
            String text;
            if (isDetail) {
                text = "申请退款";
            } else {
                text = "查看券码";
            }
            button3.setText(text);
        }
        // All three buttons are hidden here, so the evaluate and reorder labels written below only
        // show if a caller makes those buttons visible.
        if (status == 4) {
            button1.setVisibility(View.GONE);
            button2.setVisibility(View.GONE);
            button3.setVisibility(View.GONE);
            button2.setText("评价订单");
            button3.setText("再来一单");
        }
        // Cancel refund is always offered; the progress button is shown only outside the detail
        // screen, where it opens the detail screen.
        if (status == 5 || status == 7) {
            button1.setVisibility(View.GONE);
            button2.setVisibility(View.VISIBLE);
            button3.setVisibility(isDetail ? View.GONE : View.VISIBLE);
            button2.setText("取消退款");
            if (!isDetail) {
                button3.setText("查看进度");
            }
        }
        // Statuses 6, 8 and 9 all end with the same single delete button in the middle slot.
        if (status == 6) {
            button1.setVisibility(View.GONE);
            button2.setVisibility(View.VISIBLE);
            button3.setVisibility(View.GONE);
            button2.setText("删除订单");
        }
        if (status == 8) {
            button1.setVisibility(View.GONE);
            button2.setVisibility(View.VISIBLE);
            button3.setVisibility(View.GONE);
            button2.setText("删除订单");
        }
        if (status == 9) {
            button1.setVisibility(View.GONE);
            button2.setVisibility(View.VISIBLE);
            button3.setVisibility(View.GONE);
            button2.setText("删除订单");
        }
    }

    /**
     * Dispatches on the button's current text, not on the order status, so it relies on
     * showBottomButtons having set that text. For example, status 3 in the list gives "查看券码",
     * which opens the detail screen. Text that matches no label does nothing. The order must not
     * be null, because each branch reads its id or its fields.
     */
    public void handle(ShapeText view, Order order) {
        String text = Text.from(view);
        if (text.equals("取消订单")) {
            showConfirmDialog(ConfirmType.CANCEL_ORDER, order.getId());
        }
        if (text.equals("立即支付")) {
            startPay(order);
        }
        if (text.equals("申请退款")) {
            requestRefund(order);
        }
        if (text.equals("查看券码")) {
            viewCouponCode(order);
        }
        if (text.equals("取消退款")) {
            showConfirmDialog(ConfirmType.CANCEL_REFUND, order.getId());
        }
        if (text.equals("查看进度")) {
            OrderDetailAty.start(getContext(), order.getId());
        }
        if (text.equals("删除订单")) {
            showConfirmDialog(ConfirmType.DELETE_ORDER, order.getId());
        }
        if (text.equals("再来一单")) {
            oneMoreOrder(order);
        }
        if (text.equals("评价订单")) {
            EvaluateAty.start(getContext(), order.getId());
        }
    }

    /**
     * The message comes from the type. The request goes out only when the user confirms, and the
     * dialog is dismissed before it is sent. The type and id are captured for the callback.
     */
    private void showConfirmDialog(ConfirmType type, String id) {
        MessageDialog dialog = new MessageDialog(getContext());
        dialog.setTitleVisibility(View.GONE);
        dialog.setContent(type.getMsg());
        dialog.setOnMessageDialogListener(new MessageDialogCallback() {
            @Override
            public void onMessageDialogConfirm(MessageDialog dialog) {
                super.onMessageDialogConfirm(dialog);
                dialog.dismiss();
                if (type == ConfirmType.CANCEL_ORDER) {
                    orderApi.cancelOrder(getContext(), id, listener);
                }
                if (type == ConfirmType.CANCEL_REFUND) {
                    orderApi.cancelRefund(getContext(), id, listener);
                }
                if (type == ConfirmType.DELETE_ORDER) {
                    orderApi.orderDel(getContext(), id, listener);
                }
            }
        });
        dialog.show();
    }

    /**
     * Only the first goods item's product type id is read. For example, "16" gives GROUP_BUY and
     * "15" gives CITYWIDE_VOUCHER. An empty goods list, or an id that matches no case, falls back
     * to BUY_NOW. The first item's type id must not be null, because equals is called on it.
     */
    public SubmitOrderType analyzeOrderType(Order order) {
        List<Commodity> goodsList = order.getGoodsList();
        int goodsSize = Size.of(goodsList);
        if (goodsSize > 0) {
            Commodity commodity = goodsList.get(0);
            String productTypeId = commodity.getProduct_type_id();
            commodity.getCar_type();
            if (productTypeId.equals("1")) {
                return SubmitOrderType.BUY_NOW;
            } else if (productTypeId.equals("2")) {
                return SubmitOrderType.EXCHANGE;
            } else if (productTypeId.equals("3")) {
                return SubmitOrderType.VOUCHER;
            } else if (productTypeId.equals("16")) {
                return SubmitOrderType.GROUP_BUY;
            } else if (productTypeId.equals("15")) {
                return SubmitOrderType.CITYWIDE_VOUCHER;
            } else if (productTypeId.equals("17")) {
                return SubmitOrderType.DISCOUNT_AREA;
            }
        }
        return SubmitOrderType.BUY_NOW;
    }

    /**
     * Works from the parsed money, jb and jd amounts. Worked cases: money 10 and jd 5 give 1;
     * money 10 and jd 0 give 2; money 0 and jd 5 give 2; money 0, jb 3 and jd 0 give 4; all zero
     * reaches the else and gives 3.
     */
    public int analyzePayMethod(Order order) {
        String pay_ok_money = order.getPay_ok_money();
        String pay_ok_score_jb = order.getPay_ok_score_jb();
        String product_score_jd = order.getProduct_score_jd();
        order.getPay_ok_score_xjjf();

        if (Numeric.parseDouble(pay_ok_money) > 0 && Numeric.parseDouble(product_score_jd) > 0) {
            return 1;
        } else if (Numeric.parseDouble(pay_ok_money) > 0 && Numeric.parseDouble(product_score_jd) == 0 || (Numeric.parseDouble(pay_ok_money) == 0 && Numeric.parseDouble(product_score_jd) > 0)) {
            return 2;
        } else if (Numeric.parseDouble(pay_ok_money) > 0 && Numeric.parseDouble(pay_ok_score_jb) == 0 && Numeric.parseDouble(product_score_jd) == 0) {
            return 3;
        } else if (Numeric.parseDouble(pay_ok_money) == 0 && Numeric.parseDouble(pay_ok_score_jb) > 0 && Numeric.parseDouble(product_score_jd) == 0) {
            return 4;
        } else {
            return 3;
        }
    }

    /**
     * Worked cases: money 10 with jb and jd both 0 gives 1; money 0, jb 3 and jd 0 gives 4; any
     * other mix gives 2, such as money 10 with jd 5.
     */
    public int analyzeBuyMethod(Order order) {
        String pay_ok_money = order.getPay_ok_money();
        String pay_ok_score_jb = order.getPay_ok_score_jb();
        String product_score_jd = order.getProduct_score_jd();
        order.getPay_ok_score_xjjf();

        if (Numeric.parseDouble(pay_ok_money) > 0 && Numeric.parseDouble(pay_ok_score_jb) == 0 && Numeric.parseDouble(product_score_jd) == 0) {
            return 1;
        } else if (Numeric.parseDouble(pay_ok_money) == 0 && Numeric.parseDouble(pay_ok_score_jb) > 0 && Numeric.parseDouble(product_score_jd) == 0) {
            return 4;
        } else {
            return 2;
        }
    }

    /**
     * Builds the payment from the order type, both method codes and the three amounts. The product
     * bid is passed as a one-entry list. After orderPay.pay returns, an order with merchant info
     * also triggers businessUserAdd for that merchant's id, and its result goes to the same
     * listener.
     */
    private void startPay(Order order) {
        orderPay = new OrderPay(context);
        SubmitOrderType orderType = analyzeOrderType(order);
        String pay_ok_money = order.getPay_ok_money();
        String pay_ok_score_jb = order.getPay_ok_score_jb();
        String product_score_jd = order.getProduct_score_jd();
        order.getPay_ok_score_xjjf();
        String orderId = order.getId();
        int payMethod = analyzePayMethod(order);
        int buyMethod = analyzeBuyMethod(order);
        Log.i(OrderButton.class.getSimpleName(), "->startPay pay_ok_money=" + pay_ok_money + ",pay_ok_score_jd=" + product_score_jd + ",pay_ok_score_jb=" + pay_ok_score_jb + ",payMethod=" + payMethod + ",buyMethod=" + buyMethod);
        List<String> bids = new ArrayList<>();
        bids.add(order.getProduct_bid());
        orderPay.pay(orderType, bids, pay_ok_money, pay_ok_score_jb, product_score_jd, orderId, payMethod, buyMethod);

        if (order.getbInfo() != null) {
            indexApi.businessUserAdd(getContext(), order.getbInfo().getId(), 430, listener);
        }
    }

    /**
     * The coupon code is shown on the detail screen, so this only opens that screen for the order.
     */
    private void viewCouponCode(Order order) { // 查看券码
        OrderDetailAty.start(getContext(), order.getId());
    }

    /**
     * Rebuilds the submit-order screen from the first goods item only; an empty goods list does
     * nothing. Type id "3" selects VOUCHER and "2" selects EXCHANGE; anything else stays BUY_NOW.
     */
    private void oneMoreOrder(Order order) { // 再来一单
        List<Commodity> goodsList = order.getGoodsList();
        int goodsSize = Size.of(goodsList);
        if (goodsSize > 0) {
            Commodity commodity = goodsList.get(0);
            String producyType = commodity.getProduct_type_id();
            SubmitOrderType orderType = SubmitOrderType.BUY_NOW; // 购买类型
            if (producyType.equals("3")) {
                orderType = SubmitOrderType.VOUCHER;
            }
            if (producyType.equals("2")) {
                orderType = SubmitOrderType.EXCHANGE;
            }
            // Fixed to DELICACY, so getSubmitOrderCommodity always fills its food branch here,
            // whatever the order type.
            CommodityType type = CommodityType.DELICACY;// 类型

            // Serialised as a one-item list holding a fresh Commodity copied from the order's
            // goods item.
            String merchantJson = JSON.toJson(getSubmitOrderCommodity(type, order.getbInfo(), commodity)); //商品集合
            List<CommoditySpec> specList = getFistCommoditySpec(commodity);

            // specJson stays null when getFistCommoditySpec returns null or an empty list. The
            // flag below is true when there is at least one spec.
            String specJson = null; // 商品规格
            boolean isEmpty = Size.of(specList) > 0;
            if (isEmpty) {
                specJson = JSON.toJson(specList);
            }
            SubmitOrderAty.start(getContext(), orderType, type, merchantJson, specJson);
        }
    }

    /**
     * Returns a list with at most one new Commodity. DELICACY and EXCHANGE copy the same fields.
     * VOUCHER takes its picture from the merchant's doorheader and adds the discount, but leaves
     * out yd, yjb and pay method. Any other type returns an empty list. The merchant is read only
     * in the VOUCHER branch.
     */
    public List<Commodity> getSubmitOrderCommodity(CommodityType type, Merchant merchant, Commodity item) {
        List<Commodity> commodityList = new ArrayList<>();
        Commodity co = new Commodity();
        if (type == CommodityType.DELICACY) {// 美食
            co.setId(item.getProduct_id());
            co.setProduct_pic(item.getProduct_pic());
            co.setName(item.getProduct_title());
            co.setPrice(item.getPrice_sale());
            co.setNum(item.getNum());
            co.setYd(item.getPrice_yd());
            co.setYjb(item.getPrice_yjb());
            co.setPay_method(item.getPay_method());
            commodityList.add(co);
        }
        if (type == CommodityType.EXCHANGE) {// 兑换
            co.setId(item.getProduct_id());
            co.setProduct_pic(item.getProduct_pic());
            co.setName(item.getProduct_title());
            co.setPrice(item.getPrice_sale());
            co.setNum(item.getNum());
            co.setYd(item.getPrice_yd());
            co.setYjb(item.getPrice_yjb());
            co.setPay_method(item.getPay_method());
            commodityList.add(co);
        }
        if (type == CommodityType.VOUCHER) {// 优惠券
            co.setId(item.getProduct_id());
            co.setProduct_pic(merchant.getDoorheader());
            co.setName(item.getProduct_title());
            co.setPrice(item.getPrice_sale());
            co.setDiscount(item.getDiscount());
            co.setNum(item.getNum());
            commodityList.add(co);
        }
        return commodityList;
    }

    /**
     * Copies each spec, keeping its name and only its first tag, and drops specs that have no
     * tags. For example, Size:[S,M] and Color:[] give [Size:[S]]. It returns null, not an empty
     * list, when the commodity has no specs, and an empty list when no spec has a tag.
     */
    public List<CommoditySpec> getFistCommoditySpec(Commodity commodity) {
        List<CommoditySpec> specList = commodity.getSpecs();
        int specSize = Size.of(specList);
        List<CommoditySpec> fistSpecList = null;
        if (specSize > 0) {
            fistSpecList = new ArrayList<>();
        }
        for (int i = 0; i < specSize; i++) {
            CommoditySpec spec = specList.get(i);
            CommoditySpec cp = new CommoditySpec();
            cp.setSpecsName(spec.getSpecsName());
            List<Tag> commodityTagList = spec.getSpecsItem();
            if (Size.of(commodityTagList) > 0) {
                List<Tag> fistTags = new ArrayList<>();
                fistTags.add(commodityTagList.get(0));
                cp.setSpecsItem(fistTags);
                fistSpecList.add(cp);
            }
        }
        return fistSpecList;
    }

    /**
     * The refund reason is the chosen item's name, then "、" and the typed text. For example, the
     * choice "A" and the input "B" give "A、B"; input alone gives "、B"; neither gives an empty
     * string. The input must not be null, because its length is read.
     */
    private void requestRefund(Order order) { // 申请退款
        RefundDialog dialog = new RefundDialog(getContext());
        dialog.setOnRefundDialogConfirmListener((dlg, adapter, input) -> {
            // The reason string is rebuilt each time the user confirms, so a second confirm sends
            // a second request.
            StringBuffer buffer = new StringBuffer();
            if (adapter.getCheckItem() != null) {
                buffer.append(adapter.getCheckItem().getName());
            }
            if (input.length() > 0) {
                buffer.append("、");
                buffer.append(input);
            }
            orderApi.applyRefund(getContext(), order.getId(), buffer.toString(), listener);
        });
        dialog.show();
    }
}
