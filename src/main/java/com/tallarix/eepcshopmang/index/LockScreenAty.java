/*
 * Activity meant to appear over the lock screen: it wakes the screen, keeps it on, dismisses the
 * keyguard and dims the system bars.
 */
package com.tallarix.eepcshopmang.index;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.app.BaseActivity;

public class LockScreenAty extends BaseActivity {

    @Override
    public int getContentViewLayoutResId() {
        // The window is configured inside this callback, which supplies the layout id.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // API levels above 27 use setShowWhenLocked; older ones use the equivalent window flag.
        if (Build.VERSION.SDK_INT > 27) {
            setShowWhenLocked(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        getWindow().setAttributes(lp);
        return R.layout.aty_lock_screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
