package com.tallarix.eepcshopmang.utils;

import android.content.Context;
import android.util.Log;

import androidx.ok.api.JSON;
import androidx.ui.core.content.ShareData;
import androidx.ui.core.text.Numeric;

import com.baidu.mapapi.model.LatLng;
import com.tallarix.eepcshopmang.model.MerchantUser;
import com.tallarix.eepcshopmang.model.PayChannel;
import com.tallarix.eepcshopmang.model.UserInfo;

import java.util.List;

/**
 * Every value lives in ShareData under a fixed string key. Renaming a key makes the value saved
 * earlier by existing installs unreachable, and the getter falls back to its default.
 */
public class Cache {

    /**
     * 保存服务器地址
     *
     * @param context context
     * @param url     服务器地址
     */
    public static void setBaseUrl(Context context, String url) {
        // Written by ApiSwitcher whenever the developer switch changes server.
        ShareData.put(context, "BASE_URL", url);
    }

    /**
     * 获取服务器地址
     *
     * @param context context
     * @return 返回服务器地址
     */
    public static String getBaseUrl(Context context) {
        // Falls back to the address ApiSwitcher labels as the official server when none was saved.
        return ShareData.getString(context, "BASE_URL", "https://api.shop.example");
    }

    /**
     * 设置 Token
     *
     * @param context
     * @param token
     */
    public static void setToken(Context context, String token) {
        ShareData.put(context, "API_TOKEN", token);
    }

    /**
     * 获取 Token
     *
     * @param context
     * @return
     */
    public static String getToken(Context context) {
        // Returns an empty string, not null, when no token has been saved. BaseURL keeps whatever
        // this returns.
        return ShareData.getString(context, "API_TOKEN", "");
    }

    /**
     * 设置登录标识
     *
     * @param context
     * @param login
     */
    public static void setLogin(Context context, boolean login) {
        ShareData.put(context, "CACHE_LOGIN", login);
    }

    /**
     * 是否已经登录
     *
     * @param context
     * @return
     */
    public static boolean isLogin(Context context) {
        // Defaults to logged out on a fresh install.
        return ShareData.getBoolean(context, "CACHE_LOGIN", false);
    }

    /**
     * 设置按钮登录标识
     *
     * @param context
     * @param buttonLoginOut
     */
    public static void setButtonLoginOut(Context context, boolean buttonLoginOut) {
        // Stored under its own key, apart from CACHE_LOGIN, so the two flags can differ.
        ShareData.put(context, "BUTTON_LOGIN_OUT", buttonLoginOut);
    }

    /**
     * 按钮标识是否已经登录过
     *
     * @param context
     * @return
     */
    public static boolean isButtonLoginOut(Context context) {
        return ShareData.getBoolean(context, "BUTTON_LOGIN_OUT", false);
    }

    /**
     * 设置APP标识，如果为true，说明属于第一次使用。
     *
     * @param context
     * @param isFirstUse
     */
    public static void setFirstUse(Context context, boolean isFirstUse) {
        ShareData.put(context, "FIRST_USE", isFirstUse);
    }

    /**
     * 是否是第一次使用提标识
     *
     * @param context
     * @return
     */
    public static boolean isFirstUse(Context context) {
        // Defaults to true, so a fresh install counts as first use until setFirstUse(false) is
        // called.
        return ShareData.getBoolean(context, "FIRST_USE", true);
    }

    /**
     * 设置账号是否已被切换
     *
     * @param context
     * @param accountSwitch
     */
    public static void setAccountSwitch(Context context, boolean accountSwitch) {
        ShareData.put(context, "ACCOUNT_SWITCH", accountSwitch);
    }

    /**
     * 账号是否已被切换
     *
     * @param context
     * @return
     */
    public static boolean isAccountSwitch(Context context) {
        return ShareData.getBoolean(context, "ACCOUNT_SWITCH", false);
    }

    /**
     * 全局保存商家信息
     *
     * @param context
     * @param json
     */
    public static void setMerchantInfo(Context context, String json) {
        ShareData.put(context, "MERCHANT_INFO", json);
    }

