/*
 * Base for the sections of the activity editor. It holds the host ActivityNewAty, the operate type
 * and the commodity being edited, and it runs the shared image flow. imagePick records the image
 * type and asks the host to pick. The host returns a local path through onImagePickResult, which
 * uploads the file through CommonApi. The upload response comes back to onRequestSucceed, which
 * turns the server path into an Image for the onImageUploadSucceed hook. setActivity has to be
 * called first, because the loading calls use the host directly.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import androidx.ok.api.Request;

import com.tallarix.eepcshopmang.api.ActivityApi;
import com.tallarix.eepcshopmang.api.CommonApi;
import com.tallarix.eepcshopmang.app.BaseRequestResult;
import com.tallarix.eepcshopmang.listener.OnBaseRequestListener;
import com.tallarix.eepcshopmang.merchant.ActivityNewAty;
import com.tallarix.eepcshopmang.model.Commodity;
import com.tallarix.eepcshopmang.model.Image;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.ActivityType;
import com.tallarix.eepcshopmang.type.ImageType;
import com.tallarix.eepcshopmang.type.OperateType;

import java.io.File;

/**
 * @Description: 活动组件基类
 */

public class ActivityView extends GroupView implements OnBaseRequestListener {

    private ActivityType activityType;
    protected OperateType operateType;
    protected Commodity detail;

    private CommonApi commonApi;
    protected ActivityApi activityApi;
    protected ImageType imageType;
    protected ActivityNewAty activity;

    public ActivityView(Context context) {
        super(context);
    }

    public ActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActivityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        // Subclasses return their own layout. This one defers to GroupView.
        return super.getLayoutResId();
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        super.initAttributeSet(context, attrs);
        // The API objects are created during attribute initialization, so they exist once
        // construction finishes.
        commonApi = new CommonApi();
        activityApi = new ActivityApi();
    }

    public void setActivity(ActivityNewAty activity) {
        this.activity = activity;
    }

    public ActivityNewAty getActivity() {
        return activity;
    }

    public void setActivityType(ActivityType activityType) {
        this.activityType = activityType;
    }

    public ActivityType getActivityType() {
        return activityType;
    }

    public void setOperateType(OperateType operateType) {
        this.operateType = operateType;
    }

    /**
     * 选择图片
     *
     * @param imageType
     */
    protected void imagePick(ImageType imageType) {
        // The type is recorded even when no host is attached.
        this.imageType = imageType;
        // With no host set, the pick request is dropped and nothing is reported.
        if (getActivity() != null) {
            getActivity().imagePick(imageType);
        }
    }

    /**
     * The host calls this with the local file path of the chosen image.
     */
    public void onImagePickResult(String imagePath) {
        uploadImage(imagePath);
    }

    /**
     * Hook that does nothing here. Subclasses override it to use the uploaded image.
     */
    protected void onImageUploadSucceed(Image image) {
    }

    protected void showLoading(String message) {
        // Calls the host without a null check, so setActivity must come before any upload.
        getActivity().showLoading(message);
    }

    protected void dismissLoading() {
        getActivity().dismissLoading();
    }

    private void uploadImage(String filePath) {
        // The loading dialog opens before the request. It is closed only in onRequestSucceed, for
        // the uploadImage request.
        showLoading("图片上传");

        File file = new File(filePath);
        // The response returns through BaseRequestResult to this view's onRequestSucceed and
        // onRequestFailed.
        commonApi.uploadImage(
                getContext(),
                file,
                "0",
                new BaseRequestResult(
                        getContext(),
                        this
                )
        );
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        // URLs are matched by substring. Any other successful response is ignored here.
        if (url.contains("uploadImage")) {
            dismissLoading();
            String filepath = body.getFilepath();
            // isAdd is false, which marks this as a real image and not the add placeholder.
            onImageUploadSucceed(new Image(filepath, false));
        }
    }

    @Override
    public void onRequestFailed(Request request, Exception exception) {

    }

    public void setDetail(Commodity detail) {
        // Subclasses call this first and then read their own fields from the same Commodity.
        this.detail = detail;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
