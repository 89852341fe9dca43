/*
 * A single RecyclerView adapter renders commodity rows for many screens: home lists, search, group
 * buy, order submit, cart, merchant takeout, vouchers and activity lists. The host picks one row
 * style with setViewType before items are bound, and the optional setters (commodity type,
 * management type, delete and edit flags, order-detail flag, activity type) should also be set
 * beforehand, because the bind methods read them on every bind. getItemViewType returns that
 * single style, so getItemLayoutResId and onItemBindViewHolder always route every row to the same
 * layout and bind method. Checked flags and quantities are kept on the Commodity items themselves.
 * The public helpers read those fields back for selection, totals and request payloads, and the
 * cart listeners push quantity changes out.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.OnRequestListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.Screen;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.CardImage;
import androidx.ui.core.widget.ShapeButton;
import androidx.ui.core.widget.ShapeText;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.listener.OnCartNumberChangedListener;
import com.tallarix.eepcshopmang.listener.OnItemAllCheckedListener;
import com.tallarix.eepcshopmang.logic.ActivityButton;
import com.tallarix.eepcshopmang.model.Commodity;
import com.tallarix.eepcshopmang.model.CommoditySpec;
import com.tallarix.eepcshopmang.type.ActivityType;
import com.tallarix.eepcshopmang.type.CartNumberType;
import com.tallarix.eepcshopmang.type.CommodityMgrType;
import com.tallarix.eepcshopmang.type.CommodityType;
import com.tallarix.eepcshopmang.utils.CommoditySpecConvert;
import com.tallarix.eepcshopmang.utils.ImageLoader;
import com.tallarix.eepcshopmang.widget.CartNumber;

import java.util.ArrayList;
import java.util.List;

/**
 * Every row style is a distinct int constant, so at most one branch in onItemBindViewHolder and
 * one in getItemLayoutResId can match. The comment on each constant names the screen it serves;
 * ITEM_GROUP_BUY_V2 uses 401 so it cannot collide with the small sequential numbers.
 */
public class CommodityAdapter extends RecyclerAdapter<Commodity> {
    public static final int ITEM_INDEX = 1;//首页商品
    public static final int ITEM_INDEX_SEARCH = 2;//首页搜索结果
    public static final int ITEM_ORDER_SUBMIT = 3;//订单提交
    public static final int ITEM_GROUP_BUY = 4;//团购
    public static final int ITEM_GROUP_BUY_V2 = 401;//团购列表v2
    public static final int ITEM_DETAIL = 5;//商品明细
    public static final int ITEM_DETAIL_PACKAGE = 14;//商品明细-套餐
    public static final int ITEM_TIME_LIMIT = 6;//限时秒杀-商品明细
    public static final int ITEM_HOT_SALE = 7;//热销-商品
    public static final int ITEM_ORDER_DELICACY = 8;//美食-订单
    public static final int ITEM_ORDER_HOTEL = 9;//包房设定-订单
    public static final int ITEM_ORDER_ENTERTAINMENT = 10;//娱乐钜惠券码-订单
    public static final int ITEM_SUBMIT_ORDER_ENTERTAINMENT = 11;//娱乐钜惠券码-订单-立即预约
    public static final int ITEM_CART = 12;//购物车
    public static final int ITEM_CART_SUBMIT_ORDER = 13;//购物车-订单提交
    public static final int ITEM_MERCHANT_COMMODITY_MGR = 15;//商户-商品管理
    public static final int ITEM_MERCHANT_ORDER_ACTIVITY = 16;//商户-订单大厅-商品信息
    public static final int ITEM_MERCHANT_TAKEOUT = 17;//商户-外卖-点餐
    public static final int ITEM_MERCHANT_TAKEOUT_CART = 18;//商户-外卖-购物车
    public static final int ITEM_MERCHANT_TAKEOUT_SUBMIT_ORDER = 19;//商户-外卖-订单提交
    public static final int ITEM_MERCHANT_ORDER_TAKEOUT = 20;
    public static final int ITEM_TODAY_EAT = 21;//今日吃
    public static final int ITEM_SCAN_MEAL_ORDER = 22;//扫码点餐-订单提交
    public static final int ITEM_COLLECTION_COMMODITY = 23;//我的收藏-商品
    public static final int ITEM_EXCHANGE = 24;//兑换中心
    public static final int ITEM_DISCOUNT_AREA = 25;//特惠专区
    public static final int ITEM_COMMODITY_GROUP = 26;//通卡-商品分类
    public static final int ITEM_COMMODITY_NEW_MATCHING = 27;//通卡-商品配货明细
    public static final int ITEM_MERCHANT_VOUCHER = 28;//商户-城市代金券管理
    public static final int ITEM_MERCHANT_GROUP_BUY = 29;//城市代金券-闪购代金券
    public static final int ITEM_ACTIVITY_LIST = 30;//商城-活动商品
    public static final int ITEM_ACTIVITY_COMMODITY = 31;//商城-活动-商品选择列表
    /**
     * Read by onBindOrderSubmit (CITYWIDE_VOUCHER changes the description and image, VOUCHER shows
     * the discount badge) and by onBindDetail outside order detail (EXCHANGE, GROUP_BUY and
     * DELICACY set the trade name, count and price); other values leave those rows at their
     * defaults.
     */
    private CommodityType commodityType = CommodityType.DELICACY;//items最多的item类型
    /**
     * Drives onMerchantCommodityMgrOrder (SCAN_MEAL hides the edit button, AGENT hides the shelf
     * toggle) and onCommodityGroup (TAKEOUT reads getGoodsNumber, everything else reads
     * getGoods_num).
     */
    private CommodityMgrType commodityMgrType = CommodityMgrType.MERCHANT;//商品管理类型
    /**
     * Only onCommodityNewMatching reads these; each flag toggles its icon between VISIBLE and
     * GONE.
     */
    private boolean showDel, showEdit;//新配货明细-是否显示【删除】【编辑】按钮
    /**
     * Defaults to 0, which matches no constant: such an adapter gets the index layout from
     * getItemLayoutResId but binds nothing in onItemBindViewHolder.
     */
    private int viewType;//item类型
    /**
     * When true, onBindDetail shows quantity, specs and a nested package list instead of the
     * trade-name summary.
     */
    private boolean isOrderDetail;//是否为订单详情-商品明细
    private int itemBackgroundColor = 0;
    /**
     * Told whether any row is checked after the user taps a row's circle in the cart layouts.
     */
    private OnItemAllCheckedListener onItemAllCheckedListener;
    /**
     * Receives (isAdd, position, id, new value) whenever a row's CartNumber changes. Order-submit
     * and cart rows pass the commodity id; takeout rows pass the CartNumber result id instead.
     */
    private OnCartNumberChangedListener onCartNumberChangedListener;
    /**
     * Handed, together with activityType, to ActivityButton when ITEM_ACTIVITY_LIST rows are
     * bound.
     */
    private OnRequestListener onRequestListener;
    private ActivityType activityType;

    public void setOnRequestListener(OnRequestListener onRequestListener) {
        this.onRequestListener = onRequestListener;
    }

