/*
 * Sets up the two bottom buttons of a merchant's order and sends the merchant's decisions to
 * MOrderApi. showBottomButton picks the labels from the status, and handle dispatches on the
 * tapped label. Refusals first collect a reason in MerchantRefusedDialog; other actions use a
 * confirm dialog. When orderType is TAKEOUT, the takeaway version of each endpoint is used.
 */
package com.tallarix.eepcshopmang.logic;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.ok.api.OnRequestListener;
import androidx.ui.core.dialog.MessageDialog;
import androidx.ui.core.dialog.MessageDialogCallback;
import androidx.ui.core.text.Text;
import androidx.ui.core.widget.ShapeText;

import com.tallarix.eepcshopmang.api.MOrderApi;
import com.tallarix.eepcshopmang.dialog.MerchantRefusedDialog;
import com.tallarix.eepcshopmang.merchant.EnterWriteOffAty;
import com.tallarix.eepcshopmang.model.Order;
import com.tallarix.eepcshopmang.type.ConfirmType;
import com.tallarix.eepcshopmang.type.MerchantOrderType;
import com.tallarix.eepcshopmang.type.RefuseType;

public class OrderMerchantButton {

    private Context context;
    private MOrderApi orderApi;
    /**
     * The last order passed to handle, kept for getOrder; it is null until handle is first called.
     */
    private Order order;
    private OnRequestListener listener;
    /**
     * Read when the buttons are shown and again when a dialog is confirmed, so a setOrderType call
     * made while a dialog is open changes which endpoint it uses.
     */
    private MerchantOrderType orderType;

    public OrderMerchantButton(Context context, MerchantOrderType orderType, OnRequestListener listener) {
        this.context = context;
        this.orderType = orderType;
        this.listener = listener;
        orderApi = new MOrderApi();
    }

    public Context getContext() {
        return context;
    }

    public void setOrderType(MerchantOrderType orderType) {
        this.orderType = orderType;
    }