    /**
     * 获取商家保存的信息
     *
     * @param context
     * @return
     */
    public static MerchantUser getMerchantInfo(Context context) {
        // The "{}" default gives the parser an empty JSON object when no merchant info was saved.
        String info = ShareData.getString(context, "MERCHANT_INFO", "{}");
        return JSON.toObject(info, MerchantUser.class);
    }

    /**
     * 保存用户信息
     *
     * @param context
     * @param json
     */
    public static void setUserInfo(Context context, String json) {
        ShareData.put(context, "USER_INFO", json);
    }

    /**
     * 获取用户保存的信息
     *
     * @param context
     * @return
     */
    public static UserInfo getUserInfo(Context context) {
        // Same "{}" default as the merchant info, used when no user info was saved.
        String info = ShareData.getString(context, "USER_INFO", "{}");
        return JSON.toObject(info, UserInfo.class);
    }

    /**
     * 设置用户Id
     *
     * @param context
     * @param userId
     */
    public static void setUserId(Context context, String userId) {
        ShareData.put(context, "USER_ID", userId);
    }

    /**
     * 获取用户Id
     *
     * @param context
     * @return
     */
    public static String getUserId(Context context) {
        // Defaults to "0", not an empty string, when no id was saved.
        return ShareData.getString(context, "USER_ID", "0");
    }

    /**
     * 设置用户手机号
     *
     * @param context
     * @param phone
     */
    public static void setUserPhone(Context context, String phone) {
        ShareData.put(context, "USER_PHONE", phone);
    }

    /**
     * 获取用户手机号
     *
     * @param context
     * @return
     */
    public static String getUserPhone(Context context) {
        return ShareData.getString(context, "USER_PHONE", "");
    }

    /**
     * 全局保存商家Id
     *
     * @param context
     * @param merchantId
     */
    public static void setMerchantId(Context context, String merchantId) {
        ShareData.put(context, "MERCHANT_ID", merchantId);
    }

    /**
     * 获取商家保存的Id
     *
     * @param context
     * @return
     */
    public static String getMerchantId(Context context) {
        // Defaults to "0", like the user id.
        return ShareData.getString(context, "MERCHANT_ID", "0");
    }

    /**
     * 全局保存商家姓名
     *
     * @param context
     * @param name
     */
    public static void setMerchantName(Context context, String name) {
        ShareData.put(context, "MERCHANT_NAME", name);
    }

    /**
     * 获取商家保存的姓名
     *
     * @param context
     * @return
     */
    public static String getMerchantName(Context context) {
        return ShareData.getString(context, "MERCHANT_NAME", "");
    }

    /**
     * 全局保存商家申请状态
     *
     * @param context
     * @param isMerchant
     */
    public static void setMerchantStatus(Context context, boolean isMerchant) {
        ShareData.put(context, "IS_MERCHANT", isMerchant);
    }

    /**
     * 获取商家保存的申请状态
     *
     * @param context
     * @return
     */
    public static boolean isMerchant(Context context) {
        return ShareData.getBoolean(context, "IS_MERCHANT", false);
    }

    /**
     * 是否同意用户协议
     *
     * @param context
     * @param isAgree
     */
    public static void setAgreeAgreement(Context context, boolean isAgree) {
        // Each screen keeps its own agreement flag. Agreeing here does not set the login or
        // register flags.
        ShareData.put(context, "IS_AGREE_INDEX_AGREEMENT", isAgree);
    }

    /**
     * 是否已同意用户服务协议
     *
     * @param context
     * @return
     */
    public static boolean isAgreeAgreement(Context context) {
        return ShareData.getBoolean(context, "IS_AGREE_INDEX_AGREEMENT", false);
    }

    /**
     * 登录界面是否同意用户协议
     *
     * @param context
     * @param isAgree
     */
    public static void setAgreeLoginAgreement(Context context, boolean isAgree) {
        ShareData.put(context, "IS_AGREE_LOGIN_AGREEMENT", isAgree);
    }

    /**
     * 登录界面是否已同意用户服务协议
     *
     * @param context
     * @return
     */
    public static boolean isAgreeLoginAgreement(Context context) {
        return ShareData.getBoolean(context, "IS_AGREE_LOGIN_AGREEMENT", false);
    }

