package com.tallarix.eepcshopmang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.recycler.SwipeRefreshLoading;
import androidx.ui.core.widget.ShapeText;

import com.google.android.material.tabs.TabLayout;
import com.tallarix.eepcshopmang.index.CommodityDetailAty;
import com.tallarix.eepcshopmang.index.MoreMerchantAty;
import com.tallarix.eepcshopmang.index.PaymentSuccessfulAty;
import com.tallarix.eepcshopmang.index.SubmitOrderAty;
import com.tallarix.eepcshopmang.logic.OrderButton;
import com.tallarix.eepcshopmang.main.MainAty;
import com.tallarix.eepcshopmang.mine.CartAty;
import com.tallarix.eepcshopmang.mine.CartSubmitOrderAty;
import com.tallarix.eepcshopmang.model.Order;
import com.tallarix.eepcshopmang.order.OrderDetailAty;
import com.tallarix.eepcshopmang.server.StandInServer;
import com.tallarix.eepcshopmang.takeout.TakeoutAty;
import com.tallarix.eepcshopmang.takeout.TakeoutMerchantAty;
import com.tallarix.eepcshopmang.takeout.TakeoutOrderSubmitAty;
import com.tallarix.eepcshopmang.type.CommodityType;
import com.tallarix.eepcshopmang.type.MainType;
import com.tallarix.eepcshopmang.type.SubmitOrderType;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.widget.PasswordLattice;

