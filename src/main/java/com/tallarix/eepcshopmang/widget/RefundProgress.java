/*
 * Shows the refund timeline and refund reason for an order. initAttributeSet inflates the layout,
 * finds its views and gives the RecyclerView a RefundAdapter holding two fixed rows.
 * notifyOrderChanged replaces those rows with entries built from the order's refund timestamps.
 * setType decides whether the reason group shows, and the whole view is visible only for order
 * statuses 5 to 8.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.text.Text;
import androidx.ui.core.text.Time;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RefundAdapter;
import com.tallarix.eepcshopmang.model.Order;
import com.tallarix.eepcshopmang.model.Refund;

import java.util.ArrayList;
import java.util.List;

public class RefundProgress extends OrderView {

    public static final int USER_ORDER = 1;
    public static final int MERCHANT_ORDER = 2;
    /**
     * Assigning this public field directly skips the reason-group visibility update that setType
     * performs.
     */
    public int type = USER_ORDER;
    private LinearLayout groupRefund;
    private LinearLayout groupReason;
    private TextView tvReason;
    private RecyclerView rvRefund;
    private RefundAdapter refundAdapter;

    public RefundProgress(Context context) {
        super(context);
    }

    public RefundProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefundProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.include_order_refund, this, true);
        groupRefund = findViewById(R.id.group_refund);
        groupReason = findViewById(R.id.group_reason);
        rvRefund = findViewById(R.id.rv_refund);
        tvReason = findViewById(R.id.tv_reason);
        initRefund();
    }

    /**
     * USER_ORDER shows the reason group and MERCHANT_ORDER hides it; any other value is stored but
     * leaves the visibility as it was.
     */
    public void setType(int type) {
        this.type = type;
        if (this.type == USER_ORDER) {
            groupReason.setVisibility(VISIBLE);
        }
        if (this.type == MERCHANT_ORDER) {
            groupReason.setVisibility(GONE);
        }
    }

    /**
     * 退款进度
     */
    private void initRefund() {
        rvRefund.setLayoutManager(new LinearLayoutManager(getContext()));
        refundAdapter = new RefundAdapter(getContext());
        rvRefund.setAdapter(refundAdapter);
        // Two identical fixed rows are shown until notifyOrderChanged replaces the items.
        List<Refund> refunds = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            refunds.add(new Refund("进度名称", "进度描述文字", "2022-03-17 12:00:00"));
        }
        refundAdapter.setItems(refunds);
    }

    @Override
    public void notifyOrderChanged(Order order) {
        super.notifyOrderChanged(order);
        int status = order.getStatus();
        String apply_refund_time = order.getApply_refund_time();
        String apply_refund_reason = order.getApply_refund_reason();
        String refuse_refund_time = order.getRefuse_refund_time();
        String refusee_refund_reason = order.getRefusee_refund_reason();
        String refund_time = order.getRefund_time();
        List<Refund> refunds = new ArrayList<>();
        // Rows are added in a fixed order (apply, refuse, refunded), each only when its time
        // passes Text.isAssign; e.g. an order with apply and refund times but no refuse time
        // yields two rows.
        if (Text.isAssign(apply_refund_time)) {
            refunds.add(new Refund("申请退款", "退货退款已申请成功，待客服审核中", Time.parseTime(apply_refund_time)));
        }
        // The refuse row also needs a non-empty refuse reason, which becomes its description.
        if (Text.isAssign(refuse_refund_time) && !TextUtils.isEmpty(refusee_refund_reason)) {
            refunds.add(new Refund("拒绝退款", refusee_refund_reason, Time.parseTime(refuse_refund_time)));
        }
        if (Text.isAssign(refund_time)) {
            refunds.add(new Refund("退款成功", "退款已成功，将在1-3个工作日内原路返还至你的账户", Time.parseTime(refund_time)));
        }
        refundAdapter.setItems(refunds);
        // Set whatever the type is; with MERCHANT_ORDER the text is filled in but its group stays
        // hidden.
        tvReason.setText(apply_refund_reason);
        // Statuses 5, 6, 7 and 8 show the view; any other status hides it, after the rows and
        // reason have already been updated.
        boolean refundOrder = status == 5 || status == 6 || status == 7 || status == 8;
        setVisibility(refundOrder ? VISIBLE : GONE);
    }
}
