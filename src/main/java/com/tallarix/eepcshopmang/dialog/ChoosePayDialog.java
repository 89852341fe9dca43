/*
 * Lets the user pick a payment method in a bottom sheet and reports it as a PayType to a listener.
 * onViewCreated binds the radio group and buttons, registers this class for checked-change events
 * and hides the group children at positions 5 and 6 plus the other-payment link. Callers then
 * adjust the rows through setOrderType, setUserBalance and setPrice, and call showPayChannel,
 * which applies the cached channel switches and then shows the dialog. onCheckedChanged keeps the
 * current type, which onClick sends on confirm.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.ok.api.Request;
import androidx.ui.core.app.AppDialog;
import androidx.ui.core.app.AppLoadingImpl;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.ShapeText;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.IndexApi;
import com.tallarix.eepcshopmang.listener.OnBaseRequestListener;
import com.tallarix.eepcshopmang.model.PayChannel;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.PayType;
import com.tallarix.eepcshopmang.type.SubmitOrderType;
import com.tallarix.eepcshopmang.type.UserType;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.wallet.BankCardAty;

import java.util.List;

/**
 * 选择支付方式
 */
public class ChoosePayDialog extends AppDialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnBaseRequestListener {
    private ImageView ivClose; //关闭
    private TextView tvPrice, tvOther; //金额,其它支付方式
    private RadioGroup rgTab; //选项卡
    private RadioButton rb0, rb1, rb2, rb3; //余额支付,微信支付,支付宝支付,银行卡支付
    private ShapeText btnOk; //确定
    private IndexApi indexApi;
    private AppLoadingImpl loading;
    private SubmitOrderType orderType;

    /**
     * Changes only in onCheckedChanged, so confirming without touching the group reports BALANCE,
     * unless showPayChannel hid that row, in which case confirming waits for another choice.
     */
    private PayType type = PayType.BALANCE;

    public ChoosePayDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_choose_pay;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getWindowAnimationResId() {
        return WINDOW_ANIM_BOTTOM;
    }

    @Override
    public void onViewCreated(View view) {
        ivClose = view.findViewById(R.id.iv_close);
        tvPrice = view.findViewById(R.id.tv_price);
        rgTab = view.findViewById(R.id.rg_tab);
        rb0 = view.findViewById(R.id.rb_0);
        rb1 = view.findViewById(R.id.rb_1);
        rb2 = view.findViewById(R.id.rb_2);
        rb3 = view.findViewById(R.id.rb_3);
        tvOther = view.findViewById(R.id.tv_other);
        btnOk = view.findViewById(R.id.btn_ok);

        addClick(ivClose, btnOk, tvOther);

        indexApi = new IndexApi();
        rgTab.setOnCheckedChangeListener(this);
        // Rows are addressed by their position in the group, so these indices and those in
        // showPayChannel and setOrderType depend on the child order in the layout.
        rgTab.getChildAt(5).setVisibility(View.GONE);
        rgTab.getChildAt(6).setVisibility(View.GONE);
        tvOther.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;

            case R.id.btn_ok:
                // Ignores the confirm tap while the type is still BALANCE but the first row is
                // hidden; the dialog stays open until another method is checked.
                if (type == PayType.BALANCE && rgTab.getChildAt(0).getVisibility() != View.VISIBLE) {
                    break;
                }
                // Dismisses before notifying, so the listener runs with the dialog already closed.
                dismiss();
                if (listener != null) {
                    listener.onChoosePay(type);
                }
                break;

            case R.id.tv_other:
                //打开银行卡页面
                BankCardAty.start(getContext(), UserType.USER);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Ids not listed here leave the type unchanged.
        switch (checkedId) {
            case R.id.rb_0:
                type = PayType.BALANCE;
                break;

            case R.id.rb_1:
                type = PayType.WECHAT;
                break;

            case R.id.rb_2:
                type = PayType.ALIPAY;
                break;

            case R.id.rb_3:
                type = PayType.CARD;
                break;
        }
    }

    /**
     * Changes only the label of the balance row; its visibility is set by showPayChannel.
     */
    public void setUserBalance(String balance) {
        rb0.setText("余额支付（当前余额" + Decimal.format(balance) + "）");
    }

    public void setOrderType(SubmitOrderType orderType) {
        this.orderType = orderType;
        // Voucher orders hide the group child at position 1; other types leave the rows unchanged,
        // and a later call does not show a hidden row again.
        if (orderType == SubmitOrderType.VOUCHER) {
            rgTab.getChildAt(1).setVisibility(View.GONE);
        }
    }

    public void setPrice(String price) {
        // The amount goes through Decimal.format with 2 and gets the yuan sign in front.
        tvPrice.setText("￥" + Decimal.format(price, 2));
    }

    /**
     * Reads the channel list cached for this context. A channel whose title contains the Chinese
     * word for balance, WeChat or Alipay makes the group child at position 0, 2 or 4 visible when
     * its status is 1 and gone otherwise; rows with no matching channel keep their current
     * visibility, and an empty list still shows the dialog.
     */
    public void showPayChannel() {
        List<PayChannel> items = Cache.getPayChannel(getContext());
        for (int i = 0; i < Size.of(items); i++) {
            PayChannel channel = items.get(i);
            if (channel.getPay_title().contains("余额")) {
                rgTab.getChildAt(0).setVisibility(channel.getStatus() == 1 ? View.VISIBLE : View.GONE);
            }

            if (channel.getPay_title().contains("微信")) {
                rgTab.getChildAt(2).setVisibility(channel.getStatus() == 1 ? View.VISIBLE : View.GONE);
            }

            if (channel.getPay_title().contains("支付宝")) {
                rgTab.getChildAt(4).setVisibility(channel.getStatus() == 1 ? View.VISIBLE : View.GONE);
            }
        }
        show();
    }

    @Override
    public void onRequestSucceed(Request request, String path, ResponseBody body) {
        if (path.contains("getPayChannel")) {

        }
    }

    @Override
    public void onRequestFailed(Request request, Exception e) {
        // A failed request still shows the dialog, with the rows left as they were.
        show();
    }

    //region OnChoosePayDialogListener

    public interface OnChoosePayDialogListener {
        void onChoosePay(PayType type);
    }

    /**
     * Optional; when it is null, confirming only closes the dialog.
     */
    private OnChoosePayDialogListener listener;

    public void setOnChoosePayDialogListener(OnChoosePayDialogListener listener) {
        this.listener = listener;
    }

    //endregion OnChoosePayDialogListener
}
