/*
 * Centered popup that shows one coupon and lets the user claim it. showCoupon fills the views and
 * keeps the Coupon. Tapping the claim image sends that coupon's id through IndexApi.receiveCoupon,
 * with this dialog registered as the OnBaseRequestListener through BaseRequestResult. The two
 * callbacks then show either the server message or the exception message as a toast, and close the
 * dialog for the claim request.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.ok.api.Request;
import androidx.ui.core.app.AppDialog;
import androidx.ui.core.app.AppToast;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.IndexApi;
import com.tallarix.eepcshopmang.app.BaseRequestResult;
import com.tallarix.eepcshopmang.listener.OnBaseRequestListener;
import com.tallarix.eepcshopmang.model.Coupon;
import com.tallarix.eepcshopmang.model.ResponseBody;

/**
 * 优惠券弹出窗
 */
public class OrderCouponDialog extends AppDialog implements OnBaseRequestListener {

    private IndexApi indexApi;

    private TextView tvFull;
    private TextView tvTag;
    private TextView tvPrice;
    private TextView tvDate;
    private TextView tvCard;
    private ImageView ivGet;
    private ImageView ivClose;

    private Coupon coupon;

    public OrderCouponDialog(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_cash_coupon;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getLayoutWidth() {
        // The width is 0.85 of the width given by the display metrics, e.g. 918 px on a 1080
        // px-wide display; the height wraps the content.
        return getWidthByDisplayMetrics(0.85F);
    }

    @Override
    public int getLayoutHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getWindowAnimationResId() {
        return WINDOW_ANIM_SCALE;
    }

    @Override
    public void onViewCreated(View contentView) {
        tvFull = findViewById(R.id.tv_full);
        tvTag = findViewById(R.id.tv_tag);
        tvPrice = findViewById(R.id.tv_price);
        tvDate = findViewById(R.id.tv_date);
        ivGet = findViewById(R.id.iv_get);
        tvCard = findViewById(R.id.tv_card);
        ivClose = findViewById(R.id.iv_close);

        addClick(ivClose, ivGet, tvCard);

        // The API object is created here together with the views, so the claim tap only works once
        // the content view has been built.
        indexApi = new IndexApi();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_get:
                // Uses the Coupon stored by showCoupon. Results come back to onRequestSucceed or
                // onRequestFailed on this dialog.
                indexApi.receiveCoupon(getContext(), coupon.getId(), new BaseRequestResult(getContext(), this, false));
                break;
        }
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        // Responses are told apart by a URL substring, so only the claim request shows its message
        // and closes the dialog.
        if (url.contains("receiveCoupon")) {
            AppToast.show(getContext(), body.getMsg());
            dismiss();
        }
    }

    @Override
    public void onRequestFailed(Request request, Exception e) {
        // The failure toast is shown for any request, but only a failed claim request also
        // dismisses.
        AppToast.show(getContext(), e.getMessage());
        if (request.url().url().toString().contains("receiveCoupon")) {
            dismiss();
        }
    }

    public void showCoupon(Coupon coupon) {
        // A null coupon leaves both the stored coupon and the views as they were.
        if (null == coupon) {
            return;
        }
        this.coupon = coupon;
        String money = coupon.getDiscount_money();
        // These views are assigned in onViewCreated, so showCoupon has to run after the content
        // view exists.
        tvPrice.setText(money);
        tvFull.setText(coupon.getTitle());
        tvDate.setText("有效期至:" + coupon.getEnd_time());
    }
}