    /**
     * 设置注册界面是否同意用户协议
     *
     * @param context
     * @param isAgree
     */
    public static void setAgreeRegisterAgreement(Context context, boolean isAgree) {
        ShareData.put(context, "IS_AGREE_REGISTER_AGREEMENT", isAgree);
    }

    /**
     * 注册界面是否已同意用户服务协议
     *
     * @param context
     * @return
     */
    public static boolean isAgreeRegisterAgreement(Context context) {
        return ShareData.getBoolean(context, "IS_AGREE_REGISTER_AGREEMENT", false);
    }

    /**
     * 是否授予位置权限
     *
     * @param context
     * @param isGrant
     */
    public static void setLocationPermission(Context context, boolean isGrant) {
        ShareData.put(context, "IS_LOCATION_PERMISSION", isGrant);
    }

    /**
     * 是否授予位置权限
     *
     * @param context
     * @return
     */
    public static boolean isGrantLocationPermission(Context context) {
        // Stored under IS_LOCATION_PERMISSION, separate from the _GRANT_LOCATION flag below.
        // Setting one does not change the other.
        return ShareData.getBoolean(context, "IS_LOCATION_PERMISSION", false);
    }

    /**
     * 全局保存商家手机
     *
     * @param context
     * @param phone
     */
    public static void setMerchantPhone(Context context, String phone) {
        ShareData.put(context, "MERCHANT_PHONE", phone);
    }

    /**
     * 获取商家保存的手机
     *
     * @param context
     * @return
     */
    public static String getMerchantPhone(Context context) {
        return ShareData.getString(context, "MERCHANT_PHONE", "");
    }

    /**
     * 用户是否设置过支付密码
     *
     * @param context
     * @param isSetting
     */
    public static void setUserSettingPayPwdStatus(Context context, boolean isSetting) {
        ShareData.put(context, "IS_USER_SETTING_PAY_PWD", isSetting);
    }

    /**
     * 用户是否设置过支付密码
     *
     * @param context
     * @return
     */
    public static boolean isUserSettingPayPwd(Context context) {
        return ShareData.getBoolean(context, "IS_USER_SETTING_PAY_PWD", false);
    }

    /**
     * 商家是否设置过支付密码
     *
     * @param context
     * @param isSetting
     */
    public static void setMerchantSettingPayPwdStatus(Context context, boolean isSetting) {
        ShareData.put(context, "IS_MERCHANT_SETTING_PAY_PWD", isSetting);
    }

    /**
     * 商家是否设置过支付密码
     *
     * @param context
     * @return
     */
    public static boolean isMerchantSettingPayPwd(Context context) {
        return ShareData.getBoolean(context, "IS_MERCHANT_SETTING_PAY_PWD", false);
    }

    /**
     * 设置是否隐藏余额
     *
     * @param context
     * @param isHide
     */
    public static void setHideBalance(Context context, boolean isHide) {
        ShareData.put(context, "IS_HIDE_BALANCE", isHide);
    }

    /**
     * 是否隐藏余额
     *
     * @param context
     * @return
     */
    public static boolean isHideBalance(Context context) {
        return ShareData.getBoolean(context, "IS_HIDE_BALANCE", false);
    }

    /**
     * 缓存经纬度
     *
     * @param context context
     * @param lat     纬度
     * @param lng     经度
     */
    public static void setLatLng(Context context, String lat, String lng) {
        // Stored under "lat" and "lng", the same keys that getLat, getLng and getLatLng read.
        ShareData.put(context, "lat", lat);
        ShareData.put(context, "lng", lng);
    }

    public static LatLng getLatLng(Context context) {
        // The "0.00" defaults parse to 0.0, so with nothing cached the result is LatLng(0, 0).
        String lat = ShareData.getString(context, "lat", "0.00");
        String lng = ShareData.getString(context, "lng", "0.00");
        return new LatLng(Numeric.parseDouble(lat), Numeric.parseDouble(lng));
    }

    /**
     * 缓存省份
     *
     * @param context  context
     * @param province 省份
     */
    public static void setProvince(Context context, String province) {
        ShareData.put(context, "_PROVINCE", province);
    }

    public static String getProvince(Context context) {
        return ShareData.getString(context, "_PROVINCE", "");
    }

