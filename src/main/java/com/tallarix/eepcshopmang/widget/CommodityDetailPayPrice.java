/*
 * Order detail block listing the order's commodities and the amount actually paid.
 * initAttributeSet inflates the layout into this view, sets up the commodity list and installs a
 * user-order discount section. notifyOrderChanged then fills the list, forwards the order to that
 * discount section and picks the paid label and amount. The label starts as cash and is
 * overwritten by each positive score field in turn, so the last positive one wins.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.util.Size;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CommodityAdapter;
import com.tallarix.eepcshopmang.model.Commodity;
import com.tallarix.eepcshopmang.model.Order;
import com.tallarix.eepcshopmang.type.OrderDiscountType;

import java.util.List;

/**
 * 商品实付金额汇总
 */
public class CommodityDetailPayPrice extends OrderView {

    private TextView tvLabel;
    private RecyclerView rvDetail;
    private CommodityAdapter adapter;
    private LinearLayout container;
    private OrderDiscountInfo discountInfo;
    private LinearLayout groupStoreCoupons;
    private TextView tvVoucher;
    private LinearLayout groupStoreDiscount;
    private TextView tvStoreDiscount;
    private TextView tvPayPrice;
    /**
     * Looked up with the same id as tvPayPrice; notifyOrderChanged writes only through this field.
     */
    private TextView tv_pay_price;

    public CommodityDetailPayPrice(Context context) {
        super(context);
    }

    public CommodityDetailPayPrice(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommodityDetailPayPrice(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        super.initAttributeSet(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.include_order_delicacy_commodity_info, this, true);
        tvLabel = findViewById(R.id.tv_label);
        rvDetail = findViewById(R.id.rv_detail);
        container = findViewById(R.id.container);
        tv_pay_price = findViewById(R.id.tv_pay_price);

        groupStoreCoupons = findViewById(R.id.group_store_coupons);
        tvVoucher = findViewById(R.id.tv_voucher);
        groupStoreDiscount = findViewById(R.id.group_store_discount);
        tvStoreDiscount = findViewById(R.id.tv_store_discount);
        tvPayPrice = findViewById(R.id.tv_pay_price);
        initCommodityDetail();
        // Installs a user-order discount section by default, so notifyOrderChanged has a
        // discountInfo to forward the order to.
        setOrderDiscountType(OrderDiscountType.USER_ORDER);
    }

    private void initCommodityDetail() {
        rvDetail.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommodityAdapter(getContext());
        adapter.setViewType(CommodityAdapter.ITEM_DETAIL);
        adapter.setOrderDetail(true);
        rvDetail.setAdapter(adapter);
    }

    public void setOrderDiscountType(OrderDiscountType discountType) {
        // NONE returns early and keeps any section already installed; every other type replaces
        // the container's children with a fresh OrderDiscountInfo.
        if (discountType == OrderDiscountType.NONE) return;
        if (container != null) container.removeAllViews();
        discountInfo = new OrderDiscountInfo(getContext());
        discountInfo.setOrderDiscountType(discountType, null);
        // When the layout has no container, the new discountInfo is still kept and updated, but
        // never attached to the view tree.
        if (container != null) container.addView(discountInfo, container.getLayoutParams());
    }

    @Override
    public void notifyOrderChanged(Order order) {
        super.notifyOrderChanged(order);
        order.getStatus();
        List<Commodity> goods = order.getGoodsList();
        // Falls back to getGoodsLis when getGoodsList is empty, so whichever list the order fills
        // is shown.
        List<Commodity> subList = Size.of(goods) == 0 ? order.getGoodsLis() : goods;
        adapter.setItems(subList);
        if (discountInfo != null) discountInfo.notifyOrderChanged(order);

        String pay_ok_money = order.getPay_ok_money();
        String pay_ok_score_jb = order.getPay_ok_score_jb();
        String pay_ok_score_jd = order.getPay_ok_score_jd();
        String pay_ok_score_xjjf = order.getPay_ok_score_xjjf();
        order.getProduct_type_id();
        order.getCar_type();

        // Default is the cash amount; the checks below override it in the order yun gold coin, yun
        // bean, cash points.
        tvLabel.setText("实付金额：");
        tv_pay_price.setText("￥" + order.getPay_ok_money());

        // Each check fires when its score parses above zero, e.g. jb "5" and xjjf "3" end with the
        // cash points label and "3".
        if (Numeric.parseDouble(pay_ok_score_jb) > 0) {
            tvLabel.setText("实付云金币：");
            tv_pay_price.setText(pay_ok_score_jb);
        }
        if (Numeric.parseDouble(pay_ok_score_jd) > 0) {
            StringBuffer stringBuffer = new StringBuffer()
                    .append("<font color='#333333'>实付云豆：<font/>")
                    .append("<font color='#EC2C34'>" + pay_ok_score_jd + "<font/>")
                    .append("<font color='#333333'>, 金额：<font/>");
            // The bean case shows the bean count in red inside an HTML label, while the price
            // field keeps showing the cash amount.
            tvLabel.setText(Html.fromHtml(stringBuffer.toString()));
            tv_pay_price.setText("￥" + pay_ok_money);
        }
        if (Numeric.parseDouble(pay_ok_score_xjjf) > 0) {
            tvLabel.setText("实付现金积分：");
            tv_pay_price.setText(pay_ok_score_xjjf);
        }
    }
}
