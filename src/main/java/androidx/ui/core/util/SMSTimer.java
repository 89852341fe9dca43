package androidx.ui.core.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The 60-second countdown after an SMS code is sent. While it runs the button is disabled and
 * shows the seconds left; at the end it is enabled again with its original text.
 */
public class SMSTimer {

    private static final int SECONDS = 60;

    private final TextView button;
    private CharSequence text;
    private CountDownTimer timer;

    public SMSTimer(TextView button) {
        this.button = button;
    }

    /**
     * Starts the countdown; one already running starts over.
     */
    public void start() {
        if (timer != null) {
            timer.cancel();
        } else {
            text = button.getText();
        }
        button.setEnabled(false);
        show(SECONDS);
        timer = new CountDownTimer(SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show((millisUntilFinished + 999) / 1000);
            }

            @Override
            public void onFinish() {
                timer = null;
                button.setEnabled(true);
                button.setText(text);
            }
        }.start();
    }

    /**
     * Stops the countdown, as when its screen closes.
     */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void show(long seconds) {
        button.setText(seconds + "s后重新获取");
    }
}
