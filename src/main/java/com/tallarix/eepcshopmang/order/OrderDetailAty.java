/*
 * Shows one order's detail as a vertical stack of section views plus up to three action buttons.
 * onCreate builds the sections for a type, and the detail request then fills them: on success the
 * parsed Order is pushed to every section, and the buttons are set from its status. Button taps go
 * through OrderButton with the loaded order. Results for cancel, refund and delete arrive in
 * onRequestSucceed, which requests the detail again so the screen shows the new state. Phone
 * numbers tapped in the merchant and shipping sections are dialled through CallPhone.
 */
package com.tallarix.eepcshopmang.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.ui.core.widget.ShapeText;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.IndexApi;
import com.tallarix.eepcshopmang.api.OrderApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.listener.OnTelNumberClickListener;
import com.tallarix.eepcshopmang.logic.OrderButton;
import com.tallarix.eepcshopmang.model.Order;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.OrderDiscountType;
import com.tallarix.eepcshopmang.type.OrderType;
import com.tallarix.eepcshopmang.utils.CallPhone;
import com.tallarix.eepcshopmang.widget.CommodityDetailPayPrice;
import com.tallarix.eepcshopmang.widget.EntertainmentCommodityInfo;
import com.tallarix.eepcshopmang.widget.HotelCheckInInfo;
import com.tallarix.eepcshopmang.widget.MerchantInfoView;
import com.tallarix.eepcshopmang.widget.OrderInfoView;
import com.tallarix.eepcshopmang.widget.OrderStatus;
import com.tallarix.eepcshopmang.widget.OrderView;
import com.tallarix.eepcshopmang.widget.PurchaseNotesView;
import com.tallarix.eepcshopmang.widget.RefundProgress;
import com.tallarix.eepcshopmang.widget.ShippingInfoView;
import com.tallarix.eepcshopmang.widget.VoucherCode;

public class OrderDetailAty extends BaseActivity implements OnTelNumberClickListener {

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, OrderDetailAty.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    private LinearLayout container, groupButton;
    /**
     * Sections are kept in display order, and notifyOrderView walks this same array, so it must be
     * filled before a detail response is handled.
     */
    private OrderView[] orderViews;
    private ShapeText sbt0, sbt1, sbt2;
    /**
     * This is set only by the detail response, and the action buttons act on this object.
     */
    private Order order;
    private OrderApi orderApi;
    private IndexApi indexApi;
    private OrderButton orderButton;
    private CallPhone callPhone;

    @Override
    public void onInitViews() {
        super.onInitViews();
        container = findViewById(R.id.container);
        groupButton = findViewById(R.id.group_button);

        sbt0 = findViewById(R.id.sbt_0);
        sbt1 = findViewById(R.id.sbt_1);
        sbt2 = findViewById(R.id.sbt_2);
        addClick(sbt0, sbt1, sbt2);

        id = getIntent().getStringExtra("id");

        orderApi = new OrderApi();
        indexApi = new IndexApi();

        orderButton = new OrderButton(getContext(), this);

        callPhone = new CallPhone(this);

        // The detail request starts as soon as the views are bound, with this activity passed as
        // the callback that receives the response.
        requestDetail(id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sbt_0:
            case R.id.sbt_1:
            case R.id.sbt_2:
                // All three buttons share one path: the order is flagged as a detail view, and the
                // tapped button is handed to OrderButton together with it.
                order.setDetail(true);
                orderButton.handle((ShapeText) v, order);
                break;
        }
    }

    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("订单详情");

        id = getIntent().getStringExtra("id");