    /**
     * 缓存城市
     *
     * @param context context
     * @param city    城市
     */
    public static void setCity(Context context, String city) {
        ShareData.put(context, "_CITY", city);
    }

    /**
     * 获取城市
     *
     * @param context context
     * @return 获取城市
     */
    public static String getCity(Context context) {
        return ShareData.getString(context, "_CITY", "");
    }

    /**
     * 获取本地城市，一直保持
     *
     * @param context
     * @return
     */
    public static String getLocalCity(Context context) {
        // Stored under LOCAL_CITY, separate from _CITY, so changing the current city leaves it
        // unchanged.
        return ShareData.getString(context, "LOCAL_CITY", "");
    }

    public static void setLocalCity(Context context, String city) {
        ShareData.put(context, "LOCAL_CITY", city);
    }

    /**
     * 当前城市与本地城市比对
     *
     * @param context context
     * @param city    当前城市
     * @return 是否相同
     */
    public static boolean isLocalCity(Context context, String city) {
        String localCity = Cache.getLocalCity(context);
        Log.i(Cache.class.getSimpleName(), "->isLocalCity city=" + city + ",localCity=" + localCity);
        // With no local city saved, only an empty city argument matches. A null argument returns
        // false.
        return localCity.equals(city);
    }

    /**
     * 获取本地缓存的纬度
     *
     * @param context context
     * @return 本地缓存的纬度
     */
    public static String getLocalLat(Context context) {
        return ShareData.getString(context, "LOCAL_LAT", "0.00");
    }

    /**
     * 获取本地缓存的经度
     *
     * @param context context
     * @return 本地缓存的经度
     */
    public static String getLocalLng(Context context) {
        return ShareData.getString(context, "LOCAL_LNG", "0.00");
    }

    /**
     * 缓存本地经纬度
     *
     * @param context
     * @param lat     纬度
     * @param lng     经度
     */
    public static void setLocalLatLng(Context context, String lat, String lng) {
        // LOCAL_LAT and LOCAL_LNG are separate from "lat" and "lng". setLatLng does not change
        // them.
        ShareData.put(context, "LOCAL_LAT", lat);
        ShareData.put(context, "LOCAL_LNG", lng);
    }

    /**
     * 获取本地缓存的经纬度
     *
     * @param context context
     * @return 本地缓存的经纬度
     */
    public static LatLng getLocalLatLng(Context context) {
        String lat = ShareData.getString(context, "LOCAL_LAT", "0.00");
        String lng = ShareData.getString(context, "LOCAL_LNG", "0.00");
        // Like getLatLng, this gives LatLng(0, 0) when nothing was cached.
        return new LatLng(Numeric.parseDouble(lat), Numeric.parseDouble(lng));
    }

    /**
     * 设置收款提醒勾选状态
     *
     * @param context
     * @param isChecked 是否勾选
     */
    public static void setReceiptReminder(Context context, boolean isChecked) {
        ShareData.put(context, "RECEIPT_REMINDER", isChecked);
    }

    /**
     * 是否勾选
     *
     * @param context
     * @return
     */
    public static boolean isReceiptReminder(Context context) {
        // Defaults to true, so receipt reminders are on until turned off.
        return ShareData.getBoolean(context, "RECEIPT_REMINDER", true);
    }

    /**
     * 缓存区县
     *
     * @param context  context
     * @param district 区县
     */
    public static void setDistrict(Context context, String district) {
        ShareData.put(context, "_DISTRICT", district);
    }

    /**
     * 获取区县
     *
     * @param context context
     * @return 获取区县
     */
    public static String getDistrict(Context context) {
        return ShareData.getString(context, "_DISTRICT", "");
    }

    /**
     * 缓存详细地址
     *
     * @param context context
     * @param address 详细地址
     */
    public static void setAddress(Context context, String address) {
        ShareData.put(context, "_ADDRESS", address);
    }

    /**
     * 获取详细地址
     *
     * @param context context
     * @return 获取详细地址
     */
    public static String getAddress(Context context) {
        return ShareData.getString(context, "_ADDRESS", "");
    }


