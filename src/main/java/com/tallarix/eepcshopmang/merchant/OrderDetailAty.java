/*
 * Shows one merchant order in five stacked section views and a bottom row of two action buttons.
 * The order type and id come from the launching intent, plus an optional write-off id. The order
 * type picks the detail request, and each successful detail response replaces the held Order,
 * pushes it into every section and lets OrderMerchantButton lay out the buttons for the order's
 * status. Button taps go through OrderMerchantButton. Responses to refuse, accept, write-off and
 * refund actions show a toast and re-request the detail, so the screen always reflects the server
 * after an action.
 */
package com.tallarix.eepcshopmang.merchant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.ui.core.widget.ShapeText;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.MOrderApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.listener.OnTelNumberClickListener;
import com.tallarix.eepcshopmang.logic.OrderMerchantButton;
import com.tallarix.eepcshopmang.model.Order;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.MerchantOrderType;
import com.tallarix.eepcshopmang.type.OrderDiscountType;
import com.tallarix.eepcshopmang.utils.CallPhone;
import com.tallarix.eepcshopmang.widget.CommodityDetailPayPrice;
import com.tallarix.eepcshopmang.widget.OrderInfoView;
import com.tallarix.eepcshopmang.widget.OrderView;
import com.tallarix.eepcshopmang.widget.RefundProgress;
import com.tallarix.eepcshopmang.widget.ShippingInfoView;
import com.tallarix.eepcshopmang.widget.UserInfoView;

public class OrderDetailAty extends BaseActivity implements OnTelNumberClickListener {

    private LinearLayout container, groupButton;
    /**
     * Fixed at five sections built once in initOrderViews, in display order: refund progress, pay
     * price, shipping, user info, order info.
     */
    private OrderView[] orderViews;
    private ShapeText sbt0, sbt1;
    /**
     * The two bottom buttons, passed together to OrderMerchantButton so it can set their text and
     * visibility by order status.
     */
    private ShapeText[] buttons;
    private String orderId;
    private String writeOffId;
    /**
     * Latest order from the detail response; null until the first detail response arrives.
     */
    private Order order;
    private MOrderApi orderApi;
    private MerchantOrderType orderType;
    private OrderMerchantButton merchantButton;
    private CallPhone callPhone;

