/*
 * Entry screen that chooses between the first-run guide and the main screen using
 * Cache.isFirstUse. On first use it opens GuideAty immediately; otherwise it posts a message that,
 * after one second, makes TimeHandler open MainAty and finish this screen. onDestroy drops any
 * pending message, so a closed launcher does not still open MainAty.
 */
package com.tallarix.eepcshopmang.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.utils.Cache;

import java.lang.ref.WeakReference;

public class LauncherAty extends BaseActivity {

    private LinearLayout groupContainer;

    private TimeHandler handler;

    @Override
    public void onInitViews() {
        groupContainer = findViewById(R.id.group_container);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppActionBar().setImmersed(false);

        if (Cache.isFirstUse(getContext())) {
            startActivity(GuideAty.class);
            finish();
        } else {
            handler = new TimeHandler(this);
            // The what value 0 is not inspected by handleMessage; any message delivered to this
            // handler triggers the jump.
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // A null token removes every pending callback and message of this handler.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_launcher;
    }

    /**
     * 延时跳转主页，弱引用持有页面避免泄漏
     */
    static class TimeHandler extends Handler {

        private WeakReference<BaseActivity> reference;

        public TimeHandler(BaseActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseActivity activity = reference.get();
            // If the activity has already been collected, the message is ignored and nothing is
            // opened.
            if (activity != null) {
                activity.startActivity(MainAty.class);
                activity.finish();
            }
        }
    }
}
