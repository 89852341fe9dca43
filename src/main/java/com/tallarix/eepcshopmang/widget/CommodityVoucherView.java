/*
 * Shows a voucher's store name, title, validity period and price. When there is a discount it also
 * shows the struck-through face value and a discount badge. notifyDetailChanged fills the views
 * from the detail. It then copies the id, user, business, store header picture, name, price,
 * discount and current commodityNumber into the inherited submitCommodity.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.widget.ShapeText;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.CommodityDetail;
import com.tallarix.eepcshopmang.model.Merchant;

/**
 * 提货券商家介绍View
 */

public class CommodityVoucherView extends CommodityDetailView {

    private TextView tvStore;
    private TextView tvVoucherValue;
    private LinearLayout line;
    private TextView tvDate;
    private TextView tvVoucherPrice;
    private ShapeText sbtVoucherDiscount;
    private TextView tvVoucherOldPrice;

    private CommodityDetail detail;

    public CommodityVoucherView(Context context) {
        super(context);
    }

    public CommodityVoucherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommodityVoucherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        super.initAttributeSet(context, attrs);

        tvStore = findViewById(R.id.tv_store);

        tvVoucherValue = findViewById(R.id.tv_voucher_value);

        line = findViewById(R.id.line);
        tvDate = findViewById(R.id.tv_date);

        tvVoucherPrice = findViewById(R.id.tv_voucher_price);

        sbtVoucherDiscount = findViewById(R.id.sbt_voucher_discount);
        tvVoucherOldPrice = findViewById(R.id.tv_voucher_old_price);
    }

    @Override
    public void setCommodityNumber(int commodityNumber) {
        super.setCommodityNumber(commodityNumber);
    }

    @Override
    public void notifyDetailChanged(CommodityDetail detail) {
        super.notifyDetailChanged(detail);

        // The detail must carry business info: its name labels the store, and its door header
        // picture becomes the order's product image below.
        Merchant businessInfo = detail.getbInfo();

        tvStore.setText(businessInfo.getName());
        tvVoucherValue.setText(detail.getName());

        String startDate = detail.getStart_date();
        String endDate = detail.getEnd_date();

        String price = detail.getPrice();
        String oldMoney = detail.getFace_value();

        double discount = Numeric.parseDouble(detail.getDiscount());

        // Both dates are shown exactly as received, joined as 消费时间：start至end.
        tvDate.setText("消费时间：" + startDate + "至" + endDate);

        // Only the sale price goes through Decimal.format; the face value is shown as received.
        tvVoucherPrice.setText("￥" + Decimal.format(price));
        tvVoucherOldPrice.setText("￥" + oldMoney);
        // Strike-through is added to the flags this paint already has.
        tvVoucherOldPrice.setPaintFlags(tvVoucherOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //设置中间横线
        sbtVoucherDiscount.setText(detail.getDiscount() + "折");

        // Example: discount "0" parses to 0.0 and hides both the old price and the badge, while
        // "8.5" shows them with the badge text "8.5折".
        if (Numeric.parseDouble(detail.getDiscount()) == 0) {
            tvVoucherOldPrice.setVisibility(View.GONE);
            sbtVoucherDiscount.setVisibility(View.GONE);
        } else {
            tvVoucherOldPrice.setVisibility(View.VISIBLE);
            sbtVoucherDiscount.setVisibility(View.VISIBLE);
        }

        // The order draft takes values from the detail, not from the views, so display formatting
        // does not change what is stored.
        submitCommodity.setId(detail.getId());
        submitCommodity.setUserid(detail.getUserid());
        submitCommodity.setBid(detail.getBid());
        submitCommodity.setProduct_pic(detail.getbInfo().getDoorheader());
        submitCommodity.setName(detail.getName());
        submitCommodity.setPrice(price + "");
        submitCommodity.setDiscount(detail.getDiscount());
        // Quantity is whatever commodityNumber holds at the moment the detail arrives.
        submitCommodity.setNum(commodityNumber);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.include_merchant_voucher;
    }
}
