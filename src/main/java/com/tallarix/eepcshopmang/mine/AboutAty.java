/*
 * Shows an about screen with the app version, a version check, links to the privacy and user
 * agreements, and a hidden developer-mode switch. onInitViews finds the views and colours the
 * version label from the stored developer flag. onCreate then fills in the version text, which
 * needs the views to have been found inside super.onCreate. Taps go through onClick, and a tap on
 * the version text creates the AppVersion that later receives permission grants.
 */
package com.tallarix.eepcshopmang.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ui.core.app.AppPackage;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.main.WebAty;
import com.tallarix.eepcshopmang.type.WebType;
import com.tallarix.eepcshopmang.utils.AppVersion;
import com.tallarix.eepcshopmang.utils.Cache;

public class AboutAty extends BaseActivity {

    private TextView tvVersion;
    private TextView tvEvaluate;
    private TextView tvCopyright;
    private TextView tvRule;
    private LinearLayout llVersion;
    private TextView tvPrivacy;
    private TextView tvUser;

    private TextView tvVersionLabel;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_about;
    }

    @Override
    public void onInitViews() {
        tvEvaluate = findViewById(R.id.tv_evaluate);
        tvCopyright = findViewById(R.id.tv_copyright);
        tvRule = findViewById(R.id.tv_rule);
        llVersion = findViewById(R.id.ll_version);
        tvPrivacy = findViewById(R.id.tv_privacy);
        tvUser = findViewById(R.id.tv_user);
        tvVersion = findViewById(R.id.tv_version);
        tvVersionLabel = findViewById(R.id.tv_version_label);
        addClick(tvEvaluate, tvCopyright, tvRule, tvVersion, tvVersionLabel, tvPrivacy, tvUser);

        tvEvaluate.setVisibility(View.GONE);
        tvCopyright.setVisibility(View.GONE);
        tvRule.setVisibility(View.GONE);

        boolean developerMode = Cache.isDeveloperMode(getContext());
        // Theme colour marks developer mode as on and black_33 as off; the tap handler in onClick
        // uses the same pair, so the label matches the stored flag.
        tvVersionLabel.setTextColor(getResources().getColor(developerMode ? R.color.theme : R.color.black_33));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rule:
                startActivity(RuleAty.class);
                break;
            case R.id.tv_version:
                // A new AppVersion is built on each tap and kept in a field, because
                // onRequestPermissionsGranted must forward grants to the same instance.
                appVersion = new AppVersion(this, getPermission());
                appVersion.check(true);
                break;
            case R.id.tv_version_label:
                // Seven quick taps on the version label turn developer mode on; a slow tap turns it off
                if (System.currentTimeMillis() - versionTime < 1000) {
                    // versionTime starts at 0, so the first tap takes the slow branch and resets
                    // count. Taps 2 to 8, each under a second apart, raise count to 1 through 7,
                    // and the eighth tap enables the mode. Further quick taps keep setting it and
                    // repeat the toast.
                    count++;
                    if (count >= 7) {
                        Cache.setDeveloperMode(getContext(), true);
                        tvVersionLabel.setTextColor(getResources().getColor(R.color.theme));
                        showToast("已开启开发者模式");
                    }
                } else {
                    count = 0;
                    Cache.setDeveloperMode(getContext(), false);
                    tvVersionLabel.setTextColor(getResources().getColor(R.color.black_33));
                }
                // Stamped after either branch, so each gap is measured from the previous tap, not
                // from the start of the streak.
                versionTime = System.currentTimeMillis();

                break;
            case R.id.tv_privacy:
                WebAty.start(this, WebType.PRIVACY_AGREEMENT);
                break;
            case R.id.tv_user:
                WebAty.start(this, WebType.USER_AGREEMENT);
                break;
        }
    }

    private AppVersion appVersion;
    private long versionTime = 0;
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("关于筋斗云链商");
        tvVersion.setText("v" + AppPackage.getVersionName(this));
    }

    @Override
    public void onRequestPermissionsGranted(int requestCode, String[] permissions) {
        super.onRequestPermissionsGranted(requestCode, permissions);
        // Passes the grant on to the checker from the latest version tap; appVersion is assigned
        // only in the version-tap case of onClick.
        appVersion.onRequestPermissionsGranted(requestCode, permissions);
    }


}
