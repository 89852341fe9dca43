/*
 * Popup that collects a six-character payment password and hands it, together with the dialog
 * itself, to OnPaymentPasswordInputListener so the caller can reset or dismiss it. Views are
 * looked up from the content view in onViewCreated. The close icon dismisses, and the forget link
 * opens PayPwdForgetAty with the cached user's phone. Full entries are limited to one callback per
 * two seconds.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.ui.core.app.AppDialog;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.mine.PayPwdForgetAty;
import com.tallarix.eepcshopmang.model.UserInfo;
import com.tallarix.eepcshopmang.type.UserType;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.widget.PasswordLattice;

/**
 * 支付密码
 */
public class PaymentPasswordDialog extends AppDialog implements PasswordLattice.OnPasswordEditTextChangeListener, View.OnClickListener {

    private OnPaymentPasswordInputListener listener;

    private ImageView ivClose;
    private TextView tvDesc;
    private TextView tvPrice;
    private TextView tvForget;
    private PasswordLattice pwd;

    /**
     * Time in milliseconds of the last reported entry. Starting at 0 lets the first full entry
     * through.
     */
    private long endTime = 0;

    public PaymentPasswordDialog(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_payment_password;
    }

    @Override
    public int getLayoutWidth() {
        // The width is 0.80 of the display width, e.g. 864 px on a 1080 px display.
        return getWidthByDisplayMetrics(0.80F);
    }

    @Override
    public int getLayoutHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onViewCreated(View contentView) {
        ivClose = contentView.findViewById(R.id.iv_close);
        tvDesc = contentView.findViewById(R.id.tv_desc);
        tvPrice = contentView.findViewById(R.id.tv_price);
        pwd = contentView.findViewById(R.id.pwd);
        tvForget = contentView.findViewById(R.id.tv_forget);

        pwd.setOnPasswordEditTextChangeListener(this);

        ivClose.setOnClickListener(this);
        tvForget.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_forget:
                UserInfo userInfo = Cache.getUserInfo(getContext());
                PayPwdForgetAty.start(getContext(), UserType.USER, userInfo.getPhone());
                break;
        }
    }

    @Override
    public void onPasswordEditText(String text) {
        // With no listener set, a full entry is neither reported nor timestamped, so the first one
        // after a listener is set goes out at once.
        if (listener != null) {
            if (text.length() == 6) {
                // Example: an entry reported at 5000 ms means a full entry at 6500 is dropped
                // (1500 is not over 2000), while one at 7100 goes through. The callback runs
                // before endTime is updated.
                if (System.currentTimeMillis() - endTime > 2000) {
                    listener.onPaymentPasswordInputFinish(this, text);
                    endTime = System.currentTimeMillis(); // 记录本次输满6位的时间戳
                }
            }
        }
    }

    public void setOnPaymentPasswordInputListener(OnPaymentPasswordInputListener listener) {
        this.listener = listener;
    }

    public void setPriceVisibility(int visibility) {
        if (tvPrice == null) return;
        tvPrice.setVisibility(visibility);
    }

    /**
     * Clearing the text does not reset endTime, so a new full entry within two seconds of the last
     * report is still dropped.
     */
    public void reset() {
        if (pwd != null) pwd.getInputView().setText("");
    }

    /**
     * Needs tvDesc from onViewCreated. setPrice and setDesc instead return quietly when called
     * before the views exist.
     */
    public void setDescribe(String describe) {
        this.tvDesc.setText(describe);
    }

    public void setPrice(String price) {
        if (tvPrice == null) return;
        tvPrice.setText(price);
    }

    public void setDesc(String desc) {
        if (this.tvDesc == null) return;
        this.tvDesc.setText(desc);
    }

    public interface OnPaymentPasswordInputListener {
        void onPaymentPasswordInputFinish(PaymentPasswordDialog dialog, String paymentPassword);
    }
}