    public void setOrderDetail(boolean orderDetail) {
        isOrderDetail = orderDetail;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setActivityType(ActivityType activityType) {
        this.activityType = activityType;
    }

    public CommodityAdapter(Context context) {
        super(context);
    }

    public void setItemBackgroundColor(int itemBackgroundColor) {
        this.itemBackgroundColor = itemBackgroundColor;
    }

    public void setCommodityType(CommodityType commodityType) {
        this.commodityType = commodityType;
    }

    public void setCommodityMgrType(CommodityMgrType commodityMgrType) {
        this.commodityMgrType = commodityMgrType;
    }

    public void setShowDel(boolean showDel) {
        this.showDel = showDel;
    }

    public void setShowEdit(boolean showEdit) {
        this.showEdit = showEdit;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so one adapter instance can never mix row styles;
        // switching style means calling setViewType and rebinding.
        return viewType;
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        // Plain sequential ifs rather than a switch. Because the constants are distinct, exactly
        // one method runs for a known type and none runs for an unknown type.
        if (viewType == ITEM_INDEX) onBindIndex(holder, position);
        if (viewType == ITEM_INDEX_SEARCH) onBindIndexSearch(holder, position);
        if (viewType == ITEM_ORDER_SUBMIT) onBindOrderSubmit(holder, position);
        if (viewType == ITEM_GROUP_BUY) onBindGroupBuy(holder, position);
        if (viewType == ITEM_GROUP_BUY_V2) onBindGroupBuyV2(holder, position);
        if (viewType == ITEM_DETAIL) onBindDetail(holder, position);
        if (viewType == ITEM_DETAIL_PACKAGE) onBindDetailPackage(holder, position);
        if (viewType == ITEM_TIME_LIMIT) onTimeLimit(holder, position);
        if (viewType == ITEM_HOT_SALE) onHotSale(holder, position);
        if (viewType == ITEM_ORDER_DELICACY) onOrderListDelicacy(holder, position);
        if (viewType == ITEM_ORDER_HOTEL) onOrderListHotel(holder, position);
        if (viewType == ITEM_ORDER_ENTERTAINMENT) onOrderListEntertainment(holder, position);
        if (viewType == ITEM_SUBMIT_ORDER_ENTERTAINMENT) onSubmitOrderEntertainment(holder, position);
        if (viewType == ITEM_CART) onCart(holder, position);
        if (viewType == ITEM_CART_SUBMIT_ORDER) onCartSubmitOrder(holder, position);
        if (viewType == ITEM_MERCHANT_COMMODITY_MGR) onMerchantCommodityMgrOrder(holder, position);
        if (viewType == ITEM_MERCHANT_ORDER_ACTIVITY) onMerchantOrderActivity(holder, position);
        if (viewType == ITEM_MERCHANT_TAKEOUT) onMerchantTakeout(holder, position);
        if (viewType == ITEM_MERCHANT_TAKEOUT_CART) onMerchantTakeoutCart(holder, position);
        if (viewType == ITEM_MERCHANT_TAKEOUT_SUBMIT_ORDER) onMerchantTakeoutSubmitOrder(holder, position);
        if (viewType == ITEM_TODAY_EAT) onTodayEat(holder, position);
        if (viewType == ITEM_SCAN_MEAL_ORDER) onScanMealOrder(holder, position);
        if (viewType == ITEM_COLLECTION_COMMODITY) onCollectionCommodity(holder, position);
        if (viewType == ITEM_EXCHANGE) onBindExchange(holder, position);
        if (viewType == ITEM_DISCOUNT_AREA) onBindDiscountArea(holder, position);
        if (viewType == ITEM_COMMODITY_GROUP) onCommodityGroup(holder, position);
        if (viewType == ITEM_COMMODITY_NEW_MATCHING) onCommodityNewMatching(holder, position);
        if (viewType == ITEM_MERCHANT_VOUCHER) onCommodityVoucher(holder, position);
        if (viewType == ITEM_MERCHANT_GROUP_BUY) onCommodityGroupBuy(holder, position);
        if (viewType == ITEM_ACTIVITY_LIST) onCommodityActivity(holder, position);
        if (viewType == ITEM_ACTIVITY_COMMODITY) onCommoditySelectActivity(holder, position);
    }

    private void onBindIndex(ViewHolder holder, int position) {
        // The whole row is registered as a click target so the host's item-click handler receives
        // taps.
        holder.addItemClick(holder.itemView);

        CardImage cardImgSrc = holder.find(R.id.cv_img);
        String url = getItem(position).getPictureFirst();
        ImageLoader.show(getContext(), url, cardImgSrc.getImageView(), R.mipmap.ic_logo_round_gray);
        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getName());

        String price;
        // Type 1 items take their price from the spec price with two decimals; any other type uses
        // the selling price.
        int type = getItem(position).getType();
        if (type == 1) price = Decimal.format(getItem(position).getSpecPrice(), 2);
        else price = Decimal.format(getItem(position).getSelling_price());
        holder.find(TextView.class, R.id.tv_price).setText("¥" + price);

        // An empty cost price leaves the struck-through old price blank instead of showing a bare
        // currency sign.
        String oldPrice = "";
        if (!Text.isEmpty(getItem(position).getCost_price()))
            oldPrice = "￥" + Decimal.format(getItem(position).getCost_price());
        TextView tvOldPrice = (TextView) holder.find(R.id.tv_old_price);
        tvOldPrice.setText(oldPrice);
        // The strike-through flag is ORed into the existing flags, so rebinding a recycled view
        // keeps the same result.
        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Single-select: only the row at position ends up checked. A position outside 0..count-1
     * clears every row. The full refresh redraws rows whose check mark was removed.
     */
    public void check(int position) {
        for (int i = 0; i < getItemCount(); i++) {
            getItem(i).setChecked(i == position);
        }
        notifyDataSetChanged();
    }

    /**
     * Multi-select toggle: only the row at position flips its checked flag, and the other rows
     * keep theirs.
     */
    public void checkMultiple(int position) {
        for (int i = 0; i < getItemCount(); i++) {
            if (i == position) {
                boolean b = getItem(position).isChecked();
                getItem(i).setChecked(!b);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the first checked item in list order, or null when nothing is checked; it pairs with
     * check(), which leaves at most one.
     */
    public Commodity getCheckItem() {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).isChecked()) {
                return getItem(i);
            }
        }
        return null;
    }

    /**
     * Same layout as ITEM_INDEX, but the image goes straight to the CardImage and the old price is
     * always written, even when the cost price is empty.
     */
    private void onBindIndexSearch(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);

        CardImage cardImgSrc = holder.find(R.id.cv_img);
        String url = getItem(position).getPictureFirst();
        ImageLoader.show(getContext(), url, cardImgSrc, R.mipmap.ic_logo_round_gray);
        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getName());

        String price;
        int type = getItem(position).getType();
        String selling_price = getItem(position).getSelling_price();
        // For type 1 the spec price is turned into a string so that one Decimal.format call covers
        // both branches.
        if (type == 1) price = getItem(position).getSpecPrice() + "";
        else price = selling_price;
        holder.find(TextView.class, R.id.tv_price).setText("¥" + Decimal.format(price));
        TextView tvOldPrice = (TextView) holder.find(R.id.tv_old_price);
        tvOldPrice.setText("¥" + Decimal.format(getItem(position).getCost_price()));
        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private void onBindOrderSubmit(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);

        CardImage cardImage = holder.find(R.id.card_image);
        String url = getItem(position).getProduct_pic();
        // The image width is forced to the dp_80 dimension before loading, overriding the width
        // from the layout.
        cardImage.getLayoutParams().width = getContext().getResources().getDimensionPixelSize(R.dimen.dp_80);
        ImageLoader.show(getContext(), url, cardImage.getImageView(), R.mipmap.ic_logo_round_gray);

        ((TextView) holder.find(R.id.tv_name)).setText(getItem(position).getName());

        TextView tvDesc = holder.find(R.id.tv_desc);
        List<CommoditySpec> specs = getItem(position).getSpecs();
        // A spec list is turned into a display name only when it has entries; otherwise the text
        // is cleared so a recycled row does not show old specs.
        if (Size.of(specs) > 0) {
            tvDesc.setText(CommoditySpecConvert.toDisplayName(specs));
        } else {
            tvDesc.setText("");
        }

        // Citywide vouchers replace the spec text with the remaining count (left_num 5 gives
        // "剩余数量：5张") and swap in the fixed coupon icon, overriding the image loaded above.
        if (commodityType == CommodityType.CITYWIDE_VOUCHER) {
            tvDesc.setText("剩余数量：" + getItem(position).getLeft_num() + "张");
            ImageLoader.show(getContext(), cardImage.getImageView(), R.mipmap.ic_coupon_icon);
        }

        String price = getItem(position).getPrice();
        TextView tvPrice = holder.find(R.id.tv_price);
        tvPrice.setText("￥" + Decimal.format(price));
        // A price that parses to zero hides the price view entirely.
        tvPrice.setVisibility(Numeric.parseDouble(price) == 0 ? View.GONE : View.VISIBLE);

