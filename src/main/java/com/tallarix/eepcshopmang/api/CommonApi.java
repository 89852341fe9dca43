/*
 * Sends requests to the shared server endpoints: four file uploads, banner and recommended-goods
 * lookups, a business-info query and a sign lookup keyed by a code. Each method fills a
 * RequestParams and passes the path, params and listener to api(). Uploads use post and the other
 * calls use get. Every method returns void, so a result or failure reaches the caller only through
 * the OnRequestListener.
 */
package com.tallarix.eepcshopmang.api;

import android.content.Context;

import androidx.ok.api.OnRequestListener;
import androidx.ok.api.RequestParams;

import com.tallarix.eepcshopmang.app.BaseApi;

import java.io.File;

/**
 * Declares no fields of its own, so each call builds and sends its own fresh params.
 */
public class CommonApi extends BaseApi {

    /**
     * 上传图片
     *
     * @param context         上下文
     * @param image           图片
     * @param path            上传路径
     * @param onRequestListener requestListener
     */
    public void uploadImage(Context context, File image, String path, OnRequestListener onRequestListener) {
        // Params start from getRequestParams(context), so whatever that base setup provides is
        // sent along with the image part.
        RequestParams params = getRequestParams(context);
        // The image goes under the field name img. The sibling upload methods differ mainly in
        // this field name and the endpoint path.
        params.add("img", image);
        params.add("path", path);
        // Content-Type is set to multipart/form-data because a File part is in the params. All
        // four upload methods set this same header.
        params.addHeader(
                "Content-Type",
                "multipart/form-data; charset=utf-8");
        // The upload is posted to the share uploadImage path, and the listener receives the
        // server's reply.
        api().post(context, "/index.php/share/uploadImage", params,
                onRequestListener);
    }

    /**
     * 上传视频
     * @param context         上下文
     * @param video             视频
     * @param path            上传路径
     * @param onRequestListener requestListener
     */
    public void uploadVideo(Context context, File video, String path, OnRequestListener onRequestListener) {
        RequestParams params = getRequestParams(context);
        // Same flow as uploadImage, but the file is sent under the field video and posted to
        // uploadVideo.
        params.add("video", video);
        params.add("path", path);
        params.addHeader(
                "Content-Type",
                "multipart/form-data; charset=utf-8");
        api().post(context, "/index.php/share/uploadVideo", params,
                onRequestListener);
    }

    /**
     * 上传音频
     * @param context         上下文
     * @param audio             音频
     * @param path            上传路径
     * @param onRequestListener requestListener
     */
    public void uploadAudio(Context context, File audio, String path, OnRequestListener onRequestListener) {
        RequestParams params = getRequestParams(context);
        // Same flow as uploadImage, with the file under the field audio and posted to uploadAudio.
        params.add("audio", audio);
        params.add("path", path);
        params.addHeader(
                "Content-Type",
                "multipart/form-data; charset=utf-8");
        api().post(context, "/index.php/share/uploadAudio", params,
                onRequestListener);
    }

    /**
     * 上传文件
     * @param context         上下文
     * @param file             文件
     * @param path            上传路径
     * @param onRequestListener requestListener
     */
    public void uploadFile(Context context, File file, String path, OnRequestListener onRequestListener) {
        RequestParams params = getRequestParams(context);
        // Same flow as uploadImage, with the file under the field file and posted to uploadFile.
        params.add("file", file);
        params.add("path", path);
        params.addHeader(
                "Content-Type",
                "multipart/form-data; charset=utf-8");
        api().post(context, "/index.php/share/uploadFile", params,
                onRequestListener);
    }

    /**
     * 获取广告列表
     * @param context         上下文
     * @param terminalId        客户端/终端ID
     * @param page_tag          页面标签
     * @param onRequestListener requestListener
     */
    public void getBanner(Context context, String terminalId, String page_tag, OnRequestListener onRequestListener) {
        RequestParams params = getRequestParams(context);
        // Both values are passed through unchanged as get query fields, with no check here for
        // empty input.
        params.add("terminal_id", terminalId);
        params.add("page_tag", page_tag);
        api().get(context, "/index.php/share/getBanner", params,
                onRequestListener);
    }

    /**
     * 商家推荐商品列表
     * @param context         上下文
     * @param buid              商家id
     * @param page_tag          页面标签
     * @param onRequestListener requestListener
     */
    public void businessRecommendGoodsList(Context context, String buid, String page_tag, OnRequestListener onRequestListener) {
        RequestParams params = getRequestParams(context);
        // The merchant id goes out under the name buid, not bid as in getBusinessInfo below.
        params.add("buid", buid);
        params.add("page_tag", page_tag);
        api().get(context, "/index.php/share/businessRecommendGoodsList", params,
                onRequestListener);
    }


    public void getBusinessInfo(Context context, String bid, OnRequestListener onRequestListener) {
        // Unlike every other method here, this starts from a bare RequestParams instead of
        // getRequestParams(context), so nothing from that base setup is included and bid is the
        // only parameter added.
        RequestParams params = new RequestParams();
        params.add("bid", bid);
        api().get(context, "/index.php/share/getBusinessInfo", params, onRequestListener);
    }

    public void getAlipaySign(Context context, String code, OnRequestListener onRequestListener) {
        RequestParams params = getRequestParams(context);
        // The code is sent as a get query field, and the sign comes back only through the
        // listener.
        params.add("code", code);
        api().get(context, "/index.php/share/getAlipaySign", params, onRequestListener);
    }
}