    /**
     * Needs at least two buttons; the divider line and the button row may be null. The row is made
     * visible first, then hidden again for status 4 and any status above 5. Statuses 0 and 1 leave
     * the buttons as they were, but the row is still shown.
     */
    public void showBottomButton(View lineView, LinearLayout lly_button, ShapeText[] buttons, int status) {
        ShapeText button1 = buttons[0],
                button2 = buttons[1];

        if (lineView != null) {
            lineView.setVisibility(View.VISIBLE);
        }
        if (lly_button != null) {
            lly_button.setVisibility(View.VISIBLE);
        }
        if (status == 2) {
            button1.setVisibility(View.VISIBLE);
            button2.setVisibility(View.VISIBLE);

            button1.setText("拒单");
            button2.setText("接单");
        }
        if (status == 3) {
            button1.setVisibility(View.GONE);
            button2.setVisibility(View.VISIBLE);
            button2.setText("核销");
            // For takeout the label changes to "完成", so handle sends the tap to FINISH_ORDER
            // instead of write-off.
            if (orderType == MerchantOrderType.TAKEOUT) {
                button2.setText("完成");
            }
        }
        if (status == 4) {
            if (lineView != null) {
                lineView.setVisibility(View.GONE);
            }
            if (lly_button != null) {
                lly_button.setVisibility(View.GONE);
            }
        }
        if (status == 5) {
            button1.setVisibility(View.VISIBLE);
            button2.setVisibility(View.VISIBLE);

            button1.setText("拒绝退款");
            button2.setText("同意退款");
        }

        // Any status above 5 hides the row, just as status 4 does.
        if (status > 5) {
            if (lineView != null) {
                lineView.setVisibility(View.GONE);
            }
            if (lly_button != null) {
                lly_button.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the order first, then dispatches on the label text. isDetail matters only for
     * write-off, where it chooses between calling the API and opening the write-off screen.
     */
    public void handle(boolean isDetail, ShapeText view, Order order) {
        this.order = order;
        String text = Text.from(view);

        if (text.equals("拒单")) {
            showRefuseDialog(RefuseType.RECEIVE_ORDER, order.getId());
        }
        if (text.equals("接单")) {
            showConfirmDialog(isDetail, ConfirmType.RECEIVE_ORDER, order.getId());
        }
        if (text.equals("核销")) {
            showConfirmDialog(isDetail, ConfirmType.WRITE_OFF_ORDER, order.getId());
        }
        if (text.equals("完成")) {
            showConfirmDialog(isDetail, ConfirmType.FINISH_ORDER, order.getId());
        }
        if (text.equals("拒绝退款")) {
            showRefuseDialog(RefuseType.REFUND_ORDER, order.getId());
        }
        if (text.equals("同意退款")) {
            showConfirmDialog(isDetail, ConfirmType.REFUND_ORDER, order.getId());
        }
    }

    public Order getOrder() {
        return order;
    }

    private void showConfirmDialog(boolean isDetail, ConfirmType type, String orderId) {
        MessageDialog messageDialog = new MessageDialog(getContext());
        messageDialog.setTitleVisibility(View.GONE);
        messageDialog.setContent(type.getMsg());
        messageDialog.setOnMessageDialogListener(new MessageDialogCallback() {
            @Override
            public void onMessageDialogConfirm(MessageDialog dialog) {
                super.onMessageDialogConfirm(dialog);
                dialog.dismiss();

                // On the detail screen write-off calls the API for this order; from the list it
                // opens the write-off entry screen, which is given no order id.
                if (type == ConfirmType.WRITE_OFF_ORDER) {
                    if (isDetail) {
                        orderApi.writeOffOrder(getContext(), orderId, listener); // 核销订单接口
                    } else {
                        EnterWriteOffAty.start(getContext()); // 进入核销
                    }
                }
                // Finishing a takeout order uses the same write-off endpoint as a dine-in
                // write-off.
                if (type == ConfirmType.FINISH_ORDER) {
                    orderApi.writeOffOrder(getContext(), orderId, listener); // 核销订单接口
                }
                if (type == ConfirmType.RECEIVE_ORDER) {
                    if (orderType == MerchantOrderType.TAKEOUT) orderApi.takeawayAcceptOrder(getContext(), orderId, listener);
                    else orderApi.acceptOrder(getContext(), orderId, listener); // 接单
                }
                if (type == ConfirmType.REFUND_ORDER) {
                    if (orderType == MerchantOrderType.TAKEOUT) orderApi.takeawayAgreeRefund(getContext(), orderId, listener);
                    else orderApi.agreeRefund(getContext(), orderId, listener); // 同意退款
                }
            }
        });
        messageDialog.show();
    }

    /**
     * The title and hint come from refuseType. The typed text goes unchanged to the refuse
     * endpoint as the reason, and the endpoint is chosen by refuseType and then by orderType.
     */
    private void showRefuseDialog(RefuseType refuseType, String orderId) {
        MerchantRefusedDialog dialog = new MerchantRefusedDialog(getContext());
        dialog.setTitleText(refuseType.getTitle());
        dialog.setEditHint(refuseType.getHint());
        dialog.setOnMerchantRefuseDialogConfirmListener(input -> {
            if (refuseType == RefuseType.RECEIVE_ORDER) {
                if (orderType == MerchantOrderType.TAKEOUT) orderApi.takeawayRefuseOrder(getContext(), orderId, input, listener);
                else orderApi.refuseOrder(getContext(), orderId, input, listener);
            }
            if (refuseType == RefuseType.REFUND_ORDER) {
                if (orderType == MerchantOrderType.TAKEOUT) orderApi.takeawayRefuseeRefund(getContext(), orderId, input, listener);
                else orderApi.refuseeRefund(getContext(), orderId, input, listener);
            }
        });
        dialog.show();
    }
}