        CartNumber cartNumber = holder.find(R.id.cart_number);
        int maxNum = getItem(position).getMaxNum();
        // A max of 0 from the item is passed to CartNumber as -1; any other max is passed
        // unchanged.
        cartNumber.setMax(maxNum == 0 ? -1 : maxNum);
        cartNumber.setValue(getItem(position).getNum());

        // The new count is written back to the item before the listener runs, so total helpers
        // such as getSubmitOrderTotalPrice already see it.
        cartNumber.setOnCartNumberChangeListener(result -> {
            getItem(position).setNum(result.getValue());

            boolean isAdd = cartNumber.isAdd();
            String id = getItem(position).getId();
            if (onCartNumberChangedListener != null) {
                onCartNumberChangedListener.onCartNumberChanged(isAdd, position, id, "" + result.getValue());
            }
        });

        ShapeText stDiscount = holder.find(R.id.st_discount);
        // The discount badge appears only for VOUCHER; otherwise it is INVISIBLE rather than GONE,
        // so it still takes up its space in the layout.
        if (commodityType == CommodityType.VOUCHER) {
            stDiscount.setVisibility(View.VISIBLE);
            stDiscount.setText(getItem(position).getDiscount() + "折");
        } else {
            stDiscount.setVisibility(View.INVISIBLE);
        }
    }

    private void onBindGroupBuy(ViewHolder holder, int position) {
        RelativeLayout layout = holder.find(R.id.group_item);
        holder.addItemClick(holder.itemView);
        // The buy button is a second click target alongside the whole row, so the host can tell
        // the two taps apart.
        holder.addItemClick(R.id.st_buy);

        CardImage cardImage = holder.find(R.id.card_image);
        String url = getItem(position).getPictures();
        int dp10 = getContext().getResources().getDimensionPixelSize(R.dimen.dp_10);
        // Every row gets 10dp padding on top and sides. Only the last row adds bottom padding, so
        // neighbouring rows are separated by one 10dp gap and the list still ends with one.
        layout.setPadding(dp10, dp10, dp10, position == getItemCount() - 1 ? dp10 : 0);
        ImageLoader.show(getContext(), url, cardImage, R.mipmap.ic_logo_round_gray);

        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getTitle());
        holder.find(TextView.class, R.id.tv_sale).setText("已销 " + getItem(position).getSales());

        String appointment_type = getItem(position).getAppointment_type();//预约方式：1=不需预约
        ShapeText sbtLeft = holder.find(R.id.sbt_left);
        ShapeText sbtRight = holder.find(R.id.sbt_right);
        // appointment_type "1" means no booking is needed; any other value shows the
        // booking-required label.
        if (appointment_type.equals("1")) sbtLeft.setText("不需预约");
        else sbtLeft.setText("需预约");
        sbtRight.setText("分享可得" + Decimal.format(getItem(position).getDis_price()) + "元");

        String price = getItem(position).getPrice();
        TextView tvPrice = holder.find(R.id.tv_price);
        tvPrice.setText("￥" + Decimal.format(price));

        String scribing_price = getItem(position).getScribing_price();
        TextView tvOldPrice = holder.find(R.id.tv_old_price);
        tvOldPrice.setText("￥" + Decimal.format(scribing_price));
        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        ShapeText sbtDiscount = holder.find(R.id.sbt_discount);
        // The discount is price*10/struck price, with one decimal: price 30 and struck price 50
        // give 30*10/50 = 6, labelled with 折. Either value being zero hides the badge, which also
        // avoids dividing by zero.
        double pricePrice = Numeric.parseDouble(price);
        double oldPrice = Numeric.parseDouble(scribing_price);
        if (pricePrice != 0 && oldPrice != 0) {
            sbtDiscount.setVisibility(View.VISIBLE);
            sbtDiscount.setText(Decimal.format((pricePrice * 10) / oldPrice + "", 1) + "折");
        } else {
            sbtDiscount.setVisibility(View.GONE);
        }
    }

    private void onBindGroupBuyV2(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);
        // Two click targets: the whole row and the merchant block at the bottom, so the host can
        // open either the deal or the shop.
        holder.addItemClick(R.id.group_merchant);

        ImageView ivIcon = (ImageView) holder.find(R.id.iv_icon);
        String url = getItem(position).getPictures();
        ImageLoader.show(getContext(), url, ivIcon, R.mipmap.ic_logo_square);
        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getTitle());
        // Score and sales share one line, for example score 4.5 and sales 120 give "4.5分 | 销量
        // 120".
        holder.find(TextView.class, R.id.tv_score_sale).setText(getItem(position).getScore() + "分 | 销量 " + getItem(position).getSales());
        holder.find(TextView.class, R.id.tv_distance).setText(getItem(position).getDistance());
        holder.find(TextView.class, R.id.tv_price).setText("￥" + Decimal.format(getItem(position).getPrice()));

        TextView tvOldPrice = holder.find(R.id.tv_old_price);
        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvOldPrice.setText("￥" + Decimal.format(getItem(position).getScribing_price()));
        holder.find(TextView.class, R.id.tv_commission).setText("分享赚佣金 " + Decimal.format(getItem(position).getDis_price()) + "元");

        // The lower card shows the merchant's door image from getDoorheader and the item's name;
        // the title above comes from getTitle.
        CardImage cardImage = holder.find(R.id.card_merchant);
        String doorheader = getItem(position).getDoorheader();
        ImageLoader.show(getContext(), doorheader, cardImage, R.mipmap.ic_logo_square);
        holder.find(TextView.class, R.id.tv_merchant_name).setText(getItem(position).getName());
    }

    private void onBindExchange(ViewHolder holder, int position) {
        RelativeLayout layout = holder.find(R.id.group_item);
        holder.addItemClick(holder.itemView);
        holder.addItemClick(R.id.st_buy);

        CardImage cardImage = holder.find(R.id.card_image);
        String url = getItem(position).getPictures();
        int dp10 = getContext().getResources().getDimensionPixelSize(R.dimen.dp_10);
        // Same padding rule as the group-buy rows: bottom padding only on the last row.
        layout.setPadding(dp10, dp10, dp10, position == getItemCount() - 1 ? dp10 : 0);
        ImageLoader.show(getContext(), url, cardImage, R.mipmap.ic_logo_round_gray);

        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getTitle());
        holder.find(TextView.class, R.id.tv_sale).setText("销量 " + getItem(position).getSales());

        int pay_method = getItem(position).getPay_method();
        String appointment_type = getItem(position).getAppointment_type();//预约方式：1=不需预约
        String yjb = getItem(position).getYjb();//云金币
        String yd = getItem(position).getYd();//云豆

        TextView leftTv = holder.find(R.id.tv_left);
        TextView rightTv = holder.find(R.id.tv_right);
        TextView oldPrice = holder.find(R.id.tv_old_price);
        ImageView ivCoinTag = holder.find(R.id.iv_coin_tag);

        if (appointment_type.equals("1")) leftTv.setText("无需预约");
        else leftTv.setText("需要预约");

        // The right label is set by two independent checks. When both the coin (yjb) and bean (yd)
        // amounts are non-zero, the bean label set second is the one shown. When both are zero,
        // the label is not touched and keeps whatever the recycled view held.
        if (Numeric.parseDouble(yjb) != 0) rightTv.setText("云金币兑换");
        if (Numeric.parseDouble(yd) != 0) rightTv.setText("云豆抵扣");

        String price = getItem(position).getPrice();

        //云金币无价格时，将其隐藏
        if (Numeric.parseDouble(yjb) == 0) {
            ivCoinTag.setVisibility(View.GONE);
            TextView tvPrice = holder.find(R.id.tv_price);
            tvPrice.setText("￥" + Decimal.format(price));
        } else {
            ivCoinTag.setVisibility(View.VISIBLE);
            TextView tvPrice = holder.find(R.id.tv_price);
            tvPrice.setText(Decimal.format(yjb));
        }

        oldPrice.setText("￥" + Decimal.format(getItem(position).getScribing_price()));
        oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

    }

    private void onBindDiscountArea(ViewHolder holder, int position) {
        RelativeLayout layout = holder.find(R.id.group_item);
        holder.addItemClick(holder.itemView);
        holder.addItemClick(R.id.st_buy);

        CardImage cardImage = holder.find(R.id.card_image);
        ImageView ivCoinTag = holder.find(R.id.iv_coin_tag);
        String url = getItem(position).getPictures();
        int dp10 = getContext().getResources().getDimensionPixelSize(R.dimen.dp_10);
        // Bottom padding only on the last row, as in the other card lists.
        layout.setPadding(dp10, dp10, dp10, position == getItemCount() - 1 ? dp10 : 0);
        ImageLoader.show(getContext(), url, cardImage, R.mipmap.ic_logo_round_gray);

        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getTitle());
        holder.find(TextView.class, R.id.tv_sale).setText("已销 " + getItem(position).getSales());

        int pay_method = getItem(position).getPay_method();
        String appointment_type = getItem(position).getAppointment_type();//预约方式：1=不需预约
        String yjb = getItem(position).getYjb();//云金币
        String yd = getItem(position).getYd();//云豆

        ShapeText sbtLeft = holder.find(R.id.sbt_left);
        ShapeText sbtRight = holder.find(R.id.sbt_right);
        TextView oldPrice = holder.find(R.id.tv_old_price);

        if (appointment_type.equals("1")) sbtLeft.setText("不需预约");
        else sbtLeft.setText("需预约");
        sbtRight.setText("分享可得" + Decimal.format(getItem(position).getDis_price()) + "元");

        String price = getItem(position).getPrice();
        TextView tvPrice = holder.find(R.id.tv_price);
        tvPrice.setText("￥" + Decimal.format(price));

        String scribing_price = getItem(position).getScribing_price();
        oldPrice.setText("￥" + Decimal.format(scribing_price));
        oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        ShapeText sbtDiscount = holder.find(R.id.sbt_discount);
        double pricePrice = Numeric.parseDouble(price);
        double oldPriceDouble = Numeric.parseDouble(scribing_price);
        // Discount uses the same price*10/struck price formula as group buy, guarded against zero
        // on either side.
        if (pricePrice != 0 && oldPriceDouble != 0) {
            sbtDiscount.setVisibility(View.VISIBLE);
            sbtDiscount.setText(Decimal.format((pricePrice * 10) / oldPriceDouble + "", 1) + "折");
        } else {
            sbtDiscount.setVisibility(View.GONE);
        }

        // These two lines run after the branch above, so every row in this style ends with the
        // coin tag and the discount badge hidden, whatever the branch chose.
        ivCoinTag.setVisibility(View.GONE);
        sbtDiscount.setVisibility(View.GONE);

    }

    private void onBindDetail(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);

        TextView tvName = holder.find(R.id.tv_name);
        TextView tvNum = holder.find(R.id.tv_num);
        TextView tvPrice = holder.find(R.id.tv_price);
        TextView tvSpec = holder.find(R.id.tv_spec);
        View vLine = holder.find(R.id.v_line);
        // The divider is hidden under the last row; the order-detail branch below may override
        // this.
        vLine.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);

        // Order detail shows the sale price, an "X" quantity and a spec line. Otherwise only the
        // trade fields are written, and only for EXCHANGE, GROUP_BUY and DELICACY.
        if (isOrderDetail) {
            String name = getItem(position).getProduct_title();
            tvName.setText(name);
            tvPrice.setText("￥" + Decimal.format(getItem(position).getPrice_sale()));
            tvNum.setVisibility(View.VISIBLE);
            tvSpec.setVisibility(View.VISIBLE);
            tvNum.setText("X" + getItem(position).getNum());
            List<CommoditySpec> specs = getItem(position).getSpecs();
            // Specs are joined with "、" between entries and no trailing separator: two specs give
            // "规格：A、B". With no specs the spec view is hidden instead.
            StringBuffer buffer = new StringBuffer();
            buffer.append("规格：");
            int size = Size.of(specs);
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    buffer.append(specs.get(i).toString(false));
                    if (size - 1 != i) buffer.append("、");
                }
                tvSpec.setText(buffer.toString());
            } else {
                tvSpec.setVisibility(View.GONE);
            }

            String product_type_id = getItem(position).getProduct_type_id();

            // Each bound row builds a fresh nested CommodityAdapter in ITEM_DETAIL_PACKAGE mode
            // over the item's set-meal list, so package contents are listed under the dish.
            RecyclerView rvContent = holder.find(R.id.rv_content);
            rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
            CommodityAdapter adapter = new CommodityAdapter(getContext());
            adapter.setViewType(ITEM_DETAIL_PACKAGE);
            rvContent.setAdapter(adapter);
            adapter.setItems(getItem(position).getSetmeal());
            // This replaces the last-row rule above: the divider shows only when the nested
            // package list has rows, and is GONE otherwise.
            vLine.setVisibility(adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        } else {
            if (commodityType == CommodityType.EXCHANGE || commodityType == CommodityType.GROUP_BUY) {
                // Shows the trade name with its count in brackets, for example name "套餐" and count
                // 2 give "套餐（2份）". The price is not passed through Decimal.format here.
                tvName.setText(getItem(position).getTradeName() + "（" + getItem(position).getTradeNum() + "份）");
                tvPrice.setText("￥" + getItem(position).getTradePrice());
                tvNum.setVisibility(View.GONE);
                tvSpec.setVisibility(View.GONE);
            }
            if (commodityType == CommodityType.DELICACY) {
                tvName.setText(getItem(position).getTradeName() + "（" + getItem(position).getTradeNum() + "份）");
                tvPrice.setText("￥" + getItem(position).getTradePrice());
                tvNum.setVisibility(View.GONE);
                tvSpec.setVisibility(View.GONE);
            }
        }

    }

    private void onBindDetailPackage(ViewHolder holder, int position) {
        TextView tvName = holder.find(R.id.tv_name);
        TextView tvPrice = holder.find(R.id.tv_price);

        // Each source is written only when Text.isAssign accepts its name. When both goods and
        // trade names pass, the trade fields are written second and win.
        if (Text.isAssign(getItem(position).getGoodsName())) {
            tvName.setText(getItem(position).getGoodsName() + "（" + getItem(position).getGoodsNum() + "份）");
            tvPrice.setText("￥" + Decimal.format(getItem(position).getGoodsPrice()));
        }

        if (Text.isAssign(getItem(position).getTradeName())) {
            tvName.setText(getItem(position).getTradeName() + "（" + getItem(position).getTradeNum() + "份）");
            tvPrice.setText("￥" + Decimal.format(getItem(position).getTradePrice()));
        }

    }

    private void onTimeLimit(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);
    }

    private void onHotSale(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);
        holder.addItemClick(R.id.st_buy);

        CardImage cardImage = holder.find(R.id.card_image);
        String url = getItem(position).getPictureFirst();
        ImageLoader.show(getContext(), url, cardImage, R.mipmap.ic_logo_round_gray);

        TextView tvName = holder.find(R.id.tv_name);
        // Sign "2" puts the shop-sign drawable to the right of the name; anything else clears the
        // compound drawable, which resets a recycled row.
        boolean index = getItem(position).getSign().equals("2");
        int color = index ? R.mipmap.ic_shop_sign : 0;
        tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, color, 0);
        tvName.setText(getItem(position).getName());

        int type = getItem(position).getType();

        List<String> label = getItem(position).getLabel();
        // Labels are joined by "、" with a trailing separator that is then removed: ["辣","新"]
        // becomes "辣、新". With no labels the buffer stays empty and the description is hidden.
        StringBuffer sbLabel = new StringBuffer();
        for (int i = 0; i < Size.of(label); i++) {
            sbLabel.append(label.get(i));
            sbLabel.append("、");
        }
        if (sbLabel.toString().contains("、")) {
            sbLabel.deleteCharAt(sbLabel.lastIndexOf("、"));
        }

        TextView tvDesc = holder.find(R.id.tv_desc);
        tvDesc.setText(sbLabel.toString());
        tvDesc.setVisibility(sbLabel.length() == 0 ? View.GONE : View.VISIBLE);

        holder.find(TextView.class, R.id.tv_sale).setText("销量 " + getItem(position).getSale());
        String price;
        // Type 1 uses the spec price at two decimals; other types use the selling price. Both then
        // go through Decimal.format again for display.
        if (type == 1) price = Decimal.format(getItem(position).getSpecPrice(), 2);
        else price = getItem(position).getSelling_price();
        holder.find(TextView.class, R.id.tv_price).setText("￥" + Decimal.format(price));

        String cost_price = getItem(position).getCost_price();

        TextView tvOldPrice = holder.find(R.id.tv_old_price);
        tvOldPrice.setText("￥" + Decimal.format(cost_price));
        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // The struck-through cost price is shown only for type 2 items.
        tvOldPrice.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
    }

    private void onOrderListDelicacy(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);

        String product_type_id = getItem(position).getProduct_type_id();
        CardImage cardImage = holder.find(R.id.card_image);
        String url = getItem(position).getProduct_pic();
        ImageLoader.show(getContext(), url, cardImage, R.mipmap.ic_logo_round_gray);
        // Product type "3" drops the image and enlarges the name to 14sp; other types keep the
        // image with a 10sp name. Both properties are set on every bind, so recycled rows reset.
        cardImage.setVisibility(product_type_id.equals("3") ? View.GONE : View.VISIBLE);

        TextView tvName = holder.find(R.id.tv_name);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, product_type_id.equals("3") ? 14 : 10);
        String name = getItem(position).getProduct_title();
        tvName.setText(name);
    }

    private void onOrderListHotel(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);

    }

    private void onOrderListEntertainment(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);
    }

    private void onSubmitOrderEntertainment(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);

        // The checked state drawn here comes from the item's own flag, which check() or
        // checkMultiple() update before refreshing the list.
        CheckedTextView ctvName = holder.find(R.id.ctv_name);
        ctvName.setChecked(getItem(position).isChecked());
    }

    private void onCart(ViewHolder holder, int position) {
        ImageView ivCircle = holder.find(R.id.iv_circle);
        ImageView ivLine = holder.find(R.id.iv_line);
        ((TextView) holder.find(R.id.tv_name)).setText(getItem(position).getProduct_title());
        // The connecting line is hidden under the last row only.
        ivLine.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);

        CardImage cardImage = holder.find(R.id.card_image);
        String url = getItem(position).getProduct_pic();
        ImageLoader.show(getContext(), url, cardImage.getImageView(), R.mipmap.ic_logo_round_gray);

        // The circle is optional in the layout. When present, a tap flips the item's flag, redraws
        // only this circle without notifying the adapter, and then reports whether any row is
        // still checked.
        if (ivCircle != null) {
            ivCircle.setImageResource(getItem(position).isChecked() ? R.mipmap.ic_box_check : R.mipmap.ic_box_uncheck);

            ivCircle.setOnClickListener(v -> {
                boolean checked = getItem(position).isChecked();
                getItem(position).setChecked(!checked);
                ivCircle.setImageResource(getItem(position).isChecked() ? R.mipmap.ic_box_check : R.mipmap.ic_box_uncheck);
                if (onItemAllCheckedListener != null)
                    onItemAllCheckedListener.onItemAllChecked(isHasChecked());
            });
        }

        List<CommoditySpec> specs = getItem(position).getSpecs();
        // Specs are always shown through CommoditySpecConvert with a "规格：" prefix; unlike order
        // submit, there is no empty-list branch.
        holder.find(TextView.class, R.id.tv_spec).setText("规格：" + CommoditySpecConvert.toDisplayName(specs));

        String price = getItem(position).getPrice_sale();
        holder.find(TextView.class, R.id.tv_price).setText("￥" + Decimal.format(price, 2));

        CartNumber cartNumber = holder.find(R.id.cart_number);
        cartNumber.setValue(getItem(position).getNum());
        final String id = getItem(position).getId();
        // The listener writes the new count onto the item before notifying, so
        // getCheckedTotalPrice reflects it straight away. The id was captured at bind time.
        cartNumber.setOnCartNumberChangeListener(result -> {
            getItem(position).setNum(result.getValue());

            boolean isAdd = cartNumber.isAdd();
            if (onCartNumberChangedListener != null) {
                onCartNumberChangedListener.onCartNumberChanged(isAdd, position, id, "" + result.getValue());
            }
        });

        // The quantity stepper is made visible here; the cart submit-order style binds the same
        // stepper and then hides it.
        cartNumber.setVisibility(View.VISIBLE);
    }

    /**
     * Sums sale price × quantity for checked rows only: 12.5 × 2 checked plus 3 × 1 unchecked
     * gives 25.0.
     */
    public double getCheckedTotalPrice() {
        double totalPrice = 0;
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).isChecked()) {
                String price_sale = getItem(i).getPrice_sale();
                int num = getItem(i).getNum();
                totalPrice += Numeric.parseDouble(price_sale) * num;
            }
        }
        return totalPrice;
    }

    /**
     * Same sum as getCheckedTotalPrice, but over every row whatever its checked flag.
     */
    public double getCartSubmitOrderTotalPrice() {
        double totalPrice = 0;
        for (int i = 0; i < getItemCount(); i++) {
            String price_sale = getItem(i).getPrice_sale();
            int num = getItem(i).getNum();
            totalPrice += Numeric.parseDouble(price_sale) * num;
        }
        return totalPrice;
    }

    /**
     * Uses getPrice rather than the sale price, for the ITEM_ORDER_SUBMIT rows whose steppers
     * update num.
     */
    public double getSubmitOrderTotalPrice() {
        double totalPrice = 0;
        for (int i = 0; i < getItemCount(); i++) {
            String price = getItem(i).getPrice();
            String yjb = getItem(i).getYjb();
            int num = getItem(i).getNum();
            totalPrice += Numeric.parseDouble(price) * num;
        }
        return totalPrice;
    }

    public void setOnItemAllCheckedListener(OnItemAllCheckedListener onItemAllCheckedListener) {
        this.onItemAllCheckedListener = onItemAllCheckedListener;
    }

    /**
     * Sets every row's flag but, unlike check(), does not call notifyDataSetChanged, so the caller
     * must refresh the list to redraw the circles.
     */
    public void checkAll(boolean checkedAll) {
        for (int i = 0; i < getItemCount(); i++) {
            getItem(i).setChecked(checkedAll);
        }
    }

    /**
     * Builds a new list of the checked items in adapter order; it is a snapshot and is not updated
     * when flags change later.
     */
    public List<Commodity> getCheckItems() {
        List<Commodity> checkedItems = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).isChecked()) checkedItems.add(getItem(i));
        }
        return checkedItems;
    }

    /**
     * True when the checked count equals the item count, which lets a "select all" control reflect
     * row taps.
     */
    public boolean isAllChecked() {
        return getItemCount() == Size.of(getCheckItems());
    }

    public boolean isHasChecked() {
        return Size.of(getCheckItems()) > 0;
    }

    public void setOnCartNumberChangedListener(OnCartNumberChangedListener listener) {
        this.onCartNumberChangedListener = listener;
    }

    /**
     * Same row as onCart, with the same circle behaviour and spec and price text, but the quantity
     * is shown as fixed "X" text and the stepper is bound and then hidden.
     */
    private void onCartSubmitOrder(ViewHolder holder, int position) {
        ImageView ivCircle = holder.find(R.id.iv_circle);
        ImageView ivLine = holder.find(R.id.iv_line);
        ((TextView) holder.find(R.id.tv_name)).setText(getItem(position).getProduct_title());
        ivLine.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);

        CardImage cardImage = holder.find(R.id.card_image);
        String url = getItem(position).getProduct_pic();
        ImageLoader.show(getContext(), url, cardImage.getImageView(), R.mipmap.ic_logo_round_gray);

        if (ivCircle != null) {
            ivCircle.setImageResource(getItem(position).isChecked() ? R.mipmap.ic_box_check : R.mipmap.ic_box_uncheck);

            ivCircle.setOnClickListener(v -> {
                boolean checked = getItem(position).isChecked();
                getItem(position).setChecked(!checked);
                ivCircle.setImageResource(getItem(position).isChecked() ? R.mipmap.ic_box_check : R.mipmap.ic_box_uncheck);
                if (onItemAllCheckedListener != null)
                    onItemAllCheckedListener.onItemAllChecked(isHasChecked());
            });
        }

        List<CommoditySpec> specs = getItem(position).getSpecs();
        holder.find(TextView.class, R.id.tv_spec).setText("规格：" + CommoditySpecConvert.toDisplayName(specs));

        String price = getItem(position).getPrice_sale();
        holder.find(TextView.class, R.id.tv_price).setText("￥" + Decimal.format(price, 2));

        TextView tvNumber = holder.find(R.id.tv_number);
        tvNumber.setText("X" + getItem(position).getNum());
        tvNumber.setVisibility(View.VISIBLE);

        CartNumber cartNumber = holder.find(R.id.cart_number);
        cartNumber.setValue(getItem(position).getNum());
        final String id = getItem(position).getId();
        cartNumber.setOnCartNumberChangeListener(result -> {
            getItem(position).setNum(result.getValue());

            boolean isAdd = cartNumber.isAdd();
            if (onCartNumberChangedListener != null) {
                onCartNumberChangedListener.onCartNumberChanged(isAdd, position, id, "" + result.getValue());
            }
        });

        cartNumber.setVisibility(View.GONE);
    }

    private void onMerchantCommodityMgrOrder(ViewHolder holder, int position) {
        // Delete, edit and the shelf toggle are separate click targets; the whole row is not
        // registered.
        holder.addItemClick(R.id.btn_del);
        holder.addItemClick(R.id.btn_edit);

        ShapeButton btnOk = holder.find(R.id.btn_ok);
        ShapeButton btnEdit = holder.find(R.id.btn_edit);
        holder.addItemClick(btnOk);

        CardImage cardImage = holder.find(R.id.card_image);
        String url = getItem(position).getPictureFirst();
        ImageLoader.show(getContext(), url, cardImage, R.mipmap.ic_logo_round_gray);

        TextView tvName = holder.find(R.id.tv_name);
        TextView tvSaleOut = holder.find(R.id.tv_sale_out);

        tvName.setText(getItem(position).getName());

        int type = getItem(position).getType();

        // Types 0 and 1 show the spec price and type 2 shows the selling price, none through
        // Decimal.format. Any other type leaves the price text as the recycled view had it.
        if (type == 1)
            holder.find(TextView.class, R.id.tv_price).setText("￥" + getItem(position).getSpecPrice());
        if (type == 2)
            holder.find(TextView.class, R.id.tv_price).setText("￥" + getItem(position).getSelling_price());
        if (type == 0)
            holder.find(TextView.class, R.id.tv_price).setText("￥" + getItem(position).getSpecPrice());


        String stock = getItem(position).getStock();
        holder.find(TextView.class, R.id.tv_stock).setText("库存 " + stock);
        // A stock that parses to 0 shows the sold-out label; any other value hides it.
        tvSaleOut.setVisibility(Numeric.parseInt(stock) == 0 ? View.VISIBLE : View.GONE);

        holder.find(TextView.class, R.id.tv_month_sale).setText("销量 " + getItem(position).getSale());

        // Status 3 labels the toggle "上架" and status 2 labels it "下架"; other statuses leave the
        // button text unchanged.
        int status = Numeric.parseInt(getItem(position).getStatus());
        if (status == 3) btnOk.setText("上架");
        if (status == 2) btnOk.setText("下架");

        // Scan-meal management removes editing, and agent management removes the shelf toggle.
        // Nothing here makes them visible again, so the layout defaults must provide that.
        if (commodityMgrType == CommodityMgrType.SCAN_MEAL) {
            btnEdit.setVisibility(View.GONE);
        }
        if (commodityMgrType == CommodityMgrType.AGENT) {
            btnOk.setVisibility(View.GONE);
        }
    }

    private void onMerchantOrderActivity(ViewHolder holder, int position) {
        CardImage cardImage = holder.find(R.id.card_image);
        String url = getItem(position).getProduct_pic();
        ImageLoader.show(getContext(), url, cardImage, R.mipmap.ic_logo_round_gray);

        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getProduct_title());

        holder.find(TextView.class, R.id.tv_count).setText("数量：" + getItem(position).getNum());

        TextView tvSale = holder.find(R.id.tv_sale);
        String price_base = getItem(position).getPrice_base();
        String price_sale = getItem(position).getPrice_sale();
        String yjb = getItem(position).getYjb();
        String price_yd = getItem(position).getPrice_yd();

        // The three checks run in order and each overwrites the one before, so priority is cash
        // base price over bean price over coin: yjb 20 with price_base 15 shows "￥15". When all
        // three are zero the text is not touched.
        if (Numeric.parseDouble(yjb) > 0) tvSale.setText("云金币：" + Decimal.format(yjb));
        if (Numeric.parseDouble(price_yd) > 0) tvSale.setText("云豆：" + Decimal.format(price_yd));
        if (Numeric.parseDouble(price_base) > 0) tvSale.setText("￥" + Decimal.format(price_base));
    }

    private void onMerchantTakeout(ViewHolder holder, int position) {
        ImageView ivSign = holder.find(R.id.iv_sign);
        // The sign image is always hidden in this style.
        ivSign.setVisibility(View.GONE);

        ShapeButton sbtSpec = holder.find(R.id.sbt_spec);
        CardImage cardImage = holder.find(R.id.card_image);
        CartNumber cartNumber = holder.find(R.id.cart_number);
        holder.addItemClick(sbtSpec);

        // Items with specs_one "1" get the inline quantity stepper. Other items show the spec
        // button instead, which is a click target so the host can open spec selection.
        sbtSpec.setVisibility(getItem(position).getSpecs_one().equals("1") ? View.GONE : View.VISIBLE);
        cartNumber.setVisibility(getItem(position).getSpecs_one().equals("1") ? View.VISIBLE : View.GONE);

        String url = getItem(position).getPicture();
        ImageLoader.show(getContext(), url, cardImage, R.mipmap.ic_logo_round_gray);

        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getName());

        holder.find(TextView.class, R.id.tv_desc).setText("销量：" + getItem(position).getSale());

        holder.find(TextView.class, R.id.tv_price).setText("￥" + Decimal.format(getItem(position).getPrice()));


        cartNumber.setAfterChange(true);
        cartNumber.setValue(getItem(position).getNum());
        // Unlike the cart rows, the id passed on is the stepper result's own id, and the count is
        // stored on the item before the callback.
        cartNumber.setOnCartNumberChangeListener(result -> {
            int id = result.getId();
            int value = result.getValue();
            boolean isAdd = cartNumber.isAdd();

            getItem(position).setNum(value);
            if (onCartNumberChangedListener != null) {
                onCartNumberChangedListener.onCartNumberChanged(isAdd, position, id + "", value + "");
            }
        });
    }

    /**
     * Applies an external quantity change and redraws only that row. ADD adds num, SUB subtracts
     * and clamps at 0 (3 minus 5 gives 0), and EDI keeps the current count, only clamping a
     * negative one to 0.
     */
    public void changeNum(CartNumberType type, int position, int num) {
        int current = getItem(position).getNum();
        if (type == CartNumberType.ADD) current = current + num;
        if (type == CartNumberType.SUB) {
            current = current - num;
            if (current < 0) current = 0;
        }
        if (type == CartNumberType.EDI) {
            if (current < 0) current = 0;
        }
        getItem(position).setNum(current);
        notifyItemChanged(position);
    }


    private void onMerchantTakeoutCart(ViewHolder holder, int position) {
        CardImage cardImage = holder.find(R.id.card_image);
        String url = getItem(position).getProduct_pic();
        ImageLoader.show(getContext(), url, cardImage, R.mipmap.ic_logo_round_gray);

        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getProduct_title());
        // The spec line uses getSpecsFistString(false), as the collection rows do.
        holder.find(TextView.class, R.id.tv_desc).setText("规格：" + getItem(position).getSpecsFistString(false));

        String price = getItem(position).getPrice_sale();
        holder.find(TextView.class, R.id.tv_price).setText("¥" + Decimal.format(price));

        CartNumber cartNumber = holder.find(R.id.cart_number);

        cartNumber.setAfterChange(true);
        cartNumber.setValue(getItem(position).getNum());
        cartNumber.setOnCartNumberChangeListener(result -> {
            int id = result.getId();
            int value = result.getValue();
            boolean isAdd = cartNumber.isAdd();

            getItem(position).setNum(value);
            if (onCartNumberChangedListener != null) {
                onCartNumberChangedListener.onCartNumberChanged(isAdd, position, id + "", value + "");
            }
        });

    }

    /**
     * A read-only takeout row: it has no stepper, and the quantity is shown as "x" text.
     */
    private void onMerchantTakeoutSubmitOrder(ViewHolder holder, int position) {
        CardImage cardImage = holder.find(R.id.card_image);
        String url = getItem(position).getProduct_pic();
        ImageLoader.show(getContext(), url, cardImage, R.mipmap.ic_logo_round_gray);

        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getProduct_title());

        // Logs the spec list as JSON under the "RRL" tag on every bind.
        Log.i("RRL", "--->" + JSON.toJson(getItem(position).getSpecs()));
        holder.find(TextView.class, R.id.tv_desc).setText("规格：" + getItem(position).getSpecsFistString(false));

        String price = getItem(position).getPrice_sale();
        holder.find(TextView.class, R.id.tv_price).setText("¥" + Decimal.format(price));

        holder.find(TextView.class, R.id.tv_num).setText("x" + getItem(position).getNum());
    }

    /**
     * Adds each row's packing fee once, regardless of quantity: fees 1.5 and 2 give "3.5" after
     * formatting.
     */
    public String calculatePackagingFee() {
        double sum = 0;
        for (int i = 0; i < getItemCount(); i++) {
            sum += Numeric.parseDouble(getItem(i).getPacking_fee());
        }
        return Decimal.format(sum + "");
    }

    /**
     * Builds a JSON array by hand, with every value, including num, written as a string. Two rows
     * give [{"id":"7","price":"9.9","num":"2"},{...}]; no items give "[]". The comma is added only
     * between entries.
     */
    public String getTakeoutDiscountGoodsInfoParams() {
        StringBuffer result = new StringBuffer();
        result.append("[");
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            Commodity commodity = getItem(i);
            String id = commodity.getProduct_id();
            String price = commodity.getPrice_sale();
            int num = commodity.getNum();
            result.append("{");
            result.append("\"id\":\"" + id + "\",");
            result.append("\"price\":\"" + price + "\",");
            result.append("\"num\":\"" + num + "\"");
            result.append("}");
            if (i != count - 1) result.append(",");
        }
        result.append("]");
        return result.toString();
    }

    /**
     * Total quantity across all rows: counts 2 and 3 give 5.
     */
    public int getCutleryNumber() {
        int count = 0;
        for (int i = 0; i < getItemCount(); i++) {
            count = count + getItem(i).getNum();
        }

        return count;
    }

    /**
     * Binds into the same layout as ITEM_ORDER_DELICACY, filling only the image and name.
     */
    private void onTodayEat(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);

        CardImage cardImage = holder.find(R.id.card_image);
        String url = getItem(position).getPictureFirst();
        ImageLoader.show(getContext(), url, cardImage, R.mipmap.ic_logo_round_gray);

        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getName());
    }

    private void onScanMealOrder(ViewHolder holder, int position) {
        CardImage cardImage = holder.find(R.id.card_image);
        String url = getItem(position).getProduct_pic();
        ImageLoader.show(getContext(), url, cardImage, R.mipmap.ic_logo_round_gray);

        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getProduct_title());

        // Quantity and spec share one line, for example "x2  规格：..." using the no-argument spec
        // string.
        holder.find(TextView.class, R.id.tv_desc).setText("x" + getItem(position).getNum() + "  规格：" + getItem(position).getSpecsFistString());

        holder.find(TextView.class, R.id.tv_price).setText("¥" + Decimal.format(getItem(position).getPrice_sale()));

    }

    private void onCollectionCommodity(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);

        CardImage cardImage = holder.find(R.id.card_image);
        String url = getItem(position).getPictureFirst();
        ImageLoader.show(getContext(), url, cardImage, R.mipmap.ic_logo_round_gray);

        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getName());
        holder.find(TextView.class, R.id.tv_desc).setText("规格：" + getItem(position).getSpecsFistString(false));
        holder.find(TextView.class, R.id.tv_sale).setText("销量 " + getItem(position).getSale());

        // Despite the variable name, this holds the selling price. When it is empty the spec price
        // is shown instead.
        String type = getItem(position).getSelling_price();
        String price = "";
        if (Text.isEmpty(type)) price = getItem(position).getSpecPrice() + "";
        else price = type;

        holder.find(TextView.class, R.id.tv_price).setText("¥" + Decimal.format(price));
    }

    private void onCommodityGroup(ViewHolder holder, int position) {
        // Only the delete and edit controls are click targets for category rows.
        holder.addItemClick(R.id.iv_del);
        holder.addItemClick(R.id.tv_edit);

        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getName());
        // Takeout categories report their size through getGoodsNumber; other management types use
        // getGoods_num. Both are shown as "（N个商品）".
        if (commodityMgrType == CommodityMgrType.TAKEOUT) {
            holder.find(TextView.class, R.id.tv_count).setText("（" + getItem(position).getGoodsNumber() + "个商品）");
        } else {
            holder.find(TextView.class, R.id.tv_count).setText("（" + getItem(position).getGoods_num() + "个商品）");
        }
    }

    private void onCommodityNewMatching(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);

        ImageView ivEdit = holder.find(R.id.iv_edit);
        ImageView ivDel = holder.find(R.id.iv_del);
        holder.addItemClick(ivEdit);
        holder.addItemClick(ivDel);

        // The icons are always registered as click targets, but are shown only when the matching
        // flag is set on the adapter.
        ivEdit.setVisibility(showEdit ? View.VISIBLE : View.GONE);
        ivDel.setVisibility(showDel ? View.VISIBLE : View.GONE);

        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getTradeName());

        String num = getItem(position).getTradeNum();
        String unit = Text.from(getItem(position).getTradeNumUnit());
        // The quantity and unit are concatenated directly, with no space between them.
        holder.find(TextView.class, R.id.tv_count).setText(num + unit);

        holder.find(TextView.class, R.id.tv_price).setText("¥" + Decimal.format(getItem(position).getTradePrice()));
    }

    private void onCommodityVoucher(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);

        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getFace_value() + "代金券");
        TextView tvDesc = holder.find(R.id.tv_desc);
        TextView tvSales = holder.find(R.id.tv_sales);

        String start_date = getItem(position).getStart_date();
        String end_date = getItem(position).getEnd_date();
        int restriction_purchase = getItem(position).getRestriction_purchase();
        int overlay_num = getItem(position).getOverlay_num();

        // Validity is "start 至 end", then the limit: restriction_purchase 0 shows "不限张数", and any
        // other value shows the overlay_num cap, for example "限制3张".
        tvDesc.setText(start_date + " 至 " + end_date + " | " + (restriction_purchase == 0 ? "不限张数" : "限制" + overlay_num + "张"));
        tvSales.setText("销量 " + getItem(position).getSales());

        TextView tvPrice = holder.find(R.id.tv_price);
        ShapeText stDiscount = holder.find(R.id.st_discount);
        tvPrice.setText("￥" + Decimal.format(getItem(position).getPrice()));

        double discount = Numeric.parseDouble(getItem(position).getDiscount());
        stDiscount.setText(Decimal.format(discount, 1) + "折");
        // A discount of 0 or 10 (10折, full price) hides the badge; anything else, such as 8.5,
        // shows it.
        stDiscount.setVisibility(discount == 0 || discount == 10 ? View.GONE : View.VISIBLE);

        // The divider is removed under the last row only.
        holder.find(R.id.v_divider).setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
    }

    private void onCommodityGroupBuy(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);

        CardImage cardImage = holder.find(R.id.card_image);
        String url = getItem(position).getPictures();
        ImageLoader.show(getContext(), url, cardImage, R.mipmap.ic_logo_round_gray);

        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getTitle());

        String appointment_type = getItem(position).getAppointment_type();//预约方式：1=不需预约
        ShapeText sbtLeft = holder.find(R.id.sbt_left);
        ShapeText sbtRight = holder.find(R.id.sbt_right);
        // Uses "无需预约" for appointment_type "1"; the group-buy style uses "不需预约" for the same
        // value.
        if (appointment_type.equals("1")) sbtLeft.setText("无需预约");
        else sbtLeft.setText("需预约");
        sbtRight.setText("赚" + Decimal.format(getItem(position).getDis_price()) + "元");
        holder.find(TextView.class, R.id.tv_sale).setText("已售 " + getItem(position).getSales());

        String scribing_price = getItem(position).getScribing_price();
        String price = getItem(position).getPrice();
        TextView tvPrice = holder.find(R.id.tv_price);
        TextView tvOldPrice = holder.find(R.id.tv_old_price);
        ShapeText sbtDiscount = holder.find(R.id.sbt_discount);

        double pricePrice = Numeric.parseDouble(price);
        double oldPriceDouble = Numeric.parseDouble(scribing_price);
        // The discount is computed with a zero check on the struck price (price 40 and struck
        // price 50 give 8.0), but the badge is hidden just after its text is set.
        double zk = oldPriceDouble == 0 ? 0 : (pricePrice * 10) / oldPriceDouble;

        tvPrice.setText("￥" + Decimal.format(price));
        tvOldPrice.setText("￥" + Decimal.format(scribing_price));
        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        sbtDiscount.setText(Decimal.format(zk + "", 1) + "折");
        sbtDiscount.setVisibility(View.GONE);
    }

    private void onCommodityActivity(ViewHolder holder, int position) {
        ShapeButton btnDel = holder.find(R.id.btn_del);
        ShapeButton btnEdit = holder.find(R.id.btn_edit);
        // Delete, edit and operate are all click targets; the row itself is not.
        ShapeButton btnOperate = holder.find(R.id.btn_operate);

        holder.addItemClick(btnDel);
        holder.addItemClick(btnEdit);
        holder.addItemClick(btnOperate);

        CardImage cardImage = holder.find(R.id.card_image);
        String url = getItem(position).getPictures();
        ImageLoader.show(getContext(), url, cardImage, R.mipmap.ic_logo_square);

        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getTitle());
        holder.find(TextView.class, R.id.tv_price).setText("￥" + Decimal.format(getItem(position).getSettlement_price()));
        holder.find(TextView.class, R.id.tv_stock).setText("库存 " + getItem(position).getStock());
        holder.find(TextView.class, R.id.tv_sale).setText("月售 " + getItem(position).getSales());
        holder.find(TextView.class, R.id.tv_date).setText("活动时间：" + getItem(position).getTime());
        holder.find(TextView.class, R.id.tv_status).setText(getItem(position).getGroupStatusName());

        // The integer status, the activity type and the request listener are passed to
        // ActivityButton together with the three buttons, so button handling for this style lives
        // outside this adapter.
        int status = getItem(position).getIntStatus();
        new ActivityButton(getContext(), activityType, onRequestListener)
                .show(new ShapeButton[]{btnDel, btnEdit, btnOperate}, status);
    }

    private void onCommoditySelectActivity(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);

        // The check box is drawn from the item's flag; toggling goes through the row click and
        // then checkMultiple or check on the host side, which refresh the list.
        ImageView ivCheck = holder.find(R.id.iv_check);
        ivCheck.setImageResource(getItem(position).isChecked() ? R.mipmap.ic_box_check : R.mipmap.ic_box_uncheck);

        RelativeLayout layout = holder.find(R.id.group_item);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
        // Only the first row gets a 10dp top margin; every other row is reset to 0 so recycled
        // views do not keep the first row's margin.
        params.topMargin = position == 0 ? (int) Screen.dp2Px(10) : 0;

        CardImage cardImage = holder.find(R.id.card_image);
        String url = getItem(position).getPictures();
        ImageLoader.show(getContext(), url, cardImage, R.mipmap.ic_logo_square);

        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getTitle());
        holder.find(TextView.class, R.id.tv_price).setText("￥" + Decimal.format(getItem(position).getSettlement_price()));
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        // The same ifs as onItemBindViewHolder. INDEX and INDEX_SEARCH share one layout, as do
        // ORDER_DELICACY and TODAY_EAT. Since viewType comes from getItemViewType, it always
        // equals the adapter's field.
        if (viewType == ITEM_INDEX) return R.layout.item_commodity_index;
        if (viewType == ITEM_INDEX_SEARCH) return R.layout.item_commodity_index;
        if (viewType == ITEM_ORDER_SUBMIT) return R.layout.item_commodity_order_submit;
        if (viewType == ITEM_GROUP_BUY) return R.layout.item_commodity_group_buy;
        if (viewType == ITEM_GROUP_BUY_V2) return R.layout.item_commodity_group_buy_v2;
        if (viewType == ITEM_DETAIL) return R.layout.item_commodity_detail;
        if (viewType == ITEM_DETAIL_PACKAGE) return R.layout.item_commodity_package;
        if (viewType == ITEM_TIME_LIMIT) return R.layout.item_commodity_time_limit;
        if (viewType == ITEM_HOT_SALE) return R.layout.item_commodity_hot_sale;
        if (viewType == ITEM_ORDER_DELICACY || viewType == ITEM_TODAY_EAT)
            return R.layout.item_commodity_order_delicacy;
        if (viewType == ITEM_ORDER_HOTEL) return R.layout.item_commodity_order_hotel;
        if (viewType == ITEM_ORDER_ENTERTAINMENT) return R.layout.item_commodity_order_entertainment;
        if (viewType == ITEM_SUBMIT_ORDER_ENTERTAINMENT)
            return R.layout.item_submit_order_entertainment;
        if (viewType == ITEM_CART) return R.layout.item_commodity_cart;
        if (viewType == ITEM_CART_SUBMIT_ORDER) return R.layout.item_commodity_cart_submit_order;
        if (viewType == ITEM_MERCHANT_COMMODITY_MGR) return R.layout.item_merchant_commodity_mgr;
        if (viewType == ITEM_MERCHANT_ORDER_ACTIVITY)
            return R.layout.item_commodity_merchant_order_activity;
        if (viewType == ITEM_MERCHANT_TAKEOUT) return R.layout.item_commodity_takeout;
        if (viewType == ITEM_MERCHANT_TAKEOUT_CART) return R.layout.item_commodity_takeout_cart;
        if (viewType == ITEM_MERCHANT_TAKEOUT_SUBMIT_ORDER)
            return R.layout.item_commodity_takeout_submit_order;
        if (viewType == ITEM_SCAN_MEAL_ORDER) return R.layout.item_commodity_scan_meal;
        if (viewType == ITEM_COLLECTION_COMMODITY) return R.layout.item_commodity_collection;
        if (viewType == ITEM_EXCHANGE) return R.layout.item_commodity_exchange;
        if (viewType == ITEM_DISCOUNT_AREA) return R.layout.item_commodity_discount_area;
        if (viewType == ITEM_COMMODITY_GROUP) return R.layout.item_commodity_group;
        if (viewType == ITEM_COMMODITY_NEW_MATCHING) return R.layout.item_commodity_new_matching;
        if (viewType == ITEM_MERCHANT_VOUCHER) return R.layout.item_commodity_voucher;
        if (viewType == ITEM_MERCHANT_GROUP_BUY) return R.layout.item_commodity_merchant_group_buy;
        if (viewType == ITEM_ACTIVITY_LIST) return R.layout.item_commodity_activity;
        if (viewType == ITEM_ACTIVITY_COMMODITY) return R.layout.item_commodity_activity_select;

        // Any unmatched type, including the default 0, falls back to the home-index layout.
        return R.layout.item_commodity_index;
    }
}
