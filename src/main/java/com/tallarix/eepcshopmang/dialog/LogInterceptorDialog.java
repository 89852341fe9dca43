package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.ok.api.InterceptorCache;
import androidx.ok.api.LogInterceptor;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.app.AppDialog;
import androidx.ui.core.app.AppToast;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.Size;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.LogInterceptorAdapter;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.utils.Clipboard;

import java.util.Collections;
import java.util.List;

/**
 * Full-screen list of network logs recorded by LogInterceptor. Tapping a row copies its text.
 */
public class LogInterceptorDialog extends AppDialog {

    private ImageView ivClose;
    private RecyclerView rvContent;
    private LogInterceptorAdapter adapter;

    /**
     * There is one shared instance, so repeated triggers replace the open dialog instead of
     * stacking dialogs.
     */
    private static LogInterceptorDialog interceptorDialog;
    private static long interceptorTime;
    private static int interceptorCount;

    public LogInterceptorDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_log_interceptor;
    }

    @Override
    public int getLayoutHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onViewCreated(View view) {
        ivClose = (ImageView) findViewById(R.id.iv_close);
        rvContent = (RecyclerView) findViewById(R.id.rv_content);
        addClick(new View[]{ivClose});
        initAdapter();
        update();
    }

    private void initAdapter() {
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LogInterceptorAdapter(getContext());
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The adapter's item view must be a TextView, or this cast throws.
            TextView textView = (TextView) view;
            Clipboard.copy(getContext(), Text.from(textView));
            AppToast.show(getContext(), "复制成功");
        });
        rvContent.setAdapter(adapter);
    }

    public void update() {
        List<InterceptorCache> caches = LogInterceptor.interceptorCaches();
        // The list from interceptorCaches() is reversed in place before display. The reversal is
        // skipped when Size.of reports no items.
        if (Size.of(caches) > 0) {
            Collections.reverse(caches);
        }
        adapter.setItems(caches);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    /**
     * Opens the log dialog in developer mode after 7 calls, each within 500 ms of the previous one.
     */
    public static void showLog(Context context) {
        if (!Cache.isDeveloperMode(context)) {
            return;
        }
        // The run start is reset only when no run is in progress.
        if (interceptorTime == 0 || interceptorCount == 0) {
            interceptorTime = System.currentTimeMillis();
        }
        // A call 500 ms or more after the previous one resets the count to 0 and is not counted
        // itself. The next call then starts a new run as its first tap.
        if (System.currentTimeMillis() - interceptorTime < 500) {
            interceptorCount++;
            interceptorTime = System.currentTimeMillis();
        } else {
            interceptorCount = 0;
        }
        if (interceptorCount >= 7) {
            if (interceptorDialog != null) {
                interceptorDialog.dismiss();
                interceptorDialog = null;
            }
            interceptorDialog = new LogInterceptorDialog(context);
            interceptorDialog.show();
            // The count is cleared so that a further 7 quick calls are needed to reopen the
            // dialog.
            interceptorCount = 0;
        }
    }
}
