/*
 * Abstract frame layout that holds the shared state of a commodity detail screen and a draft
 * Commodity that is later submitted. Each constructor inflates the subclass layout when
 * getLayoutResId is non-zero, then creates the draft. Subclasses override initAttributeSet to look
 * up their child views after calling super. The hosting screen pushes data in through the setters
 * and notifyDetailChanged, and reads the draft back with getSubmitCommodity. The quantity and
 * price setters write to both the field and the draft, so the two stay in step.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tallarix.eepcshopmang.index.CommodityDetailAty;
import com.tallarix.eepcshopmang.listener.OnTelNumberClickListener;
import com.tallarix.eepcshopmang.model.Commodity;
import com.tallarix.eepcshopmang.model.CommodityDetail;
import com.tallarix.eepcshopmang.type.CommodityType;

import java.util.List;

public abstract class CommodityDetailView extends FrameLayout implements View.OnClickListener {
    protected CommodityDetailAty activity;

    protected CommodityType commodityType = CommodityType.DELICACY;
    /**
     * Defaults to one item. setCommodityNumber replaces it, and subclasses copy it into the draft
     * when a detail arrives.
     */
    protected int commodityNumber = 1;

    protected String bid;
    protected String buid;
    protected String commodityPrice;
    protected CommodityDetail detail;
    protected List<Commodity> recommendedProducts;
    protected OnTelNumberClickListener onTelNumberClickListener;

    /**
     * Draft returned by getSubmitCommodity. It is created in initAttributeSet, so it exists before
     * any setter runs, but setSubmitCommodity can replace it with null, which the quantity and
     * price setters check for.
     */
    protected Commodity submitCommodity;


    public CommodityDetailView(@NonNull Context context) {
        super(context);
        initAttributeSet(context, null);
    }

    public CommodityDetailView(@NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributeSet(context, attrs);
    }

    public CommodityDetailView(@NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributeSet(context, attrs);
    }

    /**
     * Runs from every constructor, before a subclass's own field initializers. A subclass field
     * assigned in an override must therefore have no initializer, or that initializer would
     * overwrite the value after this returns.
     */
    protected void initAttributeSet(Context context, AttributeSet attributeSet) {
        // A zero id means there is no layout to inflate. Otherwise the layout is inflated into
        // this view, so findViewById in subclasses finds its children.
        if (getLayoutResId() != 0) {//init view
            LayoutInflater.from(context).inflate(getLayoutResId(), this, true);
        }

        submitCommodity = new Commodity();
    }

    public void setActivity(CommodityDetailAty activity) {
        this.activity = activity;
    }

    public abstract int getLayoutResId();

    @Override
    public void onClick(View view) {

    }

    public void setCommodityType(CommodityType commodityType) {
        this.commodityType = commodityType;
    }

    public void setCommodityNumber(int commodityNumber) {
        this.commodityNumber = commodityNumber;

        if (submitCommodity != null)
            submitCommodity.setNum(commodityNumber);
    }

    public void setCommodityPrice(String commodityPrice) {
        this.commodityPrice = commodityPrice;

        if (submitCommodity != null)
            submitCommodity.setPrice(commodityPrice);
    }

    public int getCommodityNumber() {
        return commodityNumber;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setBuid(String buid) {
        this.buid = buid;
    }

    public void setOnTelNumberClickListener(OnTelNumberClickListener onTelNumberClickListener) {
        this.onTelNumberClickListener = onTelNumberClickListener;
    }

    public Commodity getSubmitCommodity() {
        return submitCommodity;
    }

    public void setSubmitCommodity(Commodity submitCommodity) {
        this.submitCommodity = submitCommodity;
    }

    public void notifyDetailChanged(CommodityDetail detail) {
        this.detail = detail;

        // A null detail is still stored, but bid and buid keep their earlier values.
        if (detail == null) return;

        // Values from the detail replace anything passed in earlier through setBid and setBuid.
        this.bid = detail.getBid();
        this.buid = detail.getUserid();
    }

    public void notifyRecommendedProducts(List<Commodity> recommendedProducts) {
        this.recommendedProducts = recommendedProducts;
    }
}
