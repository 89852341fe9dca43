/*
 * Centred dialog that lists the coupons usable for an order and is shown only when there is at
 * least one. request asks IndexApi for them, and onRequestSucceed fills the adapter and calls
 * show(), which is skipped for an empty list. It then passes the adapter to
 * OnAvailableCouponChangeListener either way. Tapping a coupon closes the dialog and hands it to
 * the item click listener, while the card text opens RedPacketCardAty.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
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
import com.tallarix.eepcshopmang.mine.RedPacketCardAty;
import com.tallarix.eepcshopmang.model.Coupon;
import com.tallarix.eepcshopmang.model.ResponseBody;

import java.util.List;

public class AvailableCouponDialog extends AppDialog implements OnBaseRequestListener {
    private ImageView ivClose;
    private RecyclerView rvCoupons;
    private TextView tvCard;
    private CouponAdapter adapter;
    /**
     * Typed with the item-click interface nested in AvailableCouponSelectDialog, so callers
     * register that interface here.
     */
    private AvailableCouponSelectDialog.OnAvailableCouponItemClickListener onAvailableCouponItemClickListener;
    private OnAvailableCouponChangeListener onAvailableCouponChangeListener;
    private IndexApi indexApi;

    public AvailableCouponDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_available_cash_coupon;
    }

    @Override
    public int getLayoutWidth() {
        return getWidthByDisplayMetrics(0.85f);
    }

    @Override
    public int getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @StyleRes
    @Override
    public int getWindowAnimationResId() {
        return WINDOW_ANIM_SCALE;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void onViewCreated(View view) {
        rvCoupons = findViewById(R.id.rv_coupons);
        tvCard = findViewById(R.id.tv_card);
        ivClose = findViewById(R.id.iv_close);
        addClick(ivClose, tvCard);
        initCoupon();
        // indexApi and the adapter are created here, so request and hasCoupons must not be called
        // before the view exists.
        indexApi = new IndexApi();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_card) {
            // Opens the card screen without closing this dialog.
            getContext().startActivity(new Intent(getContext(), RedPacketCardAty.class));
        }
    }

    @Override
    public void show() {
        // Every show call, including the one after a load, is ignored while the adapter is empty,
        // so an empty result never displays the dialog.
        if (!hasCoupons()) {
            return;
        }
        super.show();
    }

    public boolean hasCoupons() {
        return adapter.getItemCount() != 0;
    }

    private void initCoupon() {
        rvCoupons.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CouponAdapter(getContext());
        adapter.setItemType(CouponAdapter.ITEM_SUBMIT_ORDER_DIALOG);
        adapter.setOnItemClickListener((recyclerAdapter, view, position) -> {
            dismiss();
            if (onAvailableCouponItemClickListener != null) {
                // Dismisses first and then passes the tapped Coupon; without a listener, the tap
                // only closes the dialog.
                onAvailableCouponItemClickListener.onAvailableCouponItemClick(recyclerAdapter.getItem(position));
            }
        });
        rvCoupons.setAdapter(adapter);
    }

    public void setOnAvailableCouponItemClickListener(AvailableCouponSelectDialog.OnAvailableCouponItemClickListener onAvailableCouponItemClickListener) {
        this.onAvailableCouponItemClickListener = onAvailableCouponItemClickListener;
    }

    public interface OnAvailableCouponChangeListener {
        void onAvailableCouponChanged(CouponAdapter adapter);
    }

    public interface OnAvailableCouponItemClickListener {
        void onAvailableCouponItemClick(Coupon coupon);
    }

    public void setOnAvailableCouponChangeListener(OnAvailableCouponChangeListener onAvailableCouponChangeListener) {
        this.onAvailableCouponChangeListener = onAvailableCouponChangeListener;
    }

    public void request(String bid, String order_price, String order_num) {
        // The arguments go out in a different order from this method's parameters: price, number,
        // bid, then a fixed 1.
        indexApi.orderUseCoupon(getContext(), order_price, order_num, bid, 1, new BaseRequestResult(getContext(), this));
    }

    @Override
    public void onRequestSucceed(Request request, String uri, ResponseBody responseBody) {
        // Only replies whose uri contains orderUseCoupon are handled, and others are ignored.
        if (uri.contains("orderUseCoupon")) {
            // The data is read as a JSON array of Coupon, which replaces the adapter's items
            // before show decides visibility.
            List<Coupon> couponList = JSON.toCollection(responseBody.getData(), Coupon.class);
            adapter.setItems(couponList);
            show();
            // The listener is notified even when the list is empty, so it can check
            // adapter.getItemCount itself.
            if (onAvailableCouponChangeListener != null) {
                onAvailableCouponChangeListener.onAvailableCouponChanged(adapter);
            }
        }
    }

    @Override
    public void onRequestFailed(Request request, Exception e) {

    }
}
