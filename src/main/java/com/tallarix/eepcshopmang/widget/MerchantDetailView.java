/*
 * Holds the merchant state that merchant detail views share: the owning screen, the merchant and
 * commodity types, and fields copied from the latest merchant detail. Callers set the activity and
 * the types, then push data through notifyMerchantDetail, after which subclasses read the
 * protected fields. The loading helpers forward to the activity and do nothing until it is set.
 * The request and permission callbacks are empty hooks for subclasses to override.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.ok.api.Request;

import com.tallarix.eepcshopmang.dialog.StatusDialog;
import com.tallarix.eepcshopmang.index.MerchantAty;
import com.tallarix.eepcshopmang.listener.OnBaseRequestListener;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.model.MerchantDetail;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.CommodityType;
import com.tallarix.eepcshopmang.type.MerchantType;

/**
 * 表示商家详情视图。
 */
public class MerchantDetailView extends GroupView implements OnBaseRequestListener {

    protected MerchantAty activity;
    protected MerchantType merchantType;
    protected CommodityType commodityType;

    /**
     * Replaced by each non-null detail, even with null, while the string fields below are copied
     * from it only when it is non-null.
     */
    protected Merchant merchantInfo;
    protected String bid;
    protected String buid;
    protected String merchantName;
    protected String address;
    protected String lat;
    protected String lng;

    /**
     * 构造方法。
     *
     * @param context 上下文对象。
     * @param attrs   属性组。
     */
    public MerchantDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 构造方法。
     *
     * @param context  上下文对象。
     * @param attrs    属性组。
     * @param defStyle 默认风格。
     */
    public MerchantDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 构造方法。
     *
     * @param context 上下文。
     */
    public MerchantDetailView(Context context) {
        super(context);
    }

    /**
     * 设置商家详情的归属 Activity。
     *
     * @param activity 商家详情的归属 Activity。
     */
    public void setActivity(MerchantAty activity) {
        this.activity = activity;
    }

    /**
     * 设置商家类型。
     *
     * @param merchantType 商家类型。
     */
    public void setMerchantType(MerchantType merchantType) {
        this.merchantType = merchantType;
    }

    /**
     * 设置商品类型。
     *
     * @param commodityType 商品类型。
     */
    public void setCommodityType(CommodityType commodityType) {
        this.commodityType = commodityType;
    }

    /**
     * 更新内容。
     */
    public void notifyMerchantDetail(MerchantDetail merchantDetail) {
        // A null detail returns at once and leaves every field as it was.
        if (merchantDetail == null) return;

        merchantInfo = merchantDetail.getbInfos();

        // When the detail carries no merchant, merchantInfo becomes null but the id, user id,
        // name, address and coordinates keep their previous values.
        if (merchantInfo != null) {
            bid = merchantInfo.getId();
            buid = merchantInfo.getUserid();
            merchantName = merchantInfo.getName();
            address = merchantInfo.getAddress();
            lat = merchantInfo.getGis_lat();
            lng = merchantInfo.getGis_long();
        }
    }

    /**
     * 显示加载对话框。
     *
     * @param message 提示信息。
     */
    protected void showLoading(String message) {
        // Does nothing while no activity is set, so calls made before setActivity are dropped;
        // dismissLoading behaves the same way.
        if (activity != null) activity.showLoading(message);
    }

    /**
     * 隐藏加载对话框。
     */
    protected void dismissLoading() {
        if (activity != null) activity.dismissLoading();
    }

    /**
     * 显示状态对话框
     *
     * @param message 对话框提示信息。
     */
    public void showStatusDialog(String message) {
        // Each call builds and shows a new dialog instead of reusing one.
        StatusDialog statusDialog = new StatusDialog(getContext());
        statusDialog.setMessage(message);
        statusDialog.show();
    }

    /**
     * Empty by default, so subclasses override only the request callbacks they need.
     */
    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody response) {

    }

    @Override
    public void onRequestFailed(Request request, Exception exception) {

    }

    /**
     * Empty hook that a subclass can fill in to act on a granted permission request.
     */
    public void onRequestPermissionsGranted(int requestCode, String[] permissions) {

    }

}