    public static void start(Context context, MerchantOrderType orderType, String orderId) {
        Intent intent = new Intent(context, OrderDetailAty.class);
        intent.putExtra("orderType", orderType);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    public static void start(Context context, MerchantOrderType orderType, String orderId, String writeOffId) {
        Intent intent = new Intent(context, OrderDetailAty.class);
        intent.putExtra("orderType", orderType);
        intent.putExtra("orderId", orderId);
        intent.putExtra("writeOffId", writeOffId);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_merchant_order_detail;
    }

    @Override
    public void onInitViews() {
        container = findViewById(R.id.container);
        groupButton = findViewById(R.id.group_button);

        sbt0 = findViewById(R.id.sbt_0);
        sbt1 = findViewById(R.id.sbt_1);
        addClick(sbt0, sbt1);
        buttons = new ShapeText[]{sbt0, sbt1};
        orderId = getIntent().getStringExtra("orderId");
        writeOffId = getIntent().getStringExtra("writeOffId");
        orderApi = new MOrderApi();
        orderType = (MerchantOrderType) getIntent().getSerializableExtra("orderType");
        merchantButton = new OrderMerchantButton(getContext(), orderType, this);
        callPhone = new CallPhone(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sbt_0:
            case R.id.sbt_1:
                // Both buttons share one handler; it receives the tapped button and the current
                // order, which is still null if no detail has loaded.
                merchantButton.handle(true, (ShapeText) v, order);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("订单详情");
        // Needs container and orderType, which onInitViews reads, to be set before the sections
        // are built, because the user info section takes the order type.
        initOrderViews();
        requestDetail();
    }

    private void initOrderViews() {
        orderViews = new OrderView[5];
        orderViews[0] = new RefundProgress(getContext());
        CommodityDetailPayPrice payPriceView = new CommodityDetailPayPrice(getContext());
        payPriceView.setOrderDiscountType(OrderDiscountType.MERCHANT_ORDER);
        orderViews[1] = payPriceView;
        ShippingInfoView shippingInfoView = new ShippingInfoView(getContext());
        shippingInfoView.setOnTelNumberClickListener(this);
        orderViews[2] = shippingInfoView;
        UserInfoView userInfoView = new UserInfoView(getContext());
        userInfoView.setOrderType(orderType);
        orderViews[3] = userInfoView;
        orderViews[4] = new OrderInfoView(getContext());
        // Sections are appended in array order, each using the container's own layout params.
        container.addView(orderViews[0], container.getLayoutParams());
        container.addView(orderViews[1], container.getLayoutParams());
        container.addView(orderViews[2], container.getLayoutParams());
        container.addView(orderViews[3], container.getLayoutParams());
        container.addView(orderViews[4], container.getLayoutParams());
    }

    @Override
    public void onTelNumberClick(String name, String tel) {
        // Only the number is used; calling goes through CallPhone, which may need the call
        // permission first.
        callPhone.callPhone(tel);
    }

    @Override
    public void onRequestPermissionsGranted(int requestCode, String[] permissions) {
        super.onRequestPermissionsGranted(requestCode, permissions);
        // Forwards the permission result so CallPhone can continue a call that was waiting on the
        // permission.
        callPhone.onRequestPermissionsGranted(requestCode, permissions);
    }

    private void requestDetail() {
        // ORDINARY and ACTIVITY share one endpoint and TAKEOUT uses another; for any other
        // orderType, including null, no request is sent and the screen stays empty.
        if (orderType == MerchantOrderType.ORDINARY || orderType == MerchantOrderType.ACTIVITY) {
            orderApi.orderDetail(getContext(), orderId, this);
        }
        if (orderType == MerchantOrderType.TAKEOUT) {
            orderApi.takeawayOrderDetail(getContext(), orderId, this);
        }
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // contains is case-sensitive, so the takeout URL needs its own check; the other action
        // pairs below match both casings for the same reason.
        if (url.contains("orderDetail") || url.contains("takeawayOrderDetail")) {
            order = JSON.toObject(body.getData(), Order.class);
            showDetail(order);
        }
        if (url.contains("refuseOrder") || url.contains("RefuseOrder")) {
            showToast(body.getMsg());
            requestDetail();
        }
        if (url.contains("acceptOrder") || url.contains("AcceptOrder")) {
            showToast(body.getMsg());
            requestDetail();
        }
        if (url.contains("writeOffOrder")) {
            showToast("操作成功");
            requestDetail();
            // requestDetail answers asynchronously, so the order serialized here is the one held
            // before the reload, not the refreshed one.
            if (orderType != MerchantOrderType.TAKEOUT) {
                WriteOffSuccessfulAty.start(getContext(), JSON.toJson(order));
            }
        }
        if (url.contains("agreeRefund") || url.contains("AgreeRefund")) {
            showToast(body.getMsg());
            requestDetail();
        }
        if (url.contains("refuseeRefund") || url.contains("RefuseeRefund")) {
            showToast(body.getMsg());
            requestDetail();
        }
    }

    private void notifyOrderInfo(Order order) {
        for (int i = 0; i < orderViews.length; i++) {
            orderViews[i].notifyOrderChanged(order);
        }
    }

    private void showDetail(Order order) {
        // A write-off id from the launch intent replaces the order's tickertape before any section
        // sees the order.
        if (!TextUtils.isEmpty(writeOffId)) {
            order.setTickertape(writeOffId);
        }
        notifyOrderInfo(order);
        // Set on the same object kept in the order field, after the sections were notified;
        // takeout becomes 1 and every other type 0, and button taps later pass this object to the
        // handler.
        order.setOrder_type(orderType == MerchantOrderType.TAKEOUT ? 1 : 0);
        merchantButton.showBottomButton(null, groupButton, buttons, order.getStatus());
    }
}
