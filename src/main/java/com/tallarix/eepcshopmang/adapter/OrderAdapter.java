/*
 * Renders order cards in a list, using one view type for every row, set by setViewType. That type
 * picks the row layout in getItemLayoutResId and the bind routine in onItemBindViewHolder. The
 * delicacy, merchant and scan-order routines fill header text from the Order at that position,
 * build a nested CommodityAdapter for its goods, and write an item count and total. They then hand
 * the bottom buttons to a helper object. That helper must be created by the matching init method
 * before rows bind: initOrderButton for delicacy, initMerchantOrderButton for the three merchant
 * types, initMerchantScanMealOrderButton for scan orders.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ok.api.OnRequestListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.widget.CardImage;
import androidx.ui.core.widget.ShapeText;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.logic.OrderButton;
import com.tallarix.eepcshopmang.logic.OrderMerchantButton;
import com.tallarix.eepcshopmang.logic.OrderScanMealButton;
import com.tallarix.eepcshopmang.model.Commodity;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.model.Order;
import com.tallarix.eepcshopmang.type.MerchantOrderType;
import com.tallarix.eepcshopmang.utils.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends RecyclerAdapter<Order> {
    //美食
    public static final int ITEM_DELICACY = 1;
    //酒店
    public static final int ITEM_HOTEL = 2;
    //电影演出
    public static final int ITEM_ENTERTAINMENT = 3;

    // 商家后台 普通订单
    public static final int ITEM_MERCHANT_ORDINARY = 4;
    // 商家后台 活动订单
    public static final int ITEM_MERCHANT_ACTIVITY = 5;
    /**
     * Merchant takeout orders share the merchant layout and bind routine with the two types above,
     * and hide the type badge like ITEM_MERCHANT_ORDINARY.
     */
    public static final int ITEM_MERCHANT_TAKEOUT = 6;

    // 扫码点餐订单
    public static final int ITEM_SCAN_ORDER = 7;

    /**
     * Applies to every row and defaults to ITEM_DELICACY (1). setViewType only stores the value
     * and does not notify the list, so the caller must refresh bound rows itself.
     */
    private int viewType = 1;

    /**
     * Used by onBindDelicacy without a null check, so initOrderButton has to run before delicacy
     * rows bind.
     */
    private OrderButton orderButton;

    /**
     * Used by onBindMerchantOrderOrdinary for all three merchant types; created by
     * initMerchantOrderButton with the MerchantOrderType it is given.
     */
    private OrderMerchantButton merchantButton;

    /**
     * Used by onScanCodeMealOrder; created by initMerchantScanMealOrderButton.
     */
    private OrderScanMealButton scanMealButton;

    public OrderAdapter(Context context) {
        super(context);
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Each init method replaces the helper with a new one built from this adapter's context and
     * the given listener.
     */
    public void initOrderButton(OnRequestListener listener) {
        this.orderButton = new OrderButton(getContext(), listener);
    }

    public void initMerchantOrderButton(MerchantOrderType type, OnRequestListener listener) {
        this.merchantButton = new OrderMerchantButton(getContext(), type, listener);
    }

    public void initMerchantScanMealOrderButton(OnRequestListener listener) {
        this.scanMealButton = new OrderScanMealButton(getContext(), listener);
    }

    /**
     * Returns the same value for every position, so all rows use one layout and one bind routine.
     */
    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    /**
     * The checks are independent ifs, but viewType holds a single value, so at most one routine
     * runs. A value outside 1 to 7 binds nothing, while getItemLayoutResId still inflates the
     * delicacy layout for it.
     */
    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        if (viewType == ITEM_DELICACY)
            onBindDelicacy(holder, position);
        if (viewType == ITEM_HOTEL)
            onBindHotel(holder, position);
        if (viewType == ITEM_ENTERTAINMENT)
            onBindEntertainment(holder, position);
        if (viewType == ITEM_MERCHANT_ORDINARY || viewType == ITEM_MERCHANT_ACTIVITY || viewType == ITEM_MERCHANT_TAKEOUT)
            onBindMerchantOrderOrdinary(holder, position);
        if (viewType == ITEM_SCAN_ORDER)
            onScanCodeMealOrder(holder, position);
    }

    /**
     * Binds a customer food order: merchant header, a horizontal strip of goods, an item count, a
     * total, and status-dependent bottom buttons.
     */
    private void onBindDelicacy(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);
        holder.addItemClick(R.id.card_image);
        holder.addItemClick(R.id.tv_merchant_name);
        holder.addItemClick(R.id.tv_order_date);

        ShapeText button0 = holder.find(R.id.sbt_0);
        ShapeText button1 = holder.find(R.id.sbt_1);
        ShapeText button2 = holder.find(R.id.sbt_2);
        // The three bottom buttons are registered like the row itself, so their clicks go through
        // the adapter's item-click handling.
        holder.addItemClick(button0);
        holder.addItemClick(button1);
        holder.addItemClick(button2);

        LinearLayout group_button = holder.find(R.id.group_button);

        View lineView = holder.find(R.id.v_line);
        // Hides the divider under the last row. The status check at the end sets this visibility
        // again, so that check decides the final state.
        lineView.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);

        // getbInfo can be null; the image URL and merchant name then fall back to empty strings
        // instead of throwing.
        Merchant merchant = getItem(position).getbInfo();
        CardImage cardImage = holder.find(R.id.card_image);

        String DoorHeaderUrl = merchant == null ? "" : merchant.getDoorheader();
        String merchantName = merchant == null ? "" : merchant.getName();

        ImageLoader.show(getContext(), DoorHeaderUrl, cardImage, R.mipmap.ic_logo_round_gray);
        holder.find(TextView.class, R.id.tv_merchant_name).setText(merchantName);
        holder.find(TextView.class, R.id.tv_status).setText(getItem(position).getStatusName());
        holder.find(TextView.class, R.id.tv_order_date).setText(getItem(position).getIntimeName());

        RecyclerView rvCommodity = holder.find(R.id.rv_commodity);
        rvCommodity.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        // A new nested adapter is built on every bind. Clicks on any goods item are forwarded as a
        // click on the whole order row at the outer position; the inner position1 is ignored.
        CommodityAdapter adapter = new CommodityAdapter(getContext());
        adapter.setOnItemClickListener((adapter1, view, position1) -> {
            if (getOnItemClickListener() != null)
                getOnItemClickListener().onItemClick(this, holder.itemView, position);
        });
        adapter.setViewType(CommodityAdapter.ITEM_ORDER_DELICACY);
        rvCommodity.setAdapter(adapter);

        adapter.setItems(getItem(position).getGoodsList());
        // Counts goods entries, not their quantities: a list of three entries shows 共3件.
        holder.find(TextView.class, R.id.tv_count).setText("共" + adapter.getItemCount() + "件");

        TextView tv_sum_label = holder.find(R.id.tv_sum_label);
        TextView tv_sum_price = holder.find(R.id.tv_sum_price);

        String pay_ok_money = getItem(position).getPay_ok_money();
        String pay_ok_score_jb = getItem(position).getPay_ok_score_jb();
        String product_score_jd = getItem(position).getProduct_score_jd();
        String pay_ok_score_xjjf = getItem(position).getPay_ok_score_xjjf();

        // Cash total is the default. Each later check that finds a positive value overwrites label
        // and price, so the last positive one wins, in the order jb, then jd, then xjjf. For
        // example, jb "20" with xjjf "5" ends as 共计现金积分: 5.
        tv_sum_label.setText("合计：");
        tv_sum_price.setText("￥" + Decimal.format(getItem(position).getPay_ok_money()));
        if (Numeric.parseDouble(getItem(position).getPay_ok_score_jb()) > 0) {
            tv_sum_label.setText("共计云金币:");
            tv_sum_price.setText(getItem(position).getPay_ok_score_jb());
        }
        if (Numeric.parseDouble(getItem(position).getProduct_score_jd()) > 0) {
            // The bean branch shows the bean amount inside the label and the cash amount,
            // unformatted, as the price.
            tv_sum_label.setText(Html.fromHtml(new StringBuffer()
                    .append("<font color='#333333'>共计:云豆<font/>")
                    .append("<font color='#EC2C34'>" + product_score_jd + "<font/>")
                    .append("<font color='#333333'>, 金额<font/>")
                    .toString()));
            tv_sum_price.setText("￥" + pay_ok_money);
        }
        if (Numeric.parseDouble(getItem(position).getPay_ok_score_xjjf()) > 0) {
            tv_sum_label.setText("共计现金积分:");
            tv_sum_price.setText(getItem(position).getPay_ok_score_xjjf());
        }

        int status = getItem(position).getStatus();
        orderButton.showBottomButtons(new ShapeText[]{button0, button1, button2}, status, false);
        // Any other status makes the divider and buttons visible again, replacing the last-row
        // rule set earlier.
        if (status == 4) { // 状态为4时隐藏分隔线和底部按钮
            lineView.setVisibility(View.GONE);
            group_button.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
            group_button.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Binds clicks, the divider and a vertical goods list in hotel mode, filled with two new
     * Commodity objects instead of data from the order.
     */
    private void onBindHotel(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);
        holder.addItemClick(R.id.sbt_0);
        holder.addItemClick(R.id.sbt_1);
        holder.addItemClick(R.id.sbt_2);

        View lineView = holder.find(R.id.v_line);
        lineView.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);

        RecyclerView rvCommodity = holder.find(R.id.rv_commodity);
        rvCommodity.setLayoutManager(new LinearLayoutManager(getContext()));

        CommodityAdapter adapter = new CommodityAdapter(getContext());
        adapter.setViewType(CommodityAdapter.ITEM_ORDER_HOTEL);
        rvCommodity.setAdapter(adapter);

        List<Commodity> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            list.add(new Commodity());
        }
        adapter.setItems(list);
    }

    /**
     * Same steps as onBindHotel, with the goods list in entertainment mode.
     */
    private void onBindEntertainment(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);
        holder.addItemClick(R.id.sbt_0);
        holder.addItemClick(R.id.sbt_1);
        holder.addItemClick(R.id.sbt_2);

        View lineView = holder.find(R.id.v_line);
        lineView.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);

        RecyclerView rvCommodity = holder.find(R.id.rv_commodity);
        rvCommodity.setLayoutManager(new LinearLayoutManager(getContext()));

        CommodityAdapter adapter = new CommodityAdapter(getContext());
        adapter.setViewType(CommodityAdapter.ITEM_ORDER_ENTERTAINMENT);
        rvCommodity.setAdapter(adapter);

        List<Commodity> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            list.add(new Commodity());
        }
        adapter.setItems(list);
    }

    /**
     * 商家后台普通订单页
     */
    private void onBindMerchantOrderOrdinary(ViewHolder holder, int position) {
        // Serves ordinary, activity and takeout merchant orders. The header shows the order
        // number, merchant status name and date; the goods mode and badge visibility depend on
        // viewType.
        holder.addItemClick(holder.itemView);

        ShapeText button0 = holder.find(R.id.sbt_0);
        ShapeText button1 = holder.find(R.id.sbt_1);

        ShapeText ctTeam = holder.find(R.id.sbt_type);
        TextView tvMs = holder.find(R.id.tv_value);
        View ivLine = holder.find(R.id.iv_line);
        LinearLayout group_button = holder.find(R.id.group_button);
        // Only two buttons here. The merchant helper also receives the divider and the button
        // group so it can show or hide them itself.
        ShapeText[] shapeTexts = new ShapeText[]{button0, button1};

        holder.addItemClick(button0);
        holder.addItemClick(button1);

        holder.find(TextView.class, R.id.tv_merchant_name).setText("订单编号：" + getItem(position).getOrder_no());
        holder.find(TextView.class, R.id.tv_status).setText(getItem(position).getMerchantStatusName());
        holder.find(TextView.class, R.id.tv_order_date).setText(getItem(position).getIntimeName());

        RecyclerView rvContent = holder.find(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        CommodityAdapter adapter = new CommodityAdapter(getContext());
        // Ordinary and takeout orders reuse the delicacy goods item; activity orders use the
        // merchant activity item.
        if (viewType == ITEM_MERCHANT_ORDINARY || viewType == ITEM_MERCHANT_TAKEOUT) {
            adapter.setViewType(CommodityAdapter.ITEM_ORDER_DELICACY);
        }
        if (viewType == ITEM_MERCHANT_ACTIVITY) {
            adapter.setViewType(CommodityAdapter.ITEM_MERCHANT_ORDER_ACTIVITY);
        }
        rvContent.setAdapter(adapter);

        List<Commodity> goodsLis = getItem(position).getGoodsLis();
        adapter.setItems(goodsLis);

        // 商品类型标签
        if (adapter.getItemCount() > 0) {
            // Only the first goods entry decides the badge. Type "1" hides it; types "2" to "6"
            // show a letter and a colour. Type "3" also writes the face value, so 50 gives 50元代金券.
            // Any other id leaves the views as the recycled holder last had them.
            Commodity commodity = goodsLis.get(0);
            String product_type_id = commodity.getProduct_type_id();
            if (product_type_id.equals("1")) {
                ctTeam.setVisibility(View.GONE);
                tvMs.setText("");
            }
            if (product_type_id.equals("2")) {
                ctTeam.setVisibility(View.VISIBLE);
                ctTeam.setText("团");
                ctTeam.setSolid(Color.parseColor("#EC5843"));
                tvMs.setText("");
            }
            if (product_type_id.equals("3")) {
                ctTeam.setVisibility(View.VISIBLE);
                ctTeam.setText("代");
                ctTeam.setSolid(Color.parseColor("#FEC710"));
                tvMs.setText("");
                tvMs.setText(commodity.getFace_value() + "元代金券");
            }
            if (product_type_id.equals("4")) {
                ctTeam.setVisibility(View.VISIBLE);
                ctTeam.setText("秒");
                ctTeam.setSolid(Color.parseColor("#E33838"));
                tvMs.setText("");
            }
            if (product_type_id.equals("5")) {
                ctTeam.setVisibility(View.VISIBLE);
                ctTeam.setText("拼");
                ctTeam.setSolid(Color.parseColor("#8A6EDE"));
                tvMs.setText("");
            }
            if (product_type_id.equals("6")) {
                ctTeam.setVisibility(View.VISIBLE);
                ctTeam.setText("9");
                ctTeam.setSolid(Color.parseColor("#37EA5A"));
                tvMs.setText("");
            }
        }

        // Runs after the type checks and overrides their visibility: ordinary and takeout always
        // hide the badge, and activity always shows it, even for type "1" or an empty goods list.
        if (viewType == ITEM_MERCHANT_TAKEOUT || viewType == ITEM_MERCHANT_ORDINARY) { // 隐藏类型标签
            ctTeam.setVisibility(View.GONE);
        } else {
            ctTeam.setVisibility(View.VISIBLE);
        }
        holder.find(TextView.class, R.id.tv_count).setText("共" + adapter.getItemCount() + "件");


        // The total is product_money_total as returned, with no Decimal formatting, unlike the
        // delicacy rows.
        holder.find(TextView.class, R.id.tv_sum_price).setText("￥" + getItem(position).getProduct_money_total());

        int status = getItem(position).getStatus();
        merchantButton.showBottomButton(ivLine, group_button, shapeTexts, status);

    }

    /**
     * Binds a scan-to-order meal order: order number, scan-meal status name, date, zero-padded
     * table number, a horizontal goods strip, count, total and status buttons.
     */
    private void onScanCodeMealOrder(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);

        TextView tvOrderSn = holder.find(R.id.tv_order_sn);
        TextView tvStatus = holder.find(R.id.tv_status);


        View ivLine = holder.find(R.id.iv_line);
        LinearLayout group_button = holder.find(R.id.group_button);
        ShapeText shapeText0 = holder.find(R.id.sbt_0);
        ShapeText shapeText1 = holder.find(R.id.sbt_1);
        ShapeText[] shapeTexts = new ShapeText[]{shapeText0, shapeText1};
        holder.addItemClick(shapeText0);
        holder.addItemClick(shapeText1);

        tvOrderSn.setText("订单编号：" + getItem(position).getOrder_no());
        tvStatus.setText(getItem(position).getScanMealStatusName());
        holder.find(TextView.class, R.id.tv_order_date).setText(getItem(position).getIntimeName());

        String sTableNum = getItem(position).getDesk_no();
        // The "00" pattern pads to at least two digits: desk_no "7" shows 桌号：07, and "12" stays
        // 12.
        DecimalFormat format = new DecimalFormat("00");
        TextView tv_table_num = holder.find(TextView.class, R.id.tv_table_num);
        tv_table_num.setText("桌号：" + format.format(Numeric.parseInt(sTableNum)));

        RecyclerView rvContent = holder.find(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        CommodityAdapter adapter = new CommodityAdapter(getContext());
        adapter.setViewType(CommodityAdapter.ITEM_ORDER_DELICACY);

        rvContent.setAdapter(adapter);

        List<Commodity> goodsLis = getItem(position).getGoodsLis();
        adapter.setItems(goodsLis);

        holder.find(TextView.class, R.id.tv_count).setText("共" + adapter.getItemCount() + "件");

        holder.find(TextView.class, R.id.tv_sum_price).setText("￥" + getItem(position).getProduct_money_total());

        int status = getItem(position).getStatus();
        scanMealButton.showBottomButtons(ivLine, group_button, shapeTexts, status);
    }


    /**
     * Receives the value from getItemViewType. The three merchant types share one layout, and
     * unknown values fall back to the delicacy layout.
     */
    @Override
    protected int getItemLayoutResId(int viewType) {
        int resId;
        switch (viewType) {
            case ITEM_DELICACY:
                resId = R.layout.item_order_delicacy;
                break;
            case ITEM_HOTEL:
                resId = R.layout.item_order_hotel;
                break;
            case ITEM_ENTERTAINMENT:
                resId = R.layout.item_order_entertainment;
                break;
            case ITEM_MERCHANT_ORDINARY:
            case ITEM_MERCHANT_ACTIVITY:
            case ITEM_MERCHANT_TAKEOUT:
                resId = R.layout.item_merchant_order_ordinary;
                break;
            case ITEM_SCAN_ORDER:
                resId = R.layout.item_scan_order;
                break;
            default:
                resId = R.layout.item_order_delicacy;
                break;
        }
        return resId;
    }

}
