/*
 * Base class for the sections of the commodity editor, holding what they all share: the hosting
 * CommodityNewAty, the bid, the commodity kind, the operate type and the commodity id. The owner
 * sets these through the setters, and notifyCommodity records the id. Subclasses must call the
 * super versions of notifyCommodity and onActivityResult, as CallSuper marks.
 */
package com.tallarix.eepcshopmang.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import androidx.annotation.CallSuper;

import com.tallarix.eepcshopmang.merchant.CommodityNewAty;
import com.tallarix.eepcshopmang.model.CommodityNew;
import com.tallarix.eepcshopmang.type.CommodityMgrType;
import com.tallarix.eepcshopmang.type.OperateType;

public class CommodityNewView extends GroupView {

    private CommodityNewAty activity;
    protected String bid;
    protected CommodityMgrType commodityMgrType;
    /**
     * Set only from notifyCommodity. A null commodity leaves the previous id in place, so the id
     * stays null until a commodity is loaded.
     */
    private String id;
    protected OperateType operateType;

    public CommodityNewView(Context context) {
        super(context);
    }

    public CommodityNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommodityNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setActivity(CommodityNewAty activity) {
        this.activity = activity;
    }

    public CommodityNewAty getActivity() {
        return activity;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setCommodityMgrType(CommodityMgrType commodityMgrType) {
        this.commodityMgrType = commodityMgrType;
    }

    public void setOperateType(OperateType operateType) {
        this.operateType = operateType;
    }

    public String getCommodityId() {
        return id;
    }

    @CallSuper
    public void notifyCommodity(CommodityNew commodityNew) {
        if (commodityNew != null) {
            id = commodityNew.getId();
        }
    }

    @CallSuper
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
    }
}