    /**
     * 获取缓存的纬度
     *
     * @param context context
     * @return 缓存的纬度
     */
    public static String getLat(Context context) {
        // Reads the same key that setLatLng writes. Returns the text "0.00" when nothing was
        // cached.
        return ShareData.getString(context, "lat", "0.00");
    }

    /**
     * 获取缓存的经度
     *
     * @param context context
     * @return 缓存的经度
     */
    public static String getLng(Context context) {
        return ShareData.getString(context, "lng", "0.00");
    }

    /**
     * 缓存是否刷新我的页数据的变量
     *
     * @param context
     * @param update
     */
    public static void setUpdateMine(Context context, boolean update) {
        ShareData.put(context, "_UPDATE_MINE", update);
    }

    /**
     * 是否刷新我的数据
     *
     * @param context
     * @return
     */
    public static boolean isUpdateMine(Context context) {
        return ShareData.getBoolean(context, "_UPDATE_MINE", false);
    }

    /**
     * 缓存全部店铺类型
     *
     * @param context
     * @param category
     */
    public static void setAllMerchantCategory(Context context, String category) {
        ShareData.put(context, "_ALL_MERCHANT_CATEGORY", category);
    }

    /**
     * 获取全部店铺类型
     *
     * @param context
     * @return
     */
    public static String getAllMerchantCategory(Context context) {
        // The "[]" default is an empty JSON array, so parsing it gives no categories.
        return ShareData.getString(context, "_ALL_MERCHANT_CATEGORY", "[]");
    }

    /**
     * 缓存已选店铺类型
     *
     * @param context
     * @param catId    父类id
     * @param category
     */
    public static void setCategory(Context context, String catId, String category) {
        ShareData.put(context, "_CATEGORY" + catId, category);
    }

    /**
     * 获取已选店铺类型
     *
     * @param context
     * @param catId   父类id
     * @return
     */
    public static String getCategory(Context context, String catId) {
        // Separate from _ALL_MERCHANT_CATEGORY, and kept for each parent id. It also defaults to an
        // empty JSON array.
        return ShareData.getString(context, "_CATEGORY" + catId, "[]");
    }

    /**
     * 设置开发者模式
     *
     * @param context
     * @param developer
     */
    public static void setDeveloperMode(Context context, boolean developer) {
        ShareData.put(context, "_DEVELOPER_MODE", developer);
    }

    /**
     * 是否是开发者模式
     *
     * @param context
     * @return
     */
    public static boolean isDeveloperMode(Context context) {
        // Off by default. It gates the server switch in ApiSwitcher.
        return ShareData.getBoolean(context, "_DEVELOPER_MODE", false);
    }

    /**
     * 缓存是否授于定位权限，true：允许
     *
     * @param context
     * @param grant
     */
    public static void setGrantLocation(Context context, boolean grant) {
        ShareData.put(context, "_GRANT_LOCATION", grant);
    }

    /**
     * 是否授于定位权限
     *
     * @param context
     * @return
     */
    public static boolean isGrantLocation(Context context) {
        // Independent of IS_LOCATION_PERMISSION above. Each flag has its own key and default.
        return ShareData.getBoolean(context, "_GRANT_LOCATION", false);
    }

    /**
     * 设置支付通道
     *
     * @param context
     * @param payChannel
     */
    public static void setPayChannel(Context context, String payChannel) {
        ShareData.put(context, "_PAY_CHANNEL", payChannel);
    }

    /**
     * 获取支付通道
     *
     * @param context
     * @return
     */
    public static List<PayChannel> getPayChannel(Context context) {
        String string = ShareData.getString(context, "_PAY_CHANNEL", "[]");
        // The "[]" default lets toCollection parse an empty array when no channels were saved.
        return JSON.toCollection(string, PayChannel.class);
    }

    /**
     * 设置是否接收推送
     *
     * @param context
     * @param push
     */
    public static void setTargetedPush(Context context, boolean push) {
        ShareData.put(context, "_TARGET_PUSH", push);
    }

    /**
     * 是否接收推送
     *
     * @param context
     * @return
     */
    public static boolean isTargetedPush(Context context) {
        // Defaults to true, so push is received until turned off.
        return ShareData.getBoolean(context, "_TARGET_PUSH", true);

    }

}
