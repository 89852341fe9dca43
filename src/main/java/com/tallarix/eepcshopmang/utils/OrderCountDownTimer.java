/*
 * Counts down and shows the remaining time in a TextView as hours:minutes:seconds, clearing the
 * text when the countdown ends.
 */
package com.tallarix.eepcshopmang.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.text.DecimalFormat;

public class OrderCountDownTimer extends CountDownTimer {

    private TextView mTextView;
    private DecimalFormat mDecimalFormat;

    /**
     * @param millisInFuture    表示以毫秒为单位 倒计时的总数
     *                          <p>
     *                          例如 millisInFuture=1000 表示1秒
     * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
     *                          <p>
     *                          例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
     */
    public OrderCountDownTimer(TextView tv, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = tv;
        this.mDecimalFormat = new DecimalFormat("00");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // 转换时分秒
        long msPerSecond = 1000;
        long msPerMinute = msPerSecond * 60;
        long msPerHour = msPerMinute * 60;

        // Example: 3,725,000 ms left gives 1 hour, 2 minutes and 5 seconds, shown as 01:02:05. The
        // 00 pattern pads to two digits but still prints hours of three digits in full.
        long hour = millisUntilFinished / msPerHour;
        long minute = (millisUntilFinished - hour * msPerHour) / msPerMinute;
        long second = (millisUntilFinished - hour * msPerHour - minute * msPerMinute) / msPerSecond;

        String strHour = mDecimalFormat.format(hour);
        String strMinute = mDecimalFormat.format(minute);
        String strSecond = mDecimalFormat.format(second);

        mTextView.setText(strHour + ":" + strMinute + ":" + strSecond);
    }

    @Override
    public void onFinish() {
        // When the time runs out, the view is left empty rather than showing zeros.
        mTextView.setText("");
    }

}