import androidx.ok.api.JSON;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Buying jobs against the backend stand-in: buy a commodity and pay, the payment result, the cart
 * and its checkout, takeout ordering and my orders, with the branches they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyJobsTest {

    private static final String BUYER = "13900000201";
    private static final String CLIENT = "/index.php/client/";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.freshServer();
        login(BUYER);
    }

    @Test
    public void buyACommodityWithACouponAndPayFromTheBalance() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityDetailAty.class).putExtra("title", "红烧牛肉面")
                .putExtra("bid", "210").putExtra("buid", "210").putExtra("id", "220").putExtra("commodityType", CommodityType.DELICACY);
        CommodityDetailAty detail = AppRun.launch(CommodityDetailAty.class, intent);
        AppRun.awaitRequest(CLIENT + "goodsDetails");
        AppRun.click(detail.findViewById(R.id.st_buy));
        SubmitOrderAty submit = AppRun.nextOf(detail, SubmitOrderAty.class);
        AppRun.awaitRequest(CLIENT + "orderUseCoupon");
        AppRun.awaitRequest(CLIENT + "placeOrderGetDiscountMonneyO");
        assertTrue(AppRun.texts(submit).contains("红烧牛肉面"));

        AppRun.click(submit.findViewById(R.id.group_store_coupons));
        Dialog coupons = AppRun.dialog();
        int mark = mark();
        AppRun.click(row(coupons.findViewById(R.id.rv_content), 0).findViewById(R.id.sbt_use));
        assertEquals("245", after(mark, CLIENT + "placeOrderGetDiscountMonneyO").params.get("mjqid"));
        assertEquals("-￥5", text(submit, R.id.tv_voucher));
        assertEquals("￥15", text(submit, R.id.tv_pay_price));

        AppRun.click(submit.findViewById(R.id.st_submit));
        AppRun.awaitRequest(CLIENT + "ordinaryBuyNowPlaceOrder");
        pay("123456");
        PaymentSuccessfulAty paid = AppRun.nextOf(submit, PaymentSuccessfulAty.class);
        assertTrue(AppRun.texts(paid).contains("￥15.00"));
        JSONObject order = last("order");
        assertEquals("220", order.getJSONArray("goodsList").getJSONObject(0).getString("product_id"));
        assertEquals("15.00", order.getString("pay_ok_money"));
        assertEquals(2, order.getInt("status"));
        assertEquals("485.00", server.user(BUYER).getString("money"));
        assertEquals(1, server.table("user_coupon").stream().filter(c -> c.optInt("id") == 245).findFirst().get().getInt("used"));
    }

    @Test
    public void exchangeGoodsPaidInCoinsShowTheCoinsPaid() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityDetailAty.class).putExtra("title", "火锅锅底兑换券")
                .putExtra("bid", "141").putExtra("buid", "141").putExtra("id", "165").putExtra("commodityType", CommodityType.EXCHANGE);
        CommodityDetailAty detail = AppRun.launch(CommodityDetailAty.class, intent);
        AppRun.awaitRequest(CLIENT + "groupBuyDetails");
        AppRun.click(detail.findViewById(R.id.st_buy));
        SubmitOrderAty submit = AppRun.nextOf(detail, SubmitOrderAty.class);
        AppRun.click(submit.findViewById(R.id.st_submit));
        assertEquals("2", AppRun.awaitRequest(CLIENT + "groupBuyPlaceOrder").params.get("buy_method"));
        AppRun.type(((PasswordLattice) AppRun.dialog().findViewById(R.id.pwd)).getInputView(), "123456");
        AppRun.awaitRequest(CLIENT + "getPayResult");
        assertEquals("云金币100.00", text(AppRun.nextOf(submit, PaymentSuccessfulAty.class), R.id.tv_price));
        assertEquals("200.00", server.user(BUYER).getString("golden_coin"));
    }

    @Test
    public void paymentResultShowsThePaidAmountAndLeadsToMyOrders() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentSuccessfulAty.class)
                .putExtra("submitOrderType", SubmitOrderType.BUY_NOW).putExtra("name", "付款给商家").putExtra("price", "20.00")
                .putExtra("coin", "0").putExtra("bean", "0").putExtra("orderIds", "[270]").putExtra("bids", "[\"210\"]");
        PaymentSuccessfulAty paid = AppRun.launch(PaymentSuccessfulAty.class, intent);
        assertEquals("[270]", AppRun.awaitRequest(CLIENT + "paySuccessConfirme").params.get("order_ids"));
        assertEquals("270", AppRun.awaitRequest(CLIENT + "orderResult").params.get("order_id"));
        AppRun.awaitRequest(CLIENT + "voicePlay");
        assertTrue(AppRun.texts(paid).contains("￥20.00"));
        assertEquals("210", last("voice").getString("bid"));

        AppRun.click(paid.findViewById(R.id.st_order));
        Intent next = shadowOf(paid).getNextStartedActivity();
        assertEquals(MainAty.class.getName(), next.getComponent().getClassName());
        assertEquals(MainType.CHECK_ORDER, next.getSerializableExtra("mainType"));
    }

    @Test
    public void cartCheckoutOrdersTheCheckedLinesAndEmptiesTheCart() throws Exception {
        CartAty cart = AppRun.launch(CartAty.class);
        AppRun.awaitRequest(CLIENT + "inStoreCartList");
        List<String> shown = AppRun.texts(cart);
        assertTrue(shown.toString(), shown.contains("周记面馆") && shown.contains("红烧牛肉面") && shown.contains("酸梅汤"));
        AppRun.click(cart.findViewById(R.id.sbt_right));
        assertEquals("请选择商品", AppRun.toast());
        assertNull(shadowOf(cart).getNextStartedActivity());
        AppRun.click(cart.findViewById(R.id.ctv_all));
        assertTrue(AppRun.texts(cart).contains("￥32.00"));

        AppRun.click(cart.findViewById(R.id.sbt_right));
        CartSubmitOrderAty submit = AppRun.nextOf(cart, CartSubmitOrderAty.class);
        AppRun.awaitRequest(CLIENT + "placeOrderGetDiscountMonneyO");
        assertTrue(AppRun.texts(submit).contains("￥32.00"));
        AppRun.click(submit.findViewById(R.id.sbt_submit));
        AppRun.awaitRequest(CLIENT + "ordinaryShoppingCartPlaceOrder");
        pay("123456");
        PaymentSuccessfulAty paid = AppRun.nextOf(submit, PaymentSuccessfulAty.class);
        assertTrue(AppRun.texts(paid).contains("￥32.00"));
        JSONObject order = last("order");
        assertEquals(2, order.getJSONArray("goodsList").length());
        assertEquals("32.00", order.getString("pay_ok_money"));
        assertEquals(2, order.getInt("status"));
        assertTrue(server.table("cart").stream().noneMatch(c -> c.optInt("user_id") == 201));
    }

    @Test
    public void takeoutOrderGoesToTheDefaultAddressAtTheChosenTime() throws Exception {
        TakeoutAty home = AppRun.launch(TakeoutAty.class, new Intent(RuntimeEnvironment.getApplication(), TakeoutAty.class)
                .putExtra("id", "1"));
        AppRun.awaitRequest(CLIENT + "takeawayBusinessList");
        assertTrue(AppRun.texts(home).contains("吴家小炒外卖"));
        AppRun.click(home.findViewById(R.id.ll_hour));
        assertEquals(MoreMerchantAty.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        AppRun.click(AppRun.row(home, "吴家小炒外卖"));
        TakeoutMerchantAty merchant = AppRun.nextOf(home, TakeoutMerchantAty.class);
        AppRun.awaitRequest(CLIENT + "inStoreCartList");
        int mark = mark();
        AppRun.click(row(merchant.findViewById(R.id.rv_cash_coupons), 0).findViewById(R.id.group_get));
        after(mark, CLIENT + "receiveCoupon");
        // two 宫保鸡丁饭 and two 冰可乐, whose limit of 2 refuses a third
        for (int i = 0; i < 5; i++) {
            if (i == 2) AppRun.click(row(merchant.findViewById(R.id.rv_category), 1));
            mark = mark();
            AppRun.click(row(merchant.findViewById(R.id.rv_commodity), 0).findViewById(R.id.iv_add));
            if (i < 4) {
                assertEquals(i < 2 ? "230" : "231", after(mark, CLIENT + "cartAdd").params.get("id"));
                after(mark, CLIENT + "inStoreCartList");
            }
        }
        assertEquals("每单限购量2", AppRun.toast());
        mark = mark();
        AppRun.click(merchant.findViewById(R.id.iv_people));
        after(mark, CLIENT + "inStoreCartList");
        assertTrue(AppRun.texts(AppRun.dialog().getWindow().getDecorView()).contains("宫保鸡丁饭"));
        AppRun.dialog().dismiss();
        ((TabLayout) merchant.findViewById(R.id.tab_layout)).getTabAt(1).select();
        AppRun.idle();
        assertTrue(AppRun.texts(merchant).contains("解放路18号"));
        ((TabLayout) merchant.findViewById(R.id.tab_layout)).getTabAt(0).select();
        AppRun.idle();
        AppRun.click(merchant.findViewById(R.id.tv_submit));

        TakeoutOrderSubmitAty submit = AppRun.nextOf(merchant, TakeoutOrderSubmitAty.class);
        AppRun.awaitRequest(CLIENT + "shippingAddressList");
        AppRun.awaitRequest(CLIENT + "placeOrderGetDiscountMonneyO");
        // goods times their number, and each line's packing fee once
        assertEquals("43.0", AppRun.awaitRequest(CLIENT + "orderUseCoupon").params.get("order_price"));
        List<String> shown = AppRun.texts(submit);
        assertTrue(shown.toString(), shown.contains("幸福路1号") && shown.contains("宫保鸡丁饭") && shown.contains("-￥2"));
        assertEquals("请选择", text(submit, R.id.tv_voucher));
        mark = mark();
        AppRun.click(row(submit.findViewById(R.id.rv_merchant), 0).findViewById(R.id.group_discount));
        after(mark, CLIENT + "orderUseCoupon");
        View coupon = row(AppRun.dialog().findViewById(R.id.rv_content), 0);
        assertTrue(AppRun.texts(coupon).toString(), AppRun.texts(coupon).contains("满30减6"));
        AppRun.click(coupon.findViewById(R.id.sbt_use));
        after(mark, CLIENT + "placeOrderGetDiscountMonneyO");
        assertEquals("-￥6", text(submit, R.id.tv_voucher));
        assertEquals("￥38", text(submit, R.id.tv_total_price));
        assertEquals("已优惠￥8", text(row(submit.findViewById(R.id.rv_merchant), 0), R.id.tv_discounted));
        AppRun.click(row(submit.findViewById(R.id.rv_merchant), 0).findViewById(R.id.group_delivery_time));
        Dialog times = AppRun.dialog();
        View time = row(times.findViewById(R.id.rv_content), 2);
        String chosen = ((TextView) firstText(time)).getText().toString();
        AppRun.click(time);
        AppRun.click(times.findViewById(R.id.sbt_ok));
        assertTrue(AppRun.texts(submit).contains("大约" + chosen + "送达"));

        AppRun.click(submit.findViewById(R.id.sbt_submit));
        assertEquals("260", AppRun.awaitRequest(CLIENT + "takeawayPlaceOrder").params.get("receiving_address_id"));
        pay("123456");
        AppRun.nextOf(submit, PaymentSuccessfulAty.class);
        JSONObject order = last("order");
        assertEquals(chosen, order.getString("delivery_time"));
        assertEquals("幸福路1号2单元301", order.getString("receiving_address"));
        assertEquals("宫保鸡丁饭", order.getJSONArray("goodsList").getJSONObject(0).getString("product_title"));
        assertEquals("38.00", order.getString("pay_ok_money"));
        assertEquals(2, order.getInt("status"));
        assertEquals("462.00", server.user(BUYER).getString("money"));
    }

    @Test
    public void myOrdersRefundAPaidOrderAndCancelTheRefund() throws Exception {
        MainAty main = orders();
        select(main, 2);
        assertTrue(AppRun.texts(main).contains("待使用"));
        AppRun.click(row(orderList(main), 0));
        OrderDetailAty detail = AppRun.nextOf(main, OrderDetailAty.class);
        AppRun.awaitRequest(CLIENT + "orderDetail");
        assertEquals("申请退款", text(detail, R.id.sbt_2));

        AppRun.click(detail.findViewById(R.id.sbt_2));
        Dialog refund = AppRun.dialog();
        AppRun.type(refund.findViewById(R.id.et_content), "临时有事");
        int mark = mark();
        AppRun.click(refund.findViewById(R.id.sbt_confirm));
        assertEquals("买重了，不想买了、临时有事", AppRun.awaitRequest(CLIENT + "applyRefund").params.get("apply_refund_reason"));
        after(mark, CLIENT + "orderDetail");
        assertEquals("申请成功", AppRun.toast());
        assertEquals(5, order(270).getInt("status"));
        assertTrue(AppRun.texts(detail).contains("买重了，不想买了、临时有事"));
        assertEquals("取消退款", text(detail, R.id.sbt_1));

        mark = mark();
        AppRun.click(detail.findViewById(R.id.sbt_1));
        AppRun.confirm();
        AppRun.awaitRequest(CLIENT + "cancelRefund");
        after(mark, CLIENT + "orderDetail");
        assertEquals(3, order(270).getInt("status"));
        assertEquals("申请退款", text(detail, R.id.sbt_2));
    }

    @Test
    public void myOrdersCancelAnUnpaidOrderThenDeleteIt() throws Exception {
        MainAty main = orders();
        select(main, 1);
        View unpaid = row(orderList(main), 0);
        assertEquals("取消订单", text(unpaid, R.id.sbt_0));
        int mark = mark();
        AppRun.click(unpaid.findViewById(R.id.sbt_0));
        AppRun.confirm();
        assertEquals("272", AppRun.awaitRequest(CLIENT + "cancelOrder").params.get("orderid"));
        after(mark, CLIENT + "orderList");
        assertEquals(9, order(272).getInt("status"));

        select(main, 0);
        View cancelled = row(orderList(main), 0);
        assertEquals("已取消", text(cancelled, R.id.tv_status));
        // its row showed the coin order 271 in the list before
        assertEquals("合计：", text(cancelled, R.id.tv_sum_label));
        AppRun.click(cancelled.findViewById(R.id.sbt_1));
        AppRun.confirm();
        AppRun.awaitRequest(CLIENT + "orderDel");
        assertTrue(server.table("order").stream().noneMatch(o -> o.optInt("id") == 272));
    }

    @Test
    public void myOrdersPayAnExchangeOrderInCoinsWithThePayPassword() throws Exception {
        MainAty main = orders();
        select(main, 1);
        View exchange = row(orderList(main), 1);
        assertEquals("立即支付", text(exchange, R.id.sbt_2));
        AppRun.click(exchange.findViewById(R.id.sbt_2));
        Dialog password = AppRun.dialog();
        assertTrue(AppRun.texts(password.getWindow().getDecorView()).contains("云金币50.00"));
        AppRun.type(((PasswordLattice) password.findViewById(R.id.pwd)).getInputView(), "654321");
        AppRun.awaitRequest(CLIENT + "groupOrderPay");
        assertEquals("支付密码错误", AppRun.toast());
        assertEquals(0, order(271).getInt("status"));

        AppRun.click(exchange.findViewById(R.id.sbt_2));
        AppRun.type(((PasswordLattice) AppRun.dialog().findViewById(R.id.pwd)).getInputView(), "123456");
        AppRun.awaitRequest(CLIENT + "paySuccessConfirme");
        assertEquals(2, order(271).getInt("status"));
        assertEquals("250.00", server.user(BUYER).getString("golden_coin"));
    }

    @Test
    public void weChatPayFindsNoWeChatAndTheOrderStaysUnpaid() throws Exception {
        MainAty main = orders();
        select(main, 1);
        View unpaid = row(orderList(main), 0);
        AppRun.click(unpaid.findViewById(R.id.sbt_2));
        Dialog choose = AppRun.dialog();
        AppRun.click(choose.findViewById(R.id.rb_1));
        AppRun.click(choose.findViewById(R.id.btn_ok));
        assertEquals("请先安装微信", AppRun.toast());
        AppRun.idleFor(500);
        assertNull(server.last(CLIENT + "onlinePay"));
        assertEquals(0, order(272).getInt("status"));
    }

    @Test
    public void checkoutNeedsGoodsInTheCartAndAnAddress() throws Exception {
        login("13900000202");
        TakeoutMerchantAty merchant = takeoutMerchant();
        AppRun.click(merchant.findViewById(R.id.tv_submit));
        TakeoutOrderSubmitAty submit = AppRun.nextOf(merchant, TakeoutOrderSubmitAty.class);
        AppRun.awaitRequest(CLIENT + "shippingAddressList");
        assertEquals(View.VISIBLE, submit.findViewById(R.id.tv_new_address).getVisibility());
        AppRun.click(submit.findViewById(R.id.sbt_submit));
        assertEquals("请选择地址", AppRun.toast());
        assertNull(server.last(CLIENT + "takeawayPlaceOrder"));

        login("13800000001");
        merchant = takeoutMerchant();
        AppRun.click(merchant.findViewById(R.id.tv_submit));
        assertEquals("添加商品到购物车", AppRun.toast());
        int mark = mark();
        CartAty cart = AppRun.launch(CartAty.class);
        after(mark, CLIENT + "inStoreCartList");
        assertEquals(View.GONE, cart.findViewById(R.id.sbt_right).getVisibility());
    }

    @Test
    public void oneMoreOrderOfAnExchangeOrderOpensTheExchangeForm() throws Exception {
        MainAty main = orders();
        Order exchange = JSON.toObject(order(271).toString(), Order.class);
        ShapeText button = new ShapeText(main);
        button.setText("再来一单");
        new OrderButton(main, null).handle(button, exchange);
        int mark = mark();
        SubmitOrderAty submit = AppRun.nextOf(main, SubmitOrderAty.class);
        assertEquals(SubmitOrderType.EXCHANGE, submit.getIntent().getSerializableExtra("submitOrderType"));
        after(mark, CLIENT + "userCenter");
        assertTrue(AppRun.texts(submit).toString(), AppRun.texts(submit).contains("云金币数量（当前数量300）"));
    }

    /** The main screen on its order tab, once the list has loaded. */
    private MainAty orders() throws Exception {
        MainAty main = AppRun.launch(MainAty.class);
        View tab = AppRun.find(main.findViewById(R.id.rv_tab), "订单");
        while (!tab.hasOnClickListeners()) tab = (View) tab.getParent();
        AppRun.click(tab);
        AppRun.awaitRequest(CLIENT + "orderList");
        return main;
    }

    /** Selects a status tab of the order list and waits for its orders. */
    private void select(MainAty main, int position) {
        int mark = mark();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(position).select();
        after(mark, CLIENT + "orderList");
    }

    private static RecyclerView orderList(MainAty main) {
        return ((SwipeRefreshLoading) main.findViewById(R.id.refresh_loading)).getRecyclerView();
    }

    private TakeoutMerchantAty takeoutMerchant() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeoutMerchantAty.class).putExtra("bid", "211")
                .putExtra("product_type_id", 1);
        int mark = mark();
        TakeoutMerchantAty merchant = AppRun.launch(TakeoutMerchantAty.class, intent);
        after(mark, CLIENT + "inStoreCartList");
        return merchant;
    }

    private int mark() {
        return server.received().size();
    }

    /** Waits for a request to the path sent after the mark (a count of requests) and for its reply. */
    private StandInServer.Received after(int mark, String path) {
        AppRun.await(() -> server.received().subList(mark, server.received().size()).stream().anyMatch(r -> r.path.equals(path)));
        return AppRun.awaitRequest(path);
    }

    /** Pays the order on the screen from the balance with a pay password. */
    private void pay(String password) {
        AppRun.click(AppRun.dialog().findViewById(R.id.btn_ok));
        AppRun.type(((PasswordLattice) AppRun.dialog().findViewById(R.id.pwd)).getInputView(), password);
        AppRun.awaitRequest(CLIENT + "getPayResult");
    }

    private JSONObject order(int id) {
        return server.table("order").stream().filter(o -> o.optInt("id") == id).findFirst().get();
    }

    private JSONObject last(String table) {
        return server.table(table).get(server.table(table).size() - 1);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The row view of a list at a position, once laid out. */
    private static View row(View list, int position) {
        RecyclerView recycler = (RecyclerView) list;
        View[] row = new View[1];
        AppRun.await(() -> {
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            recycler.layout(0, 0, 1080, recycler.getMeasuredHeight());
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
            row[0] = holder == null ? null : holder.itemView;
            return row[0] != null;
        });
        return row[0];
    }

    private static View firstText(View view) {
        if (view instanceof TextView) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private void login(String phone) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Cache.setAgreeAgreement(app, true);
        Cache.setFirstUse(app, false);
        AppRun.login(phone);
    }
}