        // The section layout is fixed to DELICACY here, before any order data has arrived.
        showOrderDetailView(OrderType.DELICACY);
    }

    @Override
    public void onRequestPermissionsGranted(int requestCode, String[] permissions) {
        super.onRequestPermissionsGranted(requestCode, permissions);
        // The permission grant is passed on to CallPhone as well.
        callPhone.onRequestPermissionsGranted(requestCode, permissions);
    }

    private void showOrderDetailView(OrderType orderType) {
        // Each type gets a fresh array sized to its sections, eight for DELICACY and four for
        // HOTEL and ENTERTAINMENT; the array index sets the position on screen.
        if (orderType == OrderType.DELICACY) {
            orderViews = new OrderView[8];

            OrderStatus orderStatus = new OrderStatus(getContext());
            // When the status timer finishes, the third action button is hidden.
            orderStatus.setOnTimerTickFinishListener(() -> sbt2.setVisibility(View.GONE));
            orderViews[0] = orderStatus;

            VoucherCode voucherCode = new VoucherCode(getContext());
            orderViews[1] = voucherCode;

            RefundProgress refundProgress = new RefundProgress(getContext());
            orderViews[2] = refundProgress;

            CommodityDetailPayPrice payPrice = new CommodityDetailPayPrice(getContext());
            payPrice.setOrderDiscountType(OrderDiscountType.USER_ORDER);
            orderViews[3] = payPrice;

            ShippingInfoView shippingInfoView = new ShippingInfoView(getContext());
            // The shipping and merchant sections report phone taps back to onTelNumberClick on
            // this activity.
            shippingInfoView.setOnTelNumberClickListener(this);
            orderViews[4] = shippingInfoView;

            PurchaseNotesView purchaseNotesView = new PurchaseNotesView(getContext());
            orderViews[5] = purchaseNotesView;

            MerchantInfoView merchantInfoView = new MerchantInfoView(getContext());
            merchantInfoView.setOnTelNumberClickListener(this);
            orderViews[6] = merchantInfoView;

            OrderInfoView orderInfoView = new OrderInfoView(getContext());
            orderViews[7] = orderInfoView;
        }
        if (orderType == OrderType.HOTEL) {
            orderViews = new OrderView[4];

            VoucherCode voucherCode = new VoucherCode(getContext());
            orderViews[0] = voucherCode;

            HotelCheckInInfo hotelCheckInInfo = new HotelCheckInInfo(getContext());
            orderViews[1] = hotelCheckInInfo;

            MerchantInfoView merchantInfoView = new MerchantInfoView(getContext());
            merchantInfoView.setOnTelNumberClickListener(this);
            orderViews[2] = merchantInfoView;

            OrderInfoView orderInfoView = new OrderInfoView(getContext());
            orderViews[3] = orderInfoView;
        }

        if (orderType == OrderType.ENTERTAINMENT) {
            orderViews = new OrderView[4];

            VoucherCode voucherCode = new VoucherCode(getContext());
            orderViews[0] = voucherCode;

            EntertainmentCommodityInfo commodityInfo = new EntertainmentCommodityInfo(getContext());
            orderViews[1] = commodityInfo;

            MerchantInfoView merchantInfoView = new MerchantInfoView(getContext());
            merchantInfoView.setOnTelNumberClickListener(this);
            orderViews[2] = merchantInfoView;

            OrderInfoView orderInfoView = new OrderInfoView(getContext());
            orderViews[3] = orderInfoView;
        }
        // This runs after the type checks and adds whatever sections were built above to the
        // container.
        addOrderView(orderViews);
    }

    private void addOrderView(OrderView[] orderViews) {
        // Each section is added with the container's own layout params, which are read once and
        // reused for every child.
        ViewGroup.LayoutParams params = container.getLayoutParams();
        for (int i = 0; i < orderViews.length; i++) {
            container.addView(this.orderViews[i], params);
        }
    }

    @Override
    public void onTelNumberClick(String title, String tel) {
        // The title is not used; only the number is passed on to be dialled.
        callPhone.callPhone(tel);
    }

    private void notifyOrderView(Order order) {
        for (int i = 0; i < orderViews.length; i++) {
            orderViews[i].notifyOrderChanged(order);
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_order_detail;
    }

    private void requestDetail(String id) {
        orderApi.orderDetail(getContext(), id, this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody responseBody) {
        super.onRequestSucceed(request, url, responseBody);
        // 订单详情
        if (url.contains("orderDetail")) {
            // The response data is parsed into a new Order that replaces the previous one, before
            // the sections and buttons are refreshed from it.
            order = JSON.toObject(responseBody.getData(), Order.class);
            notifyOrderView(order);
            // The detail flag is set after the sections are notified and before the buttons are
            // laid out from the status.
            order.setDetail(true);
            showBottomButtons(order);
        }
        // 取消订单
        if (url.contains("cancelOrder")) {
            showToast(responseBody.getMsg());
            requestDetail(id);
        }
        // 取消退款
        if (url.contains("cancelRefund")) {
            showToast(responseBody.getMsg());
            requestDetail(id);
        }
        // 申请退款
        if (url.contains("applyRefund")) {
            showToast(responseBody.getMsg());
            requestDetail(id);
        }
        // 删除订单
        if (url.contains("orderDel")) {
            showToast(responseBody.getMsg());
            requestDetail(id);
        }
    }

    private void showBottomButtons(Order order) {
        ShapeText[] buttons = {sbt0, sbt1, sbt2};
        // The three buttons are passed in screen order together with the order's status.
        orderButton.showBottomButtons(buttons, order.getStatus(), true);
    }
}
