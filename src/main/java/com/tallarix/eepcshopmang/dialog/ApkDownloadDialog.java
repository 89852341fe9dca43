/*
 * Non-cancellable progress dialog that downloads an APK and then starts its installation. setUrl
 * starts the download at once, and Downloader reports back through this dialog's
 * OnDownloadListener methods. These update the percentage and, on completion, close the dialog and
 * pass the file to AppPackage.installApk with the Activity given by setActivity.
 */
package com.tallarix.eepcshopmang.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.ok.api.Downloader;
import androidx.ok.api.OnDownloadListener;
import androidx.ui.core.app.AppDialog;
import androidx.ui.core.app.AppPackage;
import androidx.ui.core.app.AppToast;

import com.tallarix.eepcshopmang.R;

import java.io.File;

public class ApkDownloadDialog extends AppDialog implements OnDownloadListener {
    private ProgressBar progressBar;
    private TextView tvProgress;
    private String url;
    private File file;
    private Activity activity;

    /**
     * Must be set before the download completes, because install passes this Activity to
     * AppPackage.installApk.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public ApkDownloadDialog(@NonNull Context context) {
        super(context);
        // Neither back nor an outside tap closes it, so it stays up until the download completes
        // or fails.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_apk_download;
    }

    @Override
    public int getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getLayoutWidth() {
        return getWidthByDisplayMetrics(0.75f);
    }

    @StyleRes
    @Override
    public int getWindowAnimationResId() {
        return WINDOW_ANIM_SCALE;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void onViewCreated(View view) {
        tvProgress = findViewById(R.id.tv_progress);
        progressBar = findViewById(R.id.progress_bar);
    }

    public void setUrl(String url) {
        this.url = url;
        // Calling setUrl is what starts the download; there is no separate start method.
        download(url);
    }

    @Override
    public void show() {
        super.show();
    }

    private void download(String url) {
        Downloader.Builder builder = new Downloader.Builder(getContext());
        builder.url(url);
        builder.cover(true);
        builder.breakpoint(false);
        // Progress, completion and failure callbacks all come back to this dialog.
        builder.listener(this);
        builder.build();
    }

    @Override
    public void onDownloading(long totalLength, long currentLength) {
        // Computed in float and then truncated: for example, 1500 of 4000 bytes gives 37.5, shown
        // as 37%.
        int percent = (int) (currentLength * 100f / totalLength);
        tvProgress.setText(percent + "%");
        progressBar.setProgress(percent);
    }

    @Override
    public void onDownloadCompleted(File file) {
        dismiss();
        this.file = file;
        install(file);
    }

    private void install(File file) {
        // An empty file is not passed to the installer, and a toast is shown instead.
        if (file.length() == 0) {
            AppToast.show(getContext(), "APK数据包不完整，不能正常安装");
            return;
        }
        // The authority is the app's package name plus ".fileProvider", for example
        // com.tallarix.eepcshopmang.fileProvider.
        String authority = getContext().getApplicationContext().getPackageName() + ".fileProvider";
        AppPackage.installApk(activity, authority, file);
    }

    @Override
    public void onDownloadFailed(Exception e) {
        AppToast.show(getContext(), "下载失败！");
        dismiss();
    }
}
