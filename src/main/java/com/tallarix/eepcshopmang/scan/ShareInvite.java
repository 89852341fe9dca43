package com.tallarix.eepcshopmang.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;

import androidx.ui.core.app.AppToast;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.constant.WxConstants;
import com.tallarix.eepcshopmang.utils.ViewBitmap;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Invite links, WeChat sharing (links and mini-program cards to a chat, posters to Moments) and
 * saving posters to the gallery. The storage permission is asked by the callers.
 */
public class ShareInvite {

    private static final String H5 = ScanCode.HOST;
    /**
     * 小程序原始ID, the same mini program WeChatApplet opens.
     */
    private static final String MINI_PROGRAM_ID = "MINI_PROGRAM_ID_PLACEHOLDER";

    /**
     * 邀请注册链接; type is InviteType.getType(), 1 friend, 2 merchant.
     */
    public static String buildInviteURL(String userId, String merchantId, int type) {
        return H5 + "/pages/register/index?uid=" + userId + "&bid=" + merchantId + "&type=" + type;
    }

    /**
     * 商家入驻邀请链接 of a regional agent (aid) or team (tid).
     */
    public static String buildPromoteInviteURL(String uid, String merchantId, String promoteId) {
        return H5 + "/pagesOther/pages/merchantSettlement/index?uid=" + uid + "&bid=" + merchantId
                + "&promote_id=" + promoteId;
    }

    /**
     * Shares the link to a WeChat chat.
     */
    public static void share(Context context, String url) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = context.getString(R.string.app_name);
        message.description = "邀请您加入" + context.getString(R.string.app_name);
        send(context, message, SendMessageToWX.Req.WXSceneSession);
    }

    public static void buildInviteImageFile(Context context, View view) {
        buildImageFile(context, view);
    }

    /**
     * Saves what the view shows as an image in the gallery.
     */
    public static void buildImageFile(Context context, View view) {
        Bitmap bitmap = ViewBitmap.getBitmapByLayout(view);
        String name = "share_" + System.currentTimeMillis();
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, name, name);
    }

    /**
     * The following four share a mini-program card to a WeChat chat; shareView is its picture and
     * currentBId the sharing merchant.
     */
    public static void shareMerchant(Context context, String merchantName, String bid, String currentBId, View shareView) {
        shareMiniProgram(context, merchantName, "/pages/merchant/index?bid=" + bid + "&share_bid=" + currentBId, shareView);
    }

    public static void shareCommodity(Context context, String name, String id, String currentBId, View shareView) {
        shareMiniProgram(context, name, "/pages/goods/index?id=" + id + "&share_bid=" + currentBId, shareView);
    }

    public static void showCouponCommodity(Context context, String name, String id, String currentBId, View shareView) {
        shareMiniProgram(context, name, "/pages/voucher/index?id=" + id + "&share_bid=" + currentBId, shareView);
    }

    public static void showGroupBuyCommodity(Context context, String name, String id, String currentBId, View shareView) {
        shareMiniProgram(context, name, "/pages/groupBuy/index?id=" + id + "&share_bid=" + currentBId, shareView);
    }

    /**
     * Shares what the view shows as a picture to WeChat Moments.
     */
    public static void momentsShare(Context context, View view) {
        Bitmap bitmap = ViewBitmap.getBitmapByLayout(view);
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        message.setThumbImage(thumb(bitmap));
        send(context, message, SendMessageToWX.Req.WXSceneTimeline);
    }

    private static void shareMiniProgram(Context context, String title, String path, View shareView) {
        WXMiniProgramObject program = new WXMiniProgramObject();
        program.webpageUrl = H5;
        program.userName = MINI_PROGRAM_ID;
        program.path = path;
        program.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        WXMediaMessage message = new WXMediaMessage(program);
        message.title = title;
        if (shareView != null) {
            message.setThumbImage(thumb(ViewBitmap.getBitmapByLayout(shareView)));
        }
        send(context, message, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * WeChat refuses thumbnails over 128 KB, so the picture is scaled down to 300 px wide.
     */
    private static Bitmap thumb(Bitmap bitmap) {
        int width = Math.min(300, bitmap.getWidth());
        int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private static void send(Context context, WXMediaMessage message, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WxConstants.APP_ID, true);
        if (!api.isWXAppInstalled()) {
            AppToast.show(context, "请先安装微信");
            return;
        }
        api.registerApp(WxConstants.APP_ID);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }

}
