/*
 * Adds a video in two steps. Picking a file uploads it at once through CommonApi.uploadVideo, and
 * the returned server path is stored in video_url. Submitting sends the name and that path to
 * MerchantApi.videoAdd, then shows the message and closes. submitVideo refuses to send until the
 * name is filled and an upload has succeeded.
 */
package com.tallarix.eepcshopmang.merchant;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.ok.api.Request;
import androidx.ui.core.text.Text;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.CommonApi;
import com.tallarix.eepcshopmang.api.MerchantApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.utils.ImageLoader;

import java.io.File;

/**
 * Desc     抖音视频新增
 */
public class DouYinVideoNewAty extends BaseActivity {

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_dou_yin_video_new;
    }

    private EditText etName;
    private ImageView ivVideo;
    private ShapeButton sbtNew;
    private CommonApi commonApi;
    private MerchantApi merchantApi;
    /**
     * This stays empty until an upload succeeds, and it is overwritten when a later upload
     * succeeds.
     */
    private String video_url;

    @Override
    public void onInitViews() {
        etName = findViewById(R.id.et_name);
        ivVideo = findViewById(R.id.iv_video);
        sbtNew = findViewById(R.id.sbt_new);
        commonApi = new CommonApi();
        merchantApi = new MerchantApi();
        addClick(ivVideo, sbtNew);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("添加视频");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_video) {
            selectVideo();
        } else if (id == R.id.sbt_new) {
            submitVideo();
        }
    }

    private void submitVideo() {
        String name = Text.from(etName);
        if (TextUtils.isEmpty(name)) {
            showToast(etName.getHint().toString());
            return;
        }
        // This blocks submission while no upload has succeeded yet, because video_url is set only
        // in the upload success branch.
        if (TextUtils.isEmpty(video_url)) {
            showToast("请选择视频");
            return;
        }
        merchantApi.videoAdd(getContext(), name, video_url, this);
    }

    @Override
    public void onMediaProviderResult(int requestCode, File file) {
        super.onMediaProviderResult(requestCode, file);
        // Integer division truncates to whole mebibytes. For example, 21,000,000 bytes becomes
        // 20507 and then 20, so it is accepted, while 22,020,096 bytes becomes 21 and is rejected.
        long size = file.length() / 1024 / 1024;
        if (size > 20) {
            showToast("仅支持20M以内视频");
            return;
        }
        ImageLoader.show(getContext(), file.getAbsolutePath(), ivVideo, 0);
        // This loading indicator is dismissed in the upload success branch.
        showLoading("上传视频中...");
        commonApi.uploadVideo(getContext(), file, "11", this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        if (url.contains("uploadVideo")) {
            // Stores the server's file path, not the local file, since that path is what videoAdd
            // sends.
            video_url = body.getFilepath();
            dismissLoading();
        }
        if (url.contains("videoAdd")) {
            showToast(body.getMsg());
            finish();
        }
    }

}
