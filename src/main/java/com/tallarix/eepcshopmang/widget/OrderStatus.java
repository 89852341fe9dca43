/*
 * Shows an order's status title and, for statuses 0, 1, 2 and 4, a prompt line, counting down the
 * time left for the merchant to accept while the order is pending. notifyOrderChanged cancels any
 * running countdown, hides the view, then shows it again only for those statuses; statuses 0 and 1
 * with a non-zero timeout start a Timer that writes the remaining time each second. The Timer uses
 * the enclosing view's text views and listener, and onDetachedFromWindow cancels it so no ticks
 * arrive after detachment.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.Order;

import java.text.DecimalFormat;

/**
 * 订单状态信息
 */
public class OrderStatus extends OrderView {

    private LinearLayout groupStatus;
    private TextView tvTopStatus;
    private TextView tvStatusDesc;
    private TextView tvStatusTime;

    private OnTimerTickFinishListener onTimerTickFinishListener;

    public interface OnTimerTickFinishListener {
        void onTimerTickFinish();
    }

    public OrderStatus(@NonNull Context context) {
        super(context);
    }

    public OrderStatus(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderStatus(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        // Does not call super; OrderView's hook is empty, so nothing is skipped.
        LayoutInflater.from(context).inflate(R.layout.include_order_status, this, true);
        groupStatus = findViewById(R.id.group_status);
        tvTopStatus = findViewById(R.id.tv_top_status);
        tvStatusDesc = findViewById(R.id.tv_status_desc);
        tvStatusTime = findViewById(R.id.tv_status_time);
    }

    @Override
    public void notifyOrderChanged(Order order) {
        super.notifyOrderChanged(order);
        int status = order.getStatus();
        // Cancelling first means at most one countdown writes to tvStatusTime.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        tvTopStatus.setText(order.getStatusName());
        // Hidden by default; any status other than 0, 1, 2 or 4 leaves it hidden.
        setVisibility(GONE);

        if (status == 0 || status == 1) {

            setVisibility(VISIBLE);
            int timeout = order.getTimeout();

            // A zero timeout shows a prompt to continue paying, with no countdown.
            if (timeout == 0) {

                tvStatusDesc.setText("请继续支付订单，等待商家接单");
                tvStatusTime.setText("");

            } else {

                tvStatusDesc.setText("等待商家接单，剩余时间");

                //等待商家接单
                if (timer != null) {

                    timer.cancel();
                }

                // timeout is in seconds: 90 runs a 90000 ms countdown ticking every 1000 ms.
                timer = new Timer(timeout * 1000, 1000);
                timer.start();
            }

        }

        if (status == 2) {

            setVisibility(VISIBLE);
            tvStatusDesc.setText("等待商家接单");
            tvStatusTime.setText("");
        }

        if (status == 4) {

            setVisibility(VISIBLE);
            tvStatusDesc.setText("等待商家接单");
            tvStatusTime.setText("");
        }
    }

    /**
     * The countdown currently running, or null; only notifyOrderChanged creates one.
     */
    private Timer timer;

    private class Timer extends CountDownTimer {

        private DecimalFormat decimalFormat = new DecimalFormat("00");

        /**
         * millisInFuture    总时长（毫秒）
         * countDownInterval 时间间隔（毫秒）
         */
        public Timer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * 间隔时间回调
         *
         * @param millisUntilFinished 剩余的时间(毫秒)
         */
        @Override
        public void onTick(long millisUntilFinished) {

            // Example: 3725000 ms gives 3725 s, 62 min and 1 h, then 2 min and 5 s, shown as
            // "01:02:05"; 125000 ms has no hours and shows "02:05".
            long second = millisUntilFinished / 1000;
            long minute = second / 60;
            long hour = minute / 60;
            minute = minute % 60;
            second = second % 60;
            String timeText;
            if (hour == 0) {
                timeText = decimalFormat.format(minute) + ":" + decimalFormat.format(second);
            } else {
                timeText = decimalFormat.format(hour) + ":" + decimalFormat.format(minute) + ":" + decimalFormat.format(second);
            }

            tvStatusTime.setText(timeText);
        }

        /**
         * 计时结束
         */
        @Override
        public void onFinish() {

            // Clears the countdown text before notifying, so the listener sees an empty time
            // field.
            tvStatusTime.setText("");

            if (onTimerTickFinishListener != null) {
                onTimerTickFinishListener.onTimerTickFinish();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks once detached; a reattached view shows no countdown until notifyOrderChanged
        // runs again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setOnTimerTickFinishListener(OnTimerTickFinishListener onTimerTickFinishListener) {
        this.onTimerTickFinishListener = onTimerTickFinishListener;
    }
}
