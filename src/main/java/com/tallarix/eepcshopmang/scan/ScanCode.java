package com.tallarix.eepcshopmang.scan;

/**
 * Contents of the app's QR codes. Each is a link on the H5 host whose path tells the kind of code
 * and whose query carries the ids, so a scanner reads them with Uri.getPath/getQueryParameter:
 * <ul>
 * <li>/pagesScanMeal/pages/index/index?bid=&amp;d= 扫码点餐 (desk)</li>
 * <li>/pages/merchant/index?bid= 商家宣传码</li>
 * <li>/pages/offlinePay/index?bid=&amp;q= 商家收款码</li>
 * <li>/pagesOther/pages/merchantSettlement/index?aid=&amp;uid= or ?tid=&amp;uid= 区域代理、团队邀请码</li>
 * <li>/pages/paymentCode/index?uid=&amp;type=&amp;mid= 用户付款码</li>
 * <li>/pages/writeOff/index?bid=&amp;code= 券码核销</li>
 * </ul>
 * The meal and offline-pay paths are the mini-program pages WeChatApplet opens with the same
 * parameters.
 */
public class ScanCode {

    public static final String HOST = "https://h5.shop.example";

    /**
     * 线下收款的支付场景
     */
    private static final String OFFLINE_PAY_QID = "250";

    public static String createOfflineMealOrderQRCode(String bid, String deskId) {
        return HOST + "/pagesScanMeal/pages/index/index?bid=" + bid + "&d=" + deskId;
    }

    public static String createPublicizeQRCode(String merchantId) {
        return HOST + "/pages/merchant/index?bid=" + merchantId;
    }

    public static String createOfflineCollectionCashQRCode(String merchantId) {
        return HOST + "/pages/offlinePay/index?bid=" + merchantId + "&q=" + OFFLINE_PAY_QID;
    }

    public static String createDistributionQRCode(String aid, String uid) {
        return HOST + "/pagesOther/pages/merchantSettlement/index?aid=" + aid + "&uid=" + uid;
    }

    public static String createTeamQRCode(String tid, String uid) {
        return HOST + "/pagesOther/pages/merchantSettlement/index?tid=" + tid + "&uid=" + uid;
    }

    public static String createOnlinePaymentQRCode(String userId, String type, String mid) {
        return HOST + "/pages/paymentCode/index?uid=" + userId + "&type=" + type + "&mid=" + mid;
    }

    public static String createOrderWriteOffQRCode(String bid, String code) {
        return HOST + "/pages/writeOff/index?bid=" + bid + "&code=" + code;
    }

}
