/*
 * Settings screen that shows how large the app cache directory is, empties it on tap, and opens
 * the privacy and sound screens. onInitViews binds the views, registers them for clicks and fills
 * in the cache size once. onClick then branches on the tapped view's id.
 */
package com.tallarix.eepcshopmang.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.io.core.core.IOProvider;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.app.BaseActivity;

public class UniversalAty extends BaseActivity {

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_universal;
    }

    @Override
    public void onInitViews() {
        llCache = findViewById(R.id.ll_cache);
        tvPrivacy = findViewById(R.id.tv_privacy);
        tvVoice = findViewById(R.id.tv_voice);
        llNotice = findViewById(R.id.ll_notice);
        tvNoticeStatus = findViewById(R.id.tv_notice_status);
        tvCacheSize = findViewById(R.id.tv_cache_size);
        addClick(llCache,tvPrivacy,tvVoice,llNotice);
        // The size is read once, when the views are set up, from IOProvider.lengthName on the
        // context's cache directory, so it does not change until the screen is built again.
        tvCacheSize.setText(IOProvider.lengthName(IOProvider.getCacheDir(getContext())));
    }

    private LinearLayout llCache;
    private TextView tvPrivacy;
    private TextView tvVoice;
    private LinearLayout llNotice;
    private TextView tvNoticeStatus;
    private TextView tvCacheSize;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_cache:
                IOProvider.deleteDir(IOProvider.getCacheDir(getContext()));
                // After deleting, the label is set to a fixed text instead of measuring the
                // directory a second time.
                tvCacheSize.setText("0kb");
                showToast("清空成功");
                break;

            case R.id.tv_privacy:
                //隐私
                startActivity(PrivacyMgrAty.class);
                break;

            case R.id.tv_voice:
               //声音
                startActivity(VoiceAty.class);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("通用");
    }
}
