package com.tallarix.eepcshopmang.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.eventbus.ShequEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 社区:社区网页,收到 ShequEvent 时重新加载
 */
@ContentView(R.layout.main_fragment_shequ)
public class SehquFragment extends Fragment {

    private static final String URL = "http://community.example/main/zoneList/1";

    @ViewInject(R.id.shequ_webview)
    private WebView shequ_webview;
    private View mRootView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = x.view().inject(this, inflater, container);
            shequ_webview.getSettings().setJavaScriptEnabled(true);
            shequ_webview.setWebViewClient(new WebViewClient());
            shequ_webview.loadUrl(URL);
        }
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mRootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMain(ShequEvent event) {
        shequ_webview.loadUrl(URL);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
