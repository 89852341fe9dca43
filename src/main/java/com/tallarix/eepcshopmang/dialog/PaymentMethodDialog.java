/*
 * Bottom sheet for choosing a payment method from a single-choice list, returning the choice as a
 * PaymentMethodType. onViewCreated sets up the RecyclerView and RadioTextAdapter with a default
 * two-item list. setRadioArray or initUserPayMethod can later replace those items, but only after
 * the adapter exists. Tapping an item checks it and maps its label text to methodType. The confirm
 * button dismisses the sheet and passes the current methodType to the listener.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.app.AppDialog;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RadioTextAdapter;
import com.tallarix.eepcshopmang.model.RadioText;
import com.tallarix.eepcshopmang.type.PaymentMethodType;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式弹出窗
 */
public class PaymentMethodDialog extends AppDialog {

    private RecyclerView rvContent;
    private ShapeButton sbtOk;
    private ImageView ivClose;

    private RadioTextAdapter adapter;
    /**
     * Holds the current choice. This is what the confirm button reports, even when the user never
     * tapped an item.
     */
    private PaymentMethodType methodType;
    private OnPaymentMethodSelectedListener onPaymentMethodSelectedListener;

    public PaymentMethodDialog(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_payment_method;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getWindowAnimationResId() {
        return WINDOW_ANIM_BOTTOM;
    }

    @Override
    public void onViewCreated(View contentView) {
        ivClose = findViewById(R.id.iv_close);
        rvContent = findViewById(R.id.rv_content);
        sbtOk = findViewById(R.id.sbt_ok);

        addClick(ivClose, sbtOk);

        initRadio();
        // Assigned again after initRadio, so the default is fixed here whatever initRadio left
        // behind.
        methodType = PaymentMethodType.CLOUD_GOLD_COIN;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.sbt_ok:
                dismiss();
                if (null != onPaymentMethodSelectedListener) {
                    onPaymentMethodSelectedListener.onPaymentMethodSelected(methodType);
                }
                break;
        }
    }

    private void initRadio() {
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RadioTextAdapter(getContext());
        // The lambda's own adapter parameter shadows the field, so the field is reached through
        // this.adapter. The tapped label is compared against four fixed strings. A label matching
        // none of them still becomes checked but leaves methodType at its previous value.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            RadioText item = this.adapter.getItem(position);
            String payMethod = item.getName();
            this.adapter.check(position);

            if (payMethod.equals("云金币支付")) {
                methodType = PaymentMethodType.CLOUD_GOLD_COIN;
            }

            if (payMethod.equals("现金支付")) {
                methodType = PaymentMethodType.CASH;
            }

            if (payMethod.equals("余额支付")) {
                methodType = PaymentMethodType.BALANCE;
            }

            if (payMethod.equals("云豆支付")) {
                methodType = PaymentMethodType.CLOUD_BEAN;
            }
        });
        rvContent.setAdapter(adapter);
        List<RadioText> items = new ArrayList<>();

        // methodType starts as CLOUD_GOLD_COIN, the item shown checked, and stays so until
        // an item is tapped.
        methodType = PaymentMethodType.CLOUD_GOLD_COIN;

        // Only the first item is created checked, which matches the default methodType.
        items.add(new RadioText(0, "云金币支付", true));
        items.add(new RadioText(1, "现金支付"));

        adapter.setItems(items);
    }

    /**
     * Items get ids 0 to n-1 in argument order and none is checked, e.g. ("A", "B") gives ids 0
     * and 1. methodType is left unchanged, so confirming without a tap reports whatever was set
     * last.
     */
    public void setRadioArray(String... array) {
        List<RadioText> items = new ArrayList<>();
        for (int i = 0; i < array.length; i++) {
            items.add(new RadioText(i, array[i]));
        }
        adapter.setItems(items);
    }

    public void initUserPayMethod() {
        List<RadioText> items = new ArrayList<>();

        // Reset to CLOUD_GOLD_COIN although no item in this list is created checked, so confirming
        // without a tap reports that type.
        methodType = PaymentMethodType.CLOUD_GOLD_COIN;

        items.add(new RadioText(0, "余额支付"));
        items.add(new RadioText(1, "现金支付"));
        items.add(new RadioText(2, "云金币支付"));
        items.add(new RadioText(3, "云豆支付"));

        adapter.setItems(items);
    }

    public void setOnPaymentMethodSelectedListener(OnPaymentMethodSelectedListener onPaymentMethodSelectedListener) {
        this.onPaymentMethodSelectedListener = onPaymentMethodSelectedListener;
    }

    public interface OnPaymentMethodSelectedListener {
        void onPaymentMethodSelected(PaymentMethodType methodType);
    }
}
