package androidx.io.core.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.io.core.core.TBS;
import androidx.ui.core.R;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * In-app viewer of one URL or of a list of URLs, one page each, swiped sideways. Pictures show
 * through the TBS image loader when one is set; any other URL (a web page, a video) shows in a
 * WebView.
 */
public class TBSActivity extends AppCompatActivity {

    private static final String URLS = "urls";
    private static final String POSITION = "position";
    private static final String FULL_SCREEN = "fullScreen";

    private List<String> urls;
    private TextView tvIndex;

    /**
     * Opens one URL; fullScreen hides the status bar.
     */
    public static void start(Activity activity, String url, boolean fullScreen) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        start(activity, urls, 0, fullScreen);
    }

    /**
     * Opens the list at the given position.
     */
    public static void start(Activity activity, List<String> urls, int position) {
        start(activity, new ArrayList<>(urls), position, false);
    }

    private static void start(Activity activity, ArrayList<String> urls, int position, boolean fullScreen) {
        Intent intent = new Intent(activity, TBSActivity.class);
        intent.putStringArrayListExtra(URLS, urls);
        intent.putExtra(POSITION, position);
        intent.putExtra(FULL_SCREEN, fullScreen);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(FULL_SCREEN, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.io_core_tbs);
        urls = getIntent().getStringArrayListExtra(URLS);
        if (urls == null) {
            urls = new ArrayList<>();
        }
        tvIndex = findViewById(R.id.io_core_tbs_index);
        ViewPager pager = findViewById(R.id.io_core_tbs_pager);
        pager.setAdapter(new UrlAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int position = getIntent().getIntExtra(POSITION, 0);
        pager.setCurrentItem(position, false);
        showIndex(position);
    }

    private void showIndex(int position) {
        tvIndex.setVisibility(urls.size() > 1 ? View.VISIBLE : View.GONE);
        tvIndex.setText(String.format(Locale.US, "%d/%d", position + 1, urls.size()));
    }

    private static boolean isImage(String url) {
        String path = url.toLowerCase(Locale.US);
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png")
                || path.endsWith(".gif") || path.endsWith(".webp") || path.endsWith(".bmp");
    }

    private class UrlAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            String url = urls.get(position);
            View view;
            TBS tbs = TBS.get();
            if (url != null && isImage(url) && tbs != null && tbs.imageLoader() != null) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                tbs.imageLoader().onImageLoad(imageView, url);
                view = imageView;
            } else {
                WebView webView = new WebView(container.getContext());
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                // Links open in the same page rather than in a browser.
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(url == null ? "about:blank" : url);
                view = webView;
            }
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
            if (object instanceof WebView) {
                ((WebView) object).destroy();
            }
        }
    }
}
