/*
 * Handles the bottom buttons of a scan-to-order meal for a merchant. Status 2 shows a serve button
 * and status 3 a finish button. handle matches the tapped label and opens a confirm dialog, which
 * calls scanMealOrderEatOut or scanMealOrderEnd on MOrderApi and reports to the listener.
 */
package com.tallarix.eepcshopmang.logic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.ok.api.OnRequestListener;
import androidx.ui.core.dialog.MessageDialog;
import androidx.ui.core.dialog.MessageDialogCallback;
import androidx.ui.core.text.Text;
import androidx.ui.core.widget.ShapeText;

import com.tallarix.eepcshopmang.api.MOrderApi;
import com.tallarix.eepcshopmang.model.Order;
import com.tallarix.eepcshopmang.type.ConfirmType;

public class OrderScanMealButton {

    private Context context;
    private MOrderApi mOrderApi;
    private Order order;
    private OnRequestListener listener;

    public OrderScanMealButton(Context context, OnRequestListener listener) {
        this.context = context;
        this.listener = listener;
        this.mOrderApi = new MOrderApi();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Needs at least two buttons. button1 is hidden first, so only status 2 shows it. button2 is
     * not reset, so any status other than 2 and 3 leaves it as it was. Status 4 hides the line and
     * the container.
     */
    public void showBottomButtons(View lineView, ViewGroup viewGroup, ShapeText[] buttons, int status) {
        ShapeText button1 = buttons[0],
                button2 = buttons[1];

        button1.setVisibility(View.GONE);

        if (lineView != null) {
            lineView.setVisibility(View.VISIBLE);
        }
        if (viewGroup != null) {
            viewGroup.setVisibility(View.VISIBLE);
        }

        if (status == 2) {
            button1.setText("出餐");
            button1.setVisibility(View.VISIBLE);
            button2.setVisibility(View.GONE);
        }
        if (status == 3) {
            button2.setText("完成");
            button2.setVisibility(View.VISIBLE);
            button1.setVisibility(View.GONE);
        }

        if (status == 4) {
            if (lineView != null) {
                lineView.setVisibility(View.GONE);
            }
            if (viewGroup != null) {
                viewGroup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The order is stored before the null check, so after a null call getOrder returns null and
     * nothing else happens.
     */
    public void handle(boolean isDetail, ShapeText view, Order order) {
        this.order = order;
        if (order == null) {
            return;
        }
        String text = Text.from(view);
        if (text.equals("出餐")) {
            showConfirmDialog(isDetail, ConfirmType.DINING_OUT, order.getId());
        }
        if (text.equals("完成")) {
            showConfirmDialog(isDetail, ConfirmType.MEAL_FINISHED, order.getId());
        }
    }

    public Order getOrder() {
        return order;
    }

    /**
     * The request goes out only after the user confirms, and the dialog is dismissed before it is
     * sent.
     */
    private void showConfirmDialog(boolean isDetail, ConfirmType type, String orderId) {
        MessageDialog messageDialog = new MessageDialog(getContext());
        messageDialog.setTitleVisibility(View.GONE);
        messageDialog.setContent(type.getMsg());
        messageDialog.setOnMessageDialogListener(new MessageDialogCallback() {
            @Override
            public void onMessageDialogConfirm(MessageDialog dialog) {
                super.onMessageDialogConfirm(dialog);
                dialog.dismiss();
                if (type == ConfirmType.DINING_OUT) {
                    mOrderApi.scanMealOrderEatOut(getContext(), orderId, listener);
                }
                if (type == ConfirmType.MEAL_FINISHED) {
                    mOrderApi.scanMealOrderEnd(getContext(), orderId, listener);
                }
            }
        });
        messageDialog.show();
    }
}
