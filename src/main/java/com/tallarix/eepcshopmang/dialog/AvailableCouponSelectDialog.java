/*
 * Shows a bottom sheet listing the coupons that a server call says an order can use, and reports
 * the user's pick or refusal through two optional listeners. Once the views exist, a caller
 * invokes request, which sends the order data through IndexApi with this dialog as the result
 * listener. onRequestSucceed then fills the list and, if a display TextView was supplied, rewrites
 * it to show whether any coupon is available. Tapping a coupon or the no-use button dismisses the
 * dialog before the matching listener fires; the close icon only dismisses.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.app.AppDialog;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CouponAdapter;
import com.tallarix.eepcshopmang.api.IndexApi;
import com.tallarix.eepcshopmang.app.BaseRequestResult;
import com.tallarix.eepcshopmang.listener.OnBaseRequestListener;
import com.tallarix.eepcshopmang.model.Coupon;
import com.tallarix.eepcshopmang.model.ResponseBody;

import java.util.List;

public class AvailableCouponSelectDialog extends AppDialog implements OnBaseRequestListener {

    private TextView tvNoUse;
    private ImageView ivClose;
    private RecyclerView rvContent;
    private OnAvailableCouponItemClickListener onAvailableCouponItemClickListener;
    private OnAvailableCouponNoUseClickListener onAvailableCouponNoUseClickListener;
    private CouponAdapter adapter;
    private IndexApi indexApi;
    /**
     * Optional TextView owned by the caller; onRequestSucceed writes to it only when it is
     * non-null.
     */
    private TextView displayView;

    public AvailableCouponSelectDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_available_coupon;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getWindowAnimationResId() {
        return WINDOW_ANIM_BOTTOM;
    }

    @Override
    public int getLayoutWidth() {
        return LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutHeight() {
        // Height comes from the base class helper with a factor of 0.6f, while width fills the
        // parent.
        return getHeightDisplayMetrics(0.6f);
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        tvNoUse = findViewById(R.id.tv_no_use);
        ivClose = findViewById(R.id.iv_close);
        rvContent = findViewById(R.id.rv_content);
        addClick(ivClose, tvNoUse);
        initCoupon();
        // indexApi is assigned only here, so request must not run before the dialog's views are
        // created.
        indexApi = new IndexApi();
    }

    @Override
    public void onClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_no_use:
                // The dialog is dismissed first and the listener is notified afterwards, with no
                // argument and the list left as it was.
                dismiss();
                if (onAvailableCouponNoUseClickListener != null)
                    onAvailableCouponNoUseClickListener.onAvailableCouponNoUse();
                break;
        }
    }

    public void setDisplayView(TextView displayView) {
        this.displayView = displayView;
    }

    /**
     * The argument order differs from this method's own: the call passes order_price, order_num,
     * bid, then the constant 1. Results come back to this dialog through BaseRequestResult.
     */
    public void request(String bid, String order_price, String order_num) {
        indexApi.orderUseCoupon(getContext(), order_price, order_num, bid, 1, new BaseRequestResult(getContext(), this));
    }

    @Override
    public void onRequestSucceed(@NonNull Request request, @NonNull String url, @NonNull ResponseBody body) {
        // Only responses whose URL contains orderUseCoupon are handled; any other URL reaching
        // this listener is ignored.
        if (url.contains("orderUseCoupon")) {
            List<Coupon> list = JSON.toCollection(body.getData(), Coupon.class);
            adapter.setItems(list);
            if (displayView != null) {
                // The count is read back from the adapter after the new list is set. With no
                // coupons the display gets a fixed gray text; otherwise its current text decides
                // what happens.
                if (adapter.getItemCount() == 0) {
                    displayView.setText("暂无可用");
                    displayView.setTextColor(getContext().getResources().getColor(R.color.gray_99));
                } else {
                    // Text that already holds a ￥ amount, for example ￥10 from a chosen coupon, is
                    // kept. Any other text, including the gray text from an earlier empty result,
                    // is cleared and replaced by a red prompt hint.
                    String couponValue = displayView.getText().toString();
                    if (!couponValue.contains("￥")) {
                        displayView.setText("");
                        displayView.setHint("请选择");
                        displayView.setTextColor(getContext().getResources().getColor(R.color.red_34));
                    }
                }
            }
        }
    }

    /**
     * Failures are ignored, so the list and the display view keep what they held before.
     */
    @Override
    public void onRequestFailed(@NonNull Request request, @Nullable Exception e) {
    }

    private void initCoupon() {
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CouponAdapter(getContext());
        adapter.setItemType(CouponAdapter.ITEM_SUBMIT_ORDER_SELECT);
        // The lambda's adapter parameter shadows the field; after dismissal the tapped item is
        // read from it and passed to the listener if one is set.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            dismiss();
            if (onAvailableCouponItemClickListener != null)
                onAvailableCouponItemClickListener.onAvailableCouponItemClick(adapter.getItem(position));
        });
        rvContent.setAdapter(adapter);
    }

    public void setOnAvailableCouponItemClickListener(OnAvailableCouponItemClickListener onAvailableCouponItemClickListener) {
        this.onAvailableCouponItemClickListener = onAvailableCouponItemClickListener;
    }

    public void setOnAvailableCouponNoUseClickListener(OnAvailableCouponNoUseClickListener onAvailableCouponNoUseClickListener) {
        this.onAvailableCouponNoUseClickListener = onAvailableCouponNoUseClickListener;
    }

    public interface OnAvailableCouponItemClickListener {
        void onAvailableCouponItemClick(Coupon coupon);
    }

    public interface OnAvailableCouponNoUseClickListener {
        void onAvailableCouponNoUse();
    }

}
