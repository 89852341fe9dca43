/*
 * Binds a list of Merchant items into rows for many screens: home, search, vouchers, group buys,
 * preferred shops, cart, favourites, takeout order submission and others. One view type, set
 * through setViewType, applies to every row and picks both the layout in getItemLayoutResId and
 * the bind method in onItemBindViewHolder. Most bind methods build fresh child adapters
 * (CommodityAdapter, MerchantTagAdapter, VoucherAdapter) for nested lists. In cart mode the
 * merchant and commodity checked flags are the shared state: three listener fields report their
 * changes, and the aggregate getters read them. In takeout mode the bind writes delivery time,
 * note and tableware count back into each Merchant, which getTakeoutSubmitOrderCarIDsParams later
 * serializes to JSON.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.picker.WheelPicker;
import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.CardImage;
import androidx.ui.core.widget.ShapeText;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.index.CommodityDetailAty;
import com.tallarix.eepcshopmang.index.ExchangeMoreAty;
import com.tallarix.eepcshopmang.listener.OnCartNumberChangedListener;
import com.tallarix.eepcshopmang.listener.OnCartPriceChangedListener;
import com.tallarix.eepcshopmang.listener.OnItemAllCheckedListener;
import com.tallarix.eepcshopmang.main.LoginAty;
import com.tallarix.eepcshopmang.model.Commodity;
import com.tallarix.eepcshopmang.model.CommoditySpec;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.model.Tag;
import com.tallarix.eepcshopmang.model.TakeoutSubmitOrderParams;
import com.tallarix.eepcshopmang.model.Voucher;
import com.tallarix.eepcshopmang.takeout.TakeoutMerchantAty;
import com.tallarix.eepcshopmang.type.CommodityType;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.utils.EditTextWatcher;
import com.tallarix.eepcshopmang.utils.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 商家适配器 */
public class MerchantAdapter extends RecyclerAdapter<Merchant> {

    /** 首页 */
    public static final int ITEM_INDEX = 1;
    /** 购物车 */
    public static final int ITEM_CART = 11;
    /** 收藏和已浏览 */
    public static final int ITEM_COLLECT_MERCHANT = 12;
    /** 搜索 */
    public static final int ITEM_INDEX_SEARCH = 2;
    /** 搜索 */
    public static final int ITEM_INDEX_SECONDARY = 3;
    /** 优惠券 */
    public static final int ITEM_VOUCHER = 4;
    /** 优惠券 */
    public static final int ITEM_VOUCHER_V2 = 4001;
    /** 同城团 */
    public static final int ITEM_GROUP_BUY = 5;
    /** 同城团 */
    public static final int ITEM_GROUP_BUY_V2 = 5001;
    /** 爆款专区 */
    public static final int ITEM_HOT_SALE = 6;
    /** 优选好店 */
    public static final int ITEM_PREFERRED = 7;
    /** 特色美食 */
    public static final int ITEM_DELICACY = 8;
    /** 品牌连锁 */
    public static final int ITEM_BRAND_BRANCH = 9;
    /** 特色酒店 */
    public static final int ITEM_HOTEL = 10;

    /** 收藏 */
    public static final int ITEM_COLLECT_COMMODITY = 16;

    /** 酒店搜索 */
    public static final int ITEM_HOTEL_SEARCH = 13;
    /** 外卖模块 -> 下单列表 (购物车) */
    public static final int ITEM_TAKEOUT_SUBMIT_ORDER_MERCHANT = 14;

    /** 今日好吃 */
    public static final int ITEM_TODAY_EAT = 15;

    /** 同城优惠券 */
    public static final int ITEM_CITYWIDE_VOUCHER = 17;

    /** 商品兑换 */
    public static final int ITEM_EXCHANGE = 18;

    /** 首页 -> 附近 */
    public static final int ITEM_INDEX_NEARBY = 1001;

    /** 折扣商品专区 */
    public static final int ITEM_DISCOUNT_AREA = 19;

    /**
     * One view type for the whole adapter, defaulting to ITEM_INDEX; getItemViewType returns it
     * for every position, so a single list never mixes layouts.
     */
    private int viewType = ITEM_INDEX;

    /**
     * Cart-mode callback; it stays null until its setter is called, and every call site checks for
     * null before use. It receives this adapter so the caller can read getTotalPrice or the other
     * totals.
     */
    private OnCartPriceChangedListener onCartPriceChangedListener;
    /**
     * Cart-mode callback that receives isAllChecked() after any change to a merchant or commodity
     * selection; it may be null.
     */
    private OnItemAllCheckedListener onItemAllCheckedListener;
    /**
     * Cart-mode callback that receives the type, bid, cart id and user id reported by a child
     * CommodityAdapter when a quantity changes; it may be null.
     */
    private OnCartNumberChangedListener onCartNumberChangedListener;

    public MerchantAdapter(Context context) {
        super(context);
    }

    /**
     * Triggers no refresh; rows already on screen keep their layout and binding until they are
     * bound again, so call it before setting items or refresh afterwards.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Ignores position and returns the adapter-wide type, so the RecyclerView keeps one pool of
     * holders with a single layout.
     */
    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    /**
     * Maps the view type to a layout with independent checks, the first match returning.
     * ITEM_PREFERRED, ITEM_DELICACY and ITEM_COLLECT_MERCHANT share item_merchant_preferred, each
     * with its own bind method. Any value not listed falls through to item_merchant_index.
     */
    @Override
    protected int getItemLayoutResId(int viewType) {
        if (viewType == ITEM_INDEX) {
            return R.layout.item_merchant_index;
        }


        if (viewType == ITEM_INDEX_NEARBY) {
            return R.layout.item_merchant_index_nearby;
        }


        if (viewType == ITEM_INDEX_SEARCH) {
            return R.layout.item_merchant_index_search;
        }

        if (viewType == ITEM_INDEX_SECONDARY) {
            return R.layout.item_merchant_secondary;
        }

        if (viewType == ITEM_VOUCHER) {
            return R.layout.item_merchant_voucher;
        }

        if (viewType == ITEM_VOUCHER_V2) {
            return R.layout.item_merchant_voucher_v2;
        }

        if (viewType == ITEM_GROUP_BUY) {
            return R.layout.item_merchant_group_buy;
        }

        if (viewType == ITEM_GROUP_BUY_V2) {
            return R.layout.item_merchant_group_buy_v2;
        }

        if (viewType == ITEM_HOT_SALE) {
            return R.layout.item_merchant_hot_sale;
        }

        if (viewType == ITEM_PREFERRED) {
            return R.layout.item_merchant_preferred;
        }

        if (viewType == ITEM_DELICACY) {
            return R.layout.item_merchant_preferred;
        }

        if (viewType == ITEM_BRAND_BRANCH) {
            return R.layout.item_merchant_branch;
        }

        if (viewType == ITEM_HOTEL) {
            return R.layout.item_hotel;
        }

        if (viewType == ITEM_CART) {
            return R.layout.item_merchant_cart;
        }

        if (viewType == ITEM_COLLECT_MERCHANT) {
            return R.layout.item_merchant_preferred;
        }

        if (viewType == ITEM_HOTEL_SEARCH) {
            return R.layout.item_merchant_hotel_horizontal;
        }

        if (viewType == ITEM_TAKEOUT_SUBMIT_ORDER_MERCHANT) {
            return R.layout.item_takeout_submit_order_merchant;
        }

        if (viewType == ITEM_TODAY_EAT) {
            return R.layout.item_merchant_today_eat;
        }

        if (viewType == ITEM_COLLECT_COMMODITY) {
            return R.layout.item_merchant_collection;
        }

        if (viewType == ITEM_CITYWIDE_VOUCHER) {
            return R.layout.item_merchant_citywide_voucher;
        }

        if (viewType == ITEM_EXCHANGE) {
            return R.layout.item_merchant_exchange;
        }

        if (viewType == ITEM_DISCOUNT_AREA) {
            return R.layout.item_merchant_discount_area;
        }


        return R.layout.item_merchant_index;
    }

    /**
     * Calls the bind method for the current view type. All the constants checked here are
     * distinct, so at most one branch runs. A view type with no branch inflates the fallback index
     * layout but binds nothing into it.
     */
    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        if (viewType == ITEM_INDEX) {
            onBindIndex(holder, position);
        }


        if (viewType == ITEM_INDEX_NEARBY) {
            onBindIndexNearby(holder, position);
        }

        if (viewType == ITEM_INDEX_SEARCH) {
            onBindIndexSearch(holder, position);
        }

        if (viewType == ITEM_INDEX_SECONDARY) {
            onBindIndexSearchSecondary(holder, position);
        }

        if (viewType == ITEM_VOUCHER) {
            onBindVoucher(holder, position);
        }

        if (viewType == ITEM_VOUCHER_V2) {
            onBindVoucherV2(holder, position);
        }

        if (viewType == ITEM_GROUP_BUY) {
            onBindGroupBuy(holder, position);
        }

        if (viewType == ITEM_GROUP_BUY_V2) {
            onBindGroupBuyV2(holder, position);
        }

        if (viewType == ITEM_HOT_SALE) {
            onHotSale(holder, position);
        }

        if (viewType == ITEM_PREFERRED) {
            onPreferred(holder, position);
        }

        if (viewType == ITEM_DELICACY) {
            onDelicacy(holder, position);
        }

        if (viewType == ITEM_BRAND_BRANCH) {
            onBrandBranch(holder, position);
        }

        if (viewType == ITEM_HOTEL) {
            onHotel(holder, position);
        }

        if (viewType == ITEM_CART) {
            onCart(holder, position);
        }

        if (viewType == ITEM_COLLECT_MERCHANT) {
            onCollectBrowse(holder, position);
        }

        if (viewType == ITEM_HOTEL_SEARCH) {
            onHotelSearch(holder, position);
        }

        if (viewType == ITEM_TAKEOUT_SUBMIT_ORDER_MERCHANT) {
            onTakeoutSubmitOrder(holder, position);
        }

        if (viewType == ITEM_TODAY_EAT) {
            onTodayEat(holder, position);
        }

        if (viewType == ITEM_COLLECT_COMMODITY) {
            onMerchantCollection(holder, position);
        }

        if (viewType == ITEM_CITYWIDE_VOUCHER) {
            onMerchantCitywideVoucher(holder, position);
        }

        if (viewType == ITEM_EXCHANGE) {
            onBindExchange(holder, position);
        }

        if (viewType == ITEM_DISCOUNT_AREA) {
            onBindDiscountArea(holder, position);
        }



    }

    /** [首页] */
    private void onBindIndex(ViewHolder holder, int position) {
        // Registers the whole row with holder.addItemClick, so taps go through the holder's
        // item-click path rather than a listener set here.
        holder.addItemClick(holder.itemView);

        ImageView imgView = holder.find(R.id.iv_img);
        ImageLoader.show(getContext(), getItem(position).getPic(), imgView, R.mipmap.ic_logo_round_gray);

        TextView nameTextView = holder.find(TextView.class, R.id.tv_name);
        nameTextView.setText(getItem(position).getTitle());

        TextView scoreTextView = holder.find(TextView.class, R.id.tv_score);
        // Score and monthly sales are concatenated as raw strings with their labels; no number
        // formatting is applied.
        scoreTextView.setText("评分 " + getItem(position).getScore() + "分");

        TextView monthSaleTextView = holder.find(TextView.class, R.id.tv_month_sale);
        monthSaleTextView.setText("月销 " + getItem(position).getSale_month_num());

        /** 显示折扣 */
        String rate = getItem(position).getReduced_rate();
        ShapeText shapeText = holder.find(R.id.sbt_discount);
        // The badge text is always set, but the next line decides whether it shows. For example, a
        // rate of "8.5" shows "8.5折", while a rate that parses to 0 or exactly 10 is hidden.
        shapeText.setText(rate + "折");
        double reducedRate = Numeric.parseDouble(rate);
        shapeText.setVisibility(reducedRate != 0 && reducedRate != 10 ? View.VISIBLE : View.GONE);

        TextView addressTextView = holder.find(TextView.class, R.id.tv_address);
        addressTextView.setText(getItem(position).getAddress());

        TextView distanceTextView = holder.find(TextView.class, R.id.tv_distance);
        distanceTextView.setText(getItem(position).getDistance());
    }


    private void onBindIndexNearby(ViewHolder holder, int position) {
        // Nearby rows show no score or discount, only image, title, monthly sales and a combined
        // address line.
        holder.addItemClick(holder.itemView);

        CardImage imgView = holder.find(R.id.iv_img);
        ImageLoader.show(getContext(), getItem(position).getPic(), imgView, R.mipmap.ic_logo_round_gray);

        TextView nameTextView = holder.find(TextView.class, R.id.tv_name);
        nameTextView.setText(getItem(position).getTitle());

        TextView monthSaleTextView = holder.find(TextView.class, R.id.tv_month_sale);
        monthSaleTextView.setText("月销 " + getItem(position).getSale_month_num());

        TextView addressTextView = holder.find(TextView.class, R.id.tv_address);
        // Address and distance share one text view, joined by a single space.
        addressTextView.setText(getItem(position).getAddress() + " " + getItem(position).getDistance());
    }

    /** [搜索商家] */
    private void onBindIndexSearch(ViewHolder holder, int position) {
        // Search rows use getDoorheader and getName, where the index rows use getPic and getTitle.
        holder.addItemClick(holder.itemView);

        CardImage imgView = holder.find(R.id.card_image);
        ImageLoader.show(getContext(), getItem(position).getDoorheader(), imgView, R.mipmap.ic_logo_round_gray);

        TextView nameTextView = holder.find(TextView.class, R.id.tv_name);
        nameTextView.setText(getItem(position).getName());

        TextView distanceTextView = holder.find(TextView.class, R.id.tv_distance);
        distanceTextView.setText(getItem(position).getDistance());

        /** 显示星级指标 */
        RatingBar ratingBar = holder.find(R.id.rating_bar);
        String score = getItem(position).getScore();
        // The same score string drives both views: "4.5" gives a rating of 4.5 and the label
        // "4.5分".
        float ratingBarProgress = Numeric.parseFloat(score);
        ratingBar.setRating(ratingBarProgress);

        /** 显示评分 */
        TextView scoreTextView = holder.find(TextView.class, R.id.tv_score);
        scoreTextView.setText(score + "分");

        TextView monthSaleTextView = holder.find(TextView.class, R.id.tv_sale);
        monthSaleTextView.setText("月售" + getItem(position).getSale_month_num());

        TextView classifyTextView = holder.find(TextView.class, R.id.tv_classify);
        classifyTextView.setText(getItem(position).getCategory());

        TextView addressTextView = holder.find(TextView.class, R.id.tv_address);
        addressTextView.setText(Text.from(getItem(position).getAddress()));

        /** 营业状态 */
        String status = getItem(position).getOpenning_status();
        TextView statusTextView = holder.find(R.id.tv_status);
        // Only the exact string "1" counts as open; any other value, such as "0" or "", shows the
        // closed text in gray. equals is called on the status directly, so a null status here
        // would throw.
        statusTextView.setText(status.equals("1") ? "正在营业" : "暂停营业");
        Resources resources = getContext().getResources();
        int themeColor = resources.getColor(R.color.theme);
        int grayColor = resources.getColor(R.color.gray_99);
        int color = status.equals("1") ? themeColor : grayColor;
        statusTextView.setTextColor(color);

        ShapeText shapeText = holder.find(ShapeText.class, R.id.sbt_discount);
        // Only the text is set; this binder never changes the badge visibility, unlike the binders
        // that hide a rate of 0.
        String discount = Text.from(getItem(position).getReduced_rate());
        shapeText.setText(discount + "折");

        /** 显示所有标签 **/
        RecyclerView rvTag = holder.find(R.id.rv_tag);
        // A new horizontal tag adapter is created on every bind, so recycled rows never keep the
        // previous merchant's tags.
        rvTag.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        MerchantTagAdapter tagAdapter = new MerchantTagAdapter(getContext());
        rvTag.setAdapter(tagAdapter);
        tagAdapter.setItems(getItem(position).getTags());

        /** 显示商品 **/
        RecyclerView rvCommodity = holder.find(R.id.rv_commodity);
        CommodityAdapter commodityAdapter = new CommodityAdapter(getContext());
        commodityAdapter.setViewType(CommodityAdapter.ITEM_INDEX_SEARCH);
        // The bid and user id come from the clicked commodity. The group-buy, exchange and
        // discount binders instead take the bid from the merchant row's id.
        commodityAdapter.setOnItemClickListener((adapter, itemView, pos) -> {
            String name = adapter.getItem(pos).getName();
            String bid = adapter.getItem(pos).getBid();
            String userId = adapter.getItem(pos).getUserid();
            String commodityId = adapter.getItem(pos).getId();
            CommodityDetailAty.start(getContext(), name,  bid, userId, commodityId, CommodityType.DELICACY);
        });
        rvCommodity.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvCommodity.setAdapter(commodityAdapter);
        commodityAdapter.setItems(getItem(position).getGoods());
    }

    /** [店铺搜索] */
    private void onBindIndexSearchSecondary(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);

        CardImage imgView = holder.find(R.id.iv_icon);
        // Loads into the CardImage's inner ImageView, unlike onBindIndexSearch, which passes the
        // CardImage itself to ImageLoader.show.
        ImageLoader.show(getContext(), getItem(position).getDoorheader(), imgView.getImageView(), R.mipmap.ic_logo_round_gray);

        TextView nameTextView = holder.find(TextView.class, R.id.tv_name);
        nameTextView.setText(getItem(position).getName());

        TextView distanceTextView = holder.find(TextView.class, R.id.tv_distance);
        distanceTextView.setText(getItem(position).getDistance());

        /** 显示星级指标 */
        RatingBar ratingBar = holder.find(R.id.rating_bar);
        String score = getItem(position).getScore();
        float ratingBarProgress = Numeric.parseFloat(score);
        ratingBar.setRating(ratingBarProgress);

        /** 显示评分 */
        TextView scoreTextView = holder.find(TextView.class, R.id.tv_score);
        scoreTextView.setText(getItem(position).getScore() + "分");

        TextView monthSaleTextView = holder.find(TextView.class, R.id.tv_sale);
        monthSaleTextView.setText("月售" + getItem(position).getSale_month_num());

        TextView categoryTextView = holder.find(TextView.class, R.id.tv_classify);
        // Uses getCategoryName, where onBindIndexSearch shows getCategory.
        categoryTextView.setText(getItem(position).getCategoryName());

        /** 显示折扣 */
        String rate = getItem(position).getReduced_rate();
        ShapeText shapeText = holder.find(R.id.st_discount);
        shapeText.setText(rate + "折");
        double reducedRate = Numeric.parseDouble(rate);
        // Only a zero rate hides the badge here, so a rate of "10" still shows "10折"; onBindIndex
        // and onDelicacy also hide 10.
        shapeText.setVisibility(reducedRate == 0 ? View.GONE : View.VISIBLE);

        /** 营业状态 */
        String status = getItem(position).getOpenning_status();
        TextView statusTextView = holder.find(R.id.tv_status);
        statusTextView.setText(status.equals("1") ? "正在营业" : "暂停营业");
        Resources resources = getContext().getResources();
        int themeColor = resources.getColor(R.color.theme);
        int grayColor = resources.getColor(R.color.gray_99);
        int color = status.equals("1") ? themeColor : grayColor;
        statusTextView.setTextColor(color);

        /** 显示所有标签 **/
        RecyclerView rvTag = holder.find(R.id.rv_tag);
        rvTag.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        MerchantTagAdapter tagAdapter = new MerchantTagAdapter(getContext());
        rvTag.setAdapter(tagAdapter);
        tagAdapter.setItems(getItem(position).getTags());
    }


    /** [优惠券] */
    private void onBindVoucher(ViewHolder holder, int position) {
        // In this mode the merchant's checked flag means "voucher list expanded", not a cart
        // selection; toggleItem flips it.
        holder.addItemClick(holder.itemView);

        View view = holder.find(R.id.v_dash);
        // The dashed separator is removed on the last row only; with 5 rows, position 4 gets GONE
        // and positions 0 to 3 get VISIBLE.
        view.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);

        CardImage imgView = holder.find(R.id.card_image);
        ImageLoader.show(getContext(), getItem(position).getDoorheader(), imgView, R.mipmap.ic_logo_round_gray);

        TextView nameTextView = holder.find(TextView.class, R.id.tv_name);
        nameTextView.setText(getItem(position).getName());

        TextView distanceTextView = holder.find(TextView.class, R.id.tv_distance);
        distanceTextView.setText(getItem(position).getDistance());

        TextView scoreSaleTextView = holder.find(R.id.tv_score_sale);
        String text = "评分 " + getItem(position).getScore() + "分";
        scoreSaleTextView.setText(text);

        RecyclerView rvVoucher = holder.find(R.id.rv_voucher);
        rvVoucher.setLayoutManager(new LinearLayoutManager(getContext()));
        VoucherAdapter voucherAdapter = new VoucherAdapter(getContext());
        voucherAdapter.setOnItemClickListener((adapter, itemView, pos) -> {
            String name = adapter.getItem(pos).getName();
            String bid = adapter.getItem(pos).getBid();
            String userId = adapter.getItem(pos).getUserid();
            String commodityId = adapter.getItem(pos).getId();
            CommodityDetailAty.start(getContext(), name, bid, userId, commodityId, CommodityType.VOUCHER);
        });
        rvVoucher.setAdapter(voucherAdapter);
        // Expanded rows show every voucher; collapsed rows show only the first, through a subList
        // view of the same list. For example, 3 vouchers collapsed show 1 and expanded show 3.
        // When collapsed with no vouchers, setItems is never called and the fresh child adapter
        // stays empty.
        List<Voucher> data = getItem(position).getVoucherList();
        int size = Size.of(data);
        if (getItem(position).isChecked()) {
            voucherAdapter.setItems(data);
        } else {
            if (size > 0) {
                voucherAdapter.setItems(data.subList(0, 1));
            }
        }

        TextView tvMore = holder.find(R.id.tv_more);
        boolean isChecked = getItem(position).isChecked();
        tvMore.setText(isChecked ? "收起" : "更多优惠券");
        int drawableId = isChecked ? R.mipmap.ic_arrow_more_up : R.mipmap.ic_arrow_more_down;
        tvMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
        // The listener captures the position at bind time. toggleItem flips the flag and rebinds
        // this row, which then picks the full or one-item list and swaps the label and arrow icon.
        tvMore.setOnClickListener(v -> toggleItem(position));
    }

    /** [优惠券] */
    private void onBindVoucherV2(ViewHolder holder, int position) {
        // Binds the second voucher layout: rating, open status, a discount badge taken from the
        // first group commodity, tags, and a tag for the first voucher.
        holder.addItemClick(holder.itemView);

        CardImage imgView = holder.find(R.id.card_image);
        ImageLoader.show(getContext(), getItem(position).getDoorheader(), imgView, R.mipmap.ic_logo_round_gray);

        RatingBar ratingBar = holder.find(R.id.rating_bar);
        String score = getItem(position).getScore();
        float ratingBarProgress = Numeric.parseFloat(score);
        ratingBar.setRating(ratingBarProgress);

        TextView nameTextView = holder.find(TextView.class, R.id.tv_name);
        nameTextView.setText(getItem(position).getName());

        TextView scoreTextView = holder.find(TextView.class, R.id.tv_score);
        scoreTextView.setText(score + "分");

        TextView monthSaleTextView = holder.find(TextView.class, R.id.tv_sale);
        monthSaleTextView.setText("月售 " + getItem(position).getSale_month_num());

        /** 营业状态 */
        String status = getItem(position).getOpenning_status();
        TextView statusTextView = holder.find(R.id.tv_status);
        statusTextView.setText(status.equals("1") ? "正在营业" : "暂停营业");
        Resources resources = getContext().getResources();
        int themeColor = resources.getColor(R.color.theme);
        int grayColor = resources.getColor(R.color.gray_99);
        int color = status.equals("1") ? themeColor : grayColor;
        statusTextView.setTextColor(color);

        /** 显示折扣 */
        ShapeText shapeText = holder.find(R.id.st_discount);
        // The discount comes from the first group commodity only and is formatted by
        // Decimal.format with precision 1. It is hidden when that value is 0 or 10, or when there
        // is no group list.
        List<Commodity> groupList = getItem(position).getGroupList();
        if (Size.of(groupList) > 0) {
            double discount = groupList.get(0).getGroupDiscount();
            shapeText.setText(Decimal.format(discount, 1) + "折");
            shapeText.setVisibility(discount != 0 && discount != 10 ? View.VISIBLE : View.GONE);
        } else {
            shapeText.setVisibility(View.GONE);
        }

        /** 显示所有标签 **/
        RecyclerView rvTag = holder.find(R.id.rv_tag);
        rvTag.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        MerchantTagAdapter tagAdapter = new MerchantTagAdapter(getContext());
        rvTag.setAdapter(tagAdapter);
        tagAdapter.setItems(getItem(position).getTags());

        TextView addressTextView = holder.find(TextView.class, R.id.tv_address);
        addressTextView.setText(getItem(position).getAddress());

        TextView distanceTextView = holder.find(TextView.class, R.id.tv_distance);
        distanceTextView.setText(getItem(position).getDistance());

        /** 代金券标签 */
        TextView voucherTv = holder.find(R.id.tv_tag_value);
        List<Voucher> voucherList = getItem(position).getVoucherList();
        // Only the first voucher is described, as its price and face value joined by the literal
        // separators, for example price 50 and face value 60 give "50代60元券"; with no vouchers the
        // tag is hidden.
        if (Size.of(voucherList) > 0) {
            voucherTv.setVisibility(View.VISIBLE);
            Voucher voucher = voucherList.get(0);
            String tagValue = voucher.getPrice() + "代" + voucher.getFace_value() + "元券";
            voucherTv.setText(tagValue);
        } else {
            voucherTv.setVisibility(View.GONE);
        }
    }

    /**
     * Public so callers can expand or collapse a voucher row. Only this position is rebound, and
     * its bind reads the flipped flag to choose how many vouchers to show.
     */
    public void toggleItem(int position) {
        boolean checked = getItem(position).isChecked();
        getItem(position).setChecked(!checked);
        notifyItemChanged(position);
    }

    /** [同城团] */
    private void onBindGroupBuy(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);
        // The address text is registered with holder.addItemClick as well as the row, so both go
        // through the holder's item-click path.
        holder.addItemClick(R.id.tv_address);

        CardImage imageView = holder.find(R.id.card_image);
        ImageLoader.show(getContext(), getItem(position).getDoorheader(), imageView.getImageView(), R.mipmap.ic_logo_round_gray);

        TextView nameTextView = holder.find(TextView.class, R.id.tv_name);
        nameTextView.setText(getItem(position).getName());

        TextView distanceTextView = holder.find(TextView.class, R.id.tv_distance);
        distanceTextView.setText(getItem(position).getDistance());

        TextView addressTextView = holder.find(TextView.class, R.id.tv_address);
        addressTextView.setText(getItem(position).getAddress());

        /** 显示 同城团 商品 **/
        RecyclerView rvCommodity = holder.find(R.id.rv_commodity);
        CommodityAdapter commodityAdapter = new CommodityAdapter(getContext());
        commodityAdapter.setViewType(CommodityAdapter.ITEM_GROUP_BUY);
        // The lambda captures the outer position, so the merchant id and user id are read from
        // this adapter at click time, while the commodity id comes from the child adapter. The
        // detail title is the fixed text "商品详情", not the commodity name.
        commodityAdapter.setOnItemClickListener((adapter, itemView, pos) -> {
            String bid = getItem(position).getId();
            String userId = getItem(position).getUserid();
            String commodityId = adapter.getItem(pos).getId();
            CommodityDetailAty.start(getContext(), "商品详情",  bid, userId, commodityId, CommodityType.GROUP_BUY);
        });
        rvCommodity.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCommodity.setAdapter(commodityAdapter);
        commodityAdapter.setItems(getItem(position).getGroupList());

        TextView tvMore = holder.find(R.id.tv_more);
        // The more button opens ExchangeMoreAty with the merchant name and user id, the same
        // target used by onBindExchange.
        tvMore.setOnClickListener(v -> {
            String name = getItem(position).getName();
            String userId = getItem(position).getUserid();
            ExchangeMoreAty.start(getContext(), name, userId);
        });
    }



    /** [同城团] */
    private void onBindGroupBuyV2(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);

        CardImage imageView = holder.find(R.id.card_image);
        TextView status = holder.find(R.id.tv_status);
        TextView song = holder.find(R.id.tv_song);
        TextView zhuan = holder.find(R.id.tv_zhuan);
        LinearLayout llTags = holder.find(R.id.ll_tags);
        LinearLayout groupSong = holder.find(R.id.group_song);
        ImageLoader.show(getContext(), getItem(position).getDoorheader(), imageView, R.mipmap.ic_logo_round_gray);

        TextView nameTextView = holder.find(TextView.class, R.id.tv_name);
        nameTextView.setText(getItem(position).getName());

        /** 显示评分 */
        String score = getItem(position).getScore();
        String openningStatus = getItem(position).getOpenning_status();
        float ratingBarProgress = Numeric.parseFloat(score);
        RatingBar ratingBar = holder.find(R.id.rating_bar);
        ratingBar.setRating(ratingBarProgress);
        TextView scoreTextView = holder.find(TextView.class, R.id.tv_score);
        scoreTextView.setText(score + "分");
        status.setText(openningStatus.equals("1") ? "正在营业" : "暂停营业");
        Resources resources = getContext().getResources();
        int themeColor = resources.getColor(R.color.theme);
        int grayColor = resources.getColor(R.color.gray_99);
        int color = openningStatus.equals("1") ? themeColor : grayColor;
        status.setTextColor(color);

        // The tag container is hidden when the merchant has no tags and shown otherwise; the tag
        // RecyclerView below is filled either way.
        llTags.setVisibility(Size.of(getItem(position).getTags()) == 0 ? View.GONE : View.VISIBLE);

        /** 显示折扣 */
        ShapeText shapeText = holder.find(R.id.st_discount);
        List<Commodity> groupList = getItem(position).getGroupList();
        if (Size.of(groupList) > 0) {
            double discount = groupList.get(0).getGroupDiscount();
            shapeText.setText(Decimal.format(discount, 1) + "折");
            shapeText.setVisibility(discount != 0 && discount != 10 ? View.VISIBLE : View.GONE);
        } else {
            shapeText.setVisibility(View.GONE);
        }
        shapeText.setVisibility(View.GONE);

        /** 显示所有标签 **/
        RecyclerView rvTag = holder.find(R.id.rv_tag);
        rvTag.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        MerchantTagAdapter tagAdapter = new MerchantTagAdapter(getContext());
        rvTag.setAdapter(tagAdapter);
        tagAdapter.setItems(getItem(position).getTags());

        TextView addressTextView = holder.find(TextView.class, R.id.tv_address);
        addressTextView.setText(getItem(position).getAddress());

        TextView distanceTextView = holder.find(TextView.class, R.id.tv_distance);
        distanceTextView.setText(getItem(position).getDistance());


        // The reward line has up to two parts, each added only when its value parses above 0. For
        // example, getYd "5" with getYjb "0" gives just Decimal.format("5") followed by "云豆; ".
        // When both are 0 the buffer stays empty and the line is hidden.
        String yd = getItem(position).getYd();
        String yjb = getItem(position).getYjb();
        StringBuffer stringBuffer = new StringBuffer();
        if (Numeric.parseDouble(yd) > 0) stringBuffer.append(Decimal.format(yd) + "云豆; ");
        if (Numeric.parseDouble(yjb) > 0) stringBuffer.append(Decimal.format(yjb) + "云金币");
        song.setText(stringBuffer.toString());
        song.setVisibility(stringBuffer.length() == 0 ? View.GONE : View.VISIBLE);

        // The share-earnings line is always filled with text, but it shows only when the parsed
        // dis price is above 0.
        String disPrice = getItem(position).getDis_price();
        zhuan.setText("分享好友购买，赚" + Decimal.format(disPrice) + "元");
        zhuan.setVisibility(Numeric.parseDouble(disPrice) > 0 ? View.VISIBLE : View.GONE);

    }



    /** [商品兑换] */
    private void onBindExchange(ViewHolder holder, int position) {
        // Exchange rows load no image; they show the name, distance, address and the merchant's
        // group list as exchange commodities.
        holder.addItemClick(holder.itemView);

        TextView nameTextView = holder.find(TextView.class, R.id.tv_name);
        nameTextView.setText(getItem(position).getName());

        TextView distanceTextView = holder.find(TextView.class, R.id.tv_distance);
        distanceTextView.setText(getItem(position).getDistance());

        TextView addressTextView = holder.find(TextView.class, R.id.tv_address);
        addressTextView.setText(getItem(position).getAddress());

        /** 显示 兑换 商品 **/
        RecyclerView rvCommodity = holder.find(R.id.rv_commodity);
        CommodityAdapter commodityAdapter = new CommodityAdapter(getContext());
        commodityAdapter.setViewType(CommodityAdapter.ITEM_EXCHANGE);
        // The detail page is opened with CommodityType.EXCHANGE. The ids are taken the same way as
        // in onBindGroupBuy: bid from the merchant's id, user id from the merchant, commodity id
        // from the clicked child item.
        commodityAdapter.setOnItemClickListener((adapter, itemView, pos) -> {
            String bid = getItem(position).getId();
            String userId = getItem(position).getUserid();
            String commodityId = adapter.getItem(pos).getId();
            CommodityDetailAty.start(getContext(), "商品详情",  bid, userId, commodityId, CommodityType.EXCHANGE);
        });
        rvCommodity.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCommodity.setAdapter(commodityAdapter);
        commodityAdapter.setItems(getItem(position).getGroupList());

        TextView tvMore = holder.find(R.id.tv_more);
        tvMore.setOnClickListener(v -> {
            String name = getItem(position).getName();
            String userId = getItem(position).getUserid();
            ExchangeMoreAty.start(getContext(), name, userId);
        });
    }


    /** [折扣商品] */
    private void onBindDiscountArea(ViewHolder holder, int position) {
        // Discount-area rows reuse the merchant's group list as their commodity list, shown with
        // the ITEM_DISCOUNT_AREA child layout.
        holder.addItemClick(holder.itemView);

        CardImage imageView = holder.find(R.id.card_image);
        ImageLoader.show(getContext(), getItem(position).getDoorheader(), imageView.getImageView(), R.mipmap.ic_logo_round_gray);

        TextView nameTextView = holder.find(TextView.class, R.id.tv_name);
        nameTextView.setText(getItem(position).getName());

        TextView distanceTextView = holder.find(TextView.class, R.id.tv_distance);
        distanceTextView.setText(getItem(position).getDistance());

        TextView addressTextView = holder.find(TextView.class, R.id.tv_address);
        addressTextView.setText(getItem(position).getAddress());

        /** 显示 折扣商品 商品 **/
        RecyclerView rvCommodity = holder.find(R.id.rv_commodity);
        rvCommodity.setLayoutManager(new LinearLayoutManager(getContext()));
        CommodityAdapter commodityAdapter = new CommodityAdapter(getContext());
        commodityAdapter.setViewType(CommodityAdapter.ITEM_DISCOUNT_AREA);
        // Clicks open the detail page with CommodityType.DISCOUNT_AREA, taking the bid from the
        // merchant row rather than from the commodity.
        commodityAdapter.setOnItemClickListener((adapter, itemView, pos) -> {
            String bid = getItem(position).getId();
            String userId = getItem(position).getUserid();
            String commodityId = adapter.getItem(pos).getId();
            CommodityDetailAty.start(getContext(), "商品详情",  bid, userId, commodityId, CommodityType.DISCOUNT_AREA);
        });
        rvCommodity.setAdapter(commodityAdapter);
        commodityAdapter.setItems(getItem(position).getGroupList());



    }

    /** [爆款专区] */
    private void onHotSale(ViewHolder holder, int position) {
        // Hot-sale rows show only the image, name and monthly sales.
        holder.addItemClick(holder.itemView);

        CardImage card = holder.find(R.id.card_image);
        ImageLoader.show(getContext(), getItem(position).getDoorheader(), card, R.mipmap.ic_logo_round_gray);

        TextView nameTextView = holder.find(TextView.class, R.id.tv_name);
        nameTextView.setText(getItem(position).getName());

        TextView monthSaleTextView = holder.find(TextView.class, R.id.tv_sale);
        monthSaleTextView.setText("月售 " + getItem(position).getSale_month_num());
    }

    /** [优选好店] */
    private void onPreferred(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);

        View view = holder.find(R.id.iv_line);
        CardImage imgView = holder.find(R.id.card_image);
        // On the last row the divider becomes INVISIBLE rather than GONE, so it keeps its space;
        // the voucher binder uses GONE instead.
        view.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        ImageLoader.show(getContext(), getItem(position).getDoorheader(), imgView.getImageView(), R.mipmap.ic_logo_round_gray);

        TextView nameTextView = holder.find(TextView.class, R.id.tv_name);
        nameTextView.setText(getItem(position).getName());

        TextView distanceTextView = holder.find(TextView.class, R.id.tv_distance);
        distanceTextView.setText(getItem(position).getDistance());

        /** 显示星级指标 */
        float ratingBarProgress = Numeric.parseFloat(getItem(position).getScore());
        RatingBar ratingBar = holder.find(R.id.rating_bar);
        ratingBar.setRating(ratingBarProgress);

        /** 显示评分 */
        TextView scoreTextView = holder.find(TextView.class, R.id.tv_score);
        scoreTextView.setText(getItem(position).getScore() + "分");

        TextView monthSaleTextView = holder.find(TextView.class, R.id.tv_sale);
        monthSaleTextView.setText("月售 " + getItem(position).getSale_month_num());

        // The null check is on getCategory, but the text shown is getCategoryName; a null category
        // shows an empty string.
        String category = getItem(position).getCategory() == null ? "" : getItem(position).getCategoryName();
        TextView classifyTextView = holder.find(TextView.class, R.id.tv_classify);
        classifyTextView.setText(category);

        /** 显示折扣 */
        String rate = getItem(position).getReduced_rate();
        ShapeText shapeText = holder.find(R.id.st_discount);
        shapeText.setText(rate + "折");
        double reducedRate = Numeric.parseDouble(rate);
        // Like onBindIndexSearchSecondary, only a rate of 0 hides the badge; 10 stays visible.
        shapeText.setVisibility(reducedRate == 0 ? View.GONE : View.VISIBLE);

        /** 营业状态 */
        String status = Text.from(getItem(position).getOpenning_status());
        TextView statusTextView = holder.find(R.id.tv_status);
        boolean isOpening = status.equals("1");
        statusTextView.setText(isOpening ? "正在营业" : "暂停营业");
        Resources resources = getContext().getResources();
        int themeColor = resources.getColor(R.color.theme);
        int grayColor = resources.getColor(R.color.gray_99);
        int color = isOpening ? themeColor : grayColor;
        statusTextView.setTextColor(color);

        /** 显示所有标签 **/
        RecyclerView rvTag = holder.find(R.id.rv_tag);
        rvTag.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        MerchantTagAdapter tagAdapter = new MerchantTagAdapter(getContext());
        rvTag.setAdapter(tagAdapter);
        tagAdapter.setItems(getItem(position).getTags());
    }

    /** [特色美食] */
    private void onDelicacy(ViewHolder holder, int position) {
        // Shares the preferred layout with onPreferred, but clears the address text and also hides
        // a discount of 10.
        holder.addItemClick(holder.itemView);

        View view = holder.find(R.id.iv_line);
        CardImage imgView = holder.find(R.id.card_image);
        view.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        ImageLoader.show(getContext(), getItem(position).getDoorheader(), imgView.getImageView(), R.mipmap.ic_logo_round_gray);

        TextView nameTextView = holder.find(TextView.class, R.id.tv_name);
        nameTextView.setText(getItem(position).getName());

        TextView distanceTextView = holder.find(TextView.class, R.id.tv_distance);
        distanceTextView.setText(getItem(position).getDistance());

        /** 显示星级指标 */
        float ratingBarProgress = Numeric.parseFloat(getItem(position).getScore());
        RatingBar ratingBar = holder.find(R.id.rating_bar);
        ratingBar.setRating(ratingBarProgress);

        /** 显示评分 */
        TextView scoreTextView = holder.find(TextView.class, R.id.tv_score);
        scoreTextView.setText(getItem(position).getScore() + "分");

        TextView monthSaleTextView = holder.find(TextView.class, R.id.tv_sale);
        monthSaleTextView.setText("月售 " + getItem(position).getSale_month_num());

        String category = getItem(position).getCategory() == null ? "" : getItem(position).getCategoryName();
        TextView classifyTextView = holder.find(TextView.class, R.id.tv_classify);
        classifyTextView.setText(category);

        TextView addressTextView = holder.find(TextView.class, R.id.tv_address);
        // The address view in the shared layout is explicitly emptied, so no text from another row
        // shows here.
        addressTextView.setText("");

        /** 显示折扣 */
        String rate = getItem(position).getReduced_rate();
        ShapeText shapeText = holder.find(R.id.st_discount);
        shapeText.setText(rate + "折");
        double reducedRate = Numeric.parseDouble(rate);
        // Hidden for 0 and for 10; for example "9" shows "9折" and "10" is hidden.
        shapeText.setVisibility(reducedRate != 0 && reducedRate != 10 ? View.VISIBLE : View.GONE);

        /** 营业状态 */
        String status = getItem(position).getOpenning_status();
        TextView statusTextView = holder.find(R.id.tv_status);
        statusTextView.setText(status.equals("1") ? "正在营业" : "暂停营业");
        Resources resources = getContext().getResources();
        int themeColor = resources.getColor(R.color.theme);
        int grayColor = resources.getColor(R.color.gray_99);
        int color = status.equals("1") ? themeColor : grayColor;
        statusTextView.setTextColor(color);

        /** 显示所有标签 **/
        RecyclerView rvTag = holder.find(R.id.rv_tag);
        rvTag.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        MerchantTagAdapter tagAdapter = new MerchantTagAdapter(getContext());
        rvTag.setAdapter(tagAdapter);
        tagAdapter.setItems(getItem(position).getTags());
    }

    /** [品牌连锁] */
    private void onBrandBranch(ViewHolder holder, int position) {
        // Only click registration is done; nothing from the merchant is written into the
        // brand-branch layout.
        holder.addItemClick(holder.itemView);
    }

    /** [特色酒店] */
    private void onHotel(ViewHolder holder, int position) {
        // Only click registration is done; nothing from the merchant is written into the hotel
        // layout.
        holder.addItemClick(holder.itemView);
    }

    /** [购物车] */
    private void onCart(ViewHolder holder, int position) {
        // Each cart row builds its own child CommodityAdapter over the merchant's car list. The
        // child's callbacks update the merchant's checked flag, rebind the row and notify the
        // outer listeners. The row itself is not registered for item clicks.
        RecyclerView rvCommodity = holder.find(R.id.rv_commodity);
        rvCommodity.setLayoutManager(new LinearLayoutManager(getContext()));
        CommodityAdapter commodityAdapter = new CommodityAdapter(getContext());
        commodityAdapter.setViewType(CommodityAdapter.ITEM_CART);
        // When the child reports all or not all of its items checked, the merchant flag mirrors
        // that value. The row is rebound, the price listener is told first, and the all-checked
        // listener then receives the whole-cart state.
        commodityAdapter.setOnItemAllCheckedListener(isAllChecked -> {
            getItem(position).setChecked(isAllChecked);
            notifyItemChanged(position);
            if (onCartPriceChangedListener != null) {
                onCartPriceChangedListener.onCartPriceChanged(this);
            }
            if (onItemAllCheckedListener != null) {
                onItemAllCheckedListener.onItemAllChecked(isAllChecked());
            }
        });
        // A quantity change is forwarded as is, then the price listener is told, because the
        // totals depend on num.
        commodityAdapter.setOnCartNumberChangedListener((type, bid, cartId, userId) -> {
            if (onCartNumberChangedListener != null) {
                onCartNumberChangedListener.onCartNumberChanged(type, bid, cartId, userId);
            }
            if (onCartPriceChangedListener != null) {
                onCartPriceChangedListener.onCartPriceChanged(this);
            }
        });
        // On a commodity tap the merchant flag becomes the child's isHasChecked() result, not an
        // all-checked result. The all-checked listener is then told before the price listener.
        commodityAdapter.setOnItemClickListener((adapter, itemView, pos) -> {
            boolean hasChecked = ((CommodityAdapter) adapter).isHasChecked();
            getItem(position).setChecked(hasChecked);
            notifyItemChanged(position);
            if (onItemAllCheckedListener != null) {
                onItemAllCheckedListener.onItemAllChecked(isAllChecked());
            }
            if (onCartPriceChangedListener != null) {
                onCartPriceChangedListener.onCartPriceChanged(this);
            }
        });
        rvCommodity.setAdapter(commodityAdapter);
        commodityAdapter.setItems(getItem(position).getCarList());

        // The merchant name shown in the cart comes from getbInfo(), so bInfo must be non-null for
        // every cart item.
        Merchant bInfo = getItem(position).getbInfo();
        boolean isChecked = getItem(position).isChecked();
        CheckedTextView ctv = holder.find(R.id.ctv_name);
        ctv.setChecked(isChecked);
        ctv.setText(bInfo.getName());
        // The click sets the opposite of the flag captured at bind time and rebinds the row. It
        // then calls checkAll with the new value on the child adapter created in this bind.
        // Finally both listeners are notified.
        ctv.setOnClickListener(v -> {
            getItem(position).setChecked(!isChecked);
            notifyItemChanged(position);
            commodityAdapter.checkAll(getItem(position).isChecked());
            if (onItemAllCheckedListener != null) {
                onItemAllCheckedListener.onItemAllChecked(isAllChecked());
            }
            if (onCartPriceChangedListener != null) {
                onCartPriceChangedListener.onCartPriceChanged(this);
            }
        });
    }

    /**
     * Pair with the cart view type; the listener is called from the cart callbacks whenever a
     * selection or quantity changes.
     */
    public void setOnCartPriceChangedListener(OnCartPriceChangedListener listener) {
        onCartPriceChangedListener = listener;
    }

    /** 得到购物车中商品的总价格 */
    public String getTotalPrice() {
        double totalPrice = 0;
        for (int i = 0; i < this.getItemCount(); i++) {
            List<Commodity> commodity = getItem(i).getCarList();
            for (int j = 0; j < Size.of(commodity); j++) {
                boolean checked = commodity.get(j).isChecked();
                if (checked) {
                    String price = commodity.get(j).getPrice_sale();
                    int num = commodity.get(j).getNum();
                    totalPrice += Numeric.parseDouble(price) * num;
                }
            }
        }

        DecimalFormat df = new DecimalFormat("0.00");
        String format = df.format(totalPrice);
        return Decimal.format(format, 2);
    }

    /** 得到购物车中商品的购物车ID */
    public List<Integer> getCheckedCartIds() {
        // Commodity ids are parsed to integers and serve as cart ids. They are listed merchant by
        // merchant, in list order, and only checked commodities are included.
        List<Integer> cartIds = new ArrayList<>();
        for (int i = 0; i < this.getItemCount(); i++) {
            List<Commodity> commodity = getItem(i).getCarList();
            for (int j = 0; j < Size.of(commodity); j++) {
                boolean checked = commodity.get(j).isChecked();
                if (checked) {
                    cartIds.add(Numeric.parseInt(commodity.get(j).getId()));
                }
            }
        }
        return cartIds;
    }

    /** 购物车商品全选 */
    public void checkAll(boolean isChecked) {
        // Sets the flag on every merchant and every commodity, then rebinds all rows. Each rebind
        // builds fresh child adapters that read the updated commodity flags.
        for (int i = 0; i < this.getItemCount(); i++) {
            getItem(i).setChecked(isChecked);
            List<Commodity> commodity = getItem(i).getCarList();
            for (int j = 0; j < Size.of(commodity); j++) {
                commodity.get(j).setChecked(isChecked);
            }
        }
        notifyDataSetChanged();
    }

    public List<Merchant> getCheckItems() {
        // Returns clones of the merchants whose own flag is checked; unchecked merchants are
        // skipped even if some of their commodities are checked. Each clone gets a new car list
        // holding only its checked commodities, so the adapter's list is not filtered in place. A
        // checked merchant with no checked commodities is still returned, with an empty list.
        List<Merchant> merchants = new ArrayList<>();
        for (int i = 0; i < this.getItemCount(); i++) {
            Merchant merchant = getItem(i).clone();
            List<Commodity> commodities = new ArrayList<>();
            if (merchant.isChecked()) {
                List<Commodity> commodityList = merchant.getCarList();
                for (int j = 0; j < Size.of(commodityList); j++) {
                    Commodity commodity = commodityList.get(j);
                    if (commodity.isChecked()) commodities.add(commodity);
                }
                merchant.setCarList(commodities);
                merchants.add(merchant);
            }
        }
        return merchants;
    }

    /** Full Select */
    public boolean isAllChecked() {
        // Compares the merchant count with the number of checked merchants returned by
        // getCheckItems, so only merchant-level flags decide the result.
        return this.getItemCount() == Size.of(getCheckItems());
    }

    /**
     * Called from the cart callbacks with isAllChecked() after each selection change.
     */
    public void setOnItemAllCheckedListener(OnItemAllCheckedListener onItemAllCheckedListener) {
        this.onItemAllCheckedListener = onItemAllCheckedListener;
    }

    /**
     * Receives quantity changes forwarded from each cart row's child adapter.
     */
    public void setOnCartNumberChangedListener(OnCartNumberChangedListener listener) {
        onCartNumberChangedListener = listener;
    }

    /** [收藏和已浏览] */
    private void onCollectBrowse(ViewHolder holder, int position) {
        // Favourite and history rows use the shared preferred layout; the category shown is
        // getCategory.
        holder.addItemClick(holder.itemView);

        CardImage imgView = holder.find(R.id.card_image);
        ImageLoader.show(getContext(), getItem(position).getDoorheader(), imgView, R.mipmap.ic_logo_round_gray);

        TextView nameTextView = holder.find(TextView.class, R.id.tv_name);
        nameTextView.setText(getItem(position).getName());

        TextView distanceTextView = holder.find(TextView.class, R.id.tv_distance);
        distanceTextView.setText(getItem(position).getDistance());

        /** 显示星级指标 */
        float ratingBarProgress = Numeric.parseFloat(getItem(position).getScore());
        RatingBar ratingBar = holder.find(R.id.rating_bar);
        ratingBar.setRating(ratingBarProgress);

        /** 显示评分 */
        TextView scoreTextView = holder.find(TextView.class, R.id.tv_score);
        scoreTextView.setText(getItem(position).getScore() + "分");

        TextView monthSaleTextView = holder.find(TextView.class, R.id.tv_sale);
        monthSaleTextView.setText("月售 " + getItem(position).getSale_month_num());

        TextView categoryTextView = holder.find(TextView.class, R.id.tv_classify);
        categoryTextView.setText(getItem(position).getCategory());

        /** 显示折扣 */
        String rate = getItem(position).getReduced_rate();
        ShapeText shapeText = holder.find(R.id.st_discount);
        shapeText.setText(rate + "折");
        double reducedRate = Numeric.parseDouble(rate);
        // Hidden for 0 and 10, as in onBindIndex.
        shapeText.setVisibility(reducedRate != 0 && reducedRate != 10 ? View.VISIBLE : View.GONE);

        /** 显示所有标签 **/
        RecyclerView rvTag = holder.find(R.id.rv_tag);
        rvTag.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        MerchantTagAdapter tagAdapter = new MerchantTagAdapter(getContext());
        rvTag.setAdapter(tagAdapter);
        tagAdapter.setItems(getItem(position).getTags());

        View view = holder.find(R.id.iv_line);
        // As in onPreferred, only the last row's divider becomes INVISIBLE.
        view.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    /** [酒店搜索] */
    private void onHotelSearch(ViewHolder holder, int position) {
        // The two tags are fixed literals written on every bind; nothing from the merchant item is
        // shown.
        holder.addItemClick(holder.itemView);


        /** 显示所有标签 **/
        RecyclerView rvTag = holder.find(R.id.rv_tag);
        rvTag.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        MerchantTagAdapter tagAdapter = new MerchantTagAdapter(getContext());
        rvTag.setAdapter(tagAdapter);
        List<String> tags = new ArrayList<>();
        tags.add("情侣");
        tags.add("名宿");
        tagAdapter.setItems(tags);
    }

    /** [外卖模块 -> 下单列表 (购物车)] */
    private void onTakeoutSubmitOrder(ViewHolder holder, int position) {
        // Only the discount group, delivery time group and store discount group are registered for
        // clicks; the row itself is not.
        holder.addItemClick(R.id.group_discount);

        Merchant bInfo = getItem(position).getbInfo();

        TextView tvMerName = holder.find(TextView.class, R.id.tv_merchant_name);
        tvMerName.setText(bInfo.getName());

        // Must run before the delivery time is read below. It writes "立即送出" into the model when
        // the stored value is empty, so the equals call compares that default instead of an empty
        // value.
        settingDefDeliveryTime(position);

        holder.addItemClick(R.id.group_delivery_time);
        String timeText = getItem(position).getDelivery_time();
        TextView tvDelTime = holder.find(TextView.class, R.id.tv_delivery_time);
        // The literal default is shown unchanged; any other value is wrapped, for example "12:30"
        // becomes "大约12:30送达".
        tvDelTime.setText(timeText.equals("立即送出") ? timeText : "大约" + timeText + "送达");

        /** 显示商品 **/
        RecyclerView rvCommodity = holder.find(R.id.rv_commodity);
        rvCommodity.setLayoutManager(new LinearLayoutManager(getContext()));
        CommodityAdapter commodityAdapter = new CommodityAdapter(getContext());
        commodityAdapter.setViewType(CommodityAdapter.ITEM_MERCHANT_TAKEOUT_SUBMIT_ORDER);
        rvCommodity.setAdapter(commodityAdapter);
        commodityAdapter.setItems(getItem(position).getCarList());

        /** 设置打包费 */
        String packagingFeeSum = commodityAdapter.calculatePackagingFee();
        TextView tvPackagingFee = holder.find(TextView.class, R.id.tv_packaging_fee);
        tvPackagingFee.setText("￥" + packagingFeeSum);

        /** 设置配送费 */
        String deliveryFee = bInfo.getDistribution_fee();
        // The delivery fee shown comes from bInfo, while the discount calculation further down
        // uses the merchant's own getDistribution_fee.
        TextView tvDeliveryFee = holder.find(TextView.class, R.id.tv_delivery_fee);
        tvDeliveryFee.setText("￥" + Decimal.format(deliveryFee));

        /** 设置满减减免金额 */
        TextView tvVoucher = holder.find(TextView.class, R.id.tv_voucher);
        String mDisPrice = Decimal.format(getItem(position).getMjq_discount_money());
        tvVoucher.setText("-￥" + mDisPrice);

        /** 设置优惠券减免金额 */
        TextView voucherTv =  holder.find(R.id.tv_voucher);
        String couponPrice = getItem(position).getMjqid_discount_money();
        String tvXjqidDisPrice = getItem(position).getXjqid_discount_money();
        // The xjqid discount takes precedence whenever it is non-empty; otherwise the mjqid
        // discount is used. For example, an empty xjqid value with an mjqid value of "5" shows
        // "-￥" plus Decimal.format("5") in the yellow color.
        String voucherText = TextUtils.isEmpty(tvXjqidDisPrice) ? couponPrice : tvXjqidDisPrice;
        // Empty or zero means no coupon applied: gray text, reading "请选择" when isHasCoupon is true
        // and "暂无可用" otherwise.
        if (TextUtils.isEmpty(voucherText) || Numeric.parseDouble(voucherText) == 0) {
            voucherTv.setTextColor(getContext().getResources().getColor(R.color.gray_99));
            String text = getItem(position).isHasCoupon() ? "请选择" : "暂无可用";
            voucherTv.setText(text);
        } else {
            voucherTv.setTextColor(getContext().getResources().getColor(R.color.yellow_53));
            voucherTv.setText("-￥" + Decimal.format(voucherText));
        }

        holder.addItemClick(R.id.group_store_discount);
        TextView batchDisPrice = holder.find(R.id.tv_shop_promotions);
        double tDisPrice = 0;
        // Sums every store discount's money. For example, 5 and 3 give 8.0, which is passed on as
        // the string "8.0".
        for (int i = 0; i < Size.of(getItem(position).getDiscountList()); i++) {
            tDisPrice = tDisPrice + Numeric.parseDouble(getItem(position).getDiscountList().get(i).getMoney());
        }
        // A total of exactly 0 shows the no-discount text in gray; any other sum is shown as a
        // negative amount in yellow.
        if (tDisPrice == 0) {
            batchDisPrice.setText("暂无优惠");
            batchDisPrice.setTextColor(getContext().getResources().getColor(R.color.gray_99));
        } else {
            batchDisPrice.setText("-￥" + Decimal.format(tDisPrice + ""));
            batchDisPrice.setTextColor(getContext().getResources().getColor(R.color.yellow_53));
        }

        String orderMoney = getItem(position).getOrder_money();
        String distributionFee = getItem(position).getDistribution_fee();
        // The amount saved is order money plus distribution fee, minus pay money. For example, 30
        // + 5 − 28 gives 7.0, shown as "已优惠￥" plus Decimal.format("7.0"). A result of 0 or below
        // clears the text.
        double orderMon = Numeric.parseDouble(orderMoney) + Numeric.parseDouble(distributionFee);
        String money = getItem(position).getPay_money();
        double payMon = Numeric.parseDouble(money);

        double discount = orderMon - payMon;
        TextView discountTv = holder.find(R.id.tv_discounted);
        if (discount > 0) {
            discountTv.setText("已优惠￥" + Decimal.format(discount + ""));
        } else {
            discountTv.setText("");
        }

        TextView realPayMoney = holder.find(R.id.tv_real_pay);
        realPayMoney.setText("￥" + Decimal.format(payMon + ""));


        EditText etRemark = holder.find(R.id.et_remark);
        // The tag is set to this row's position on every bind, before any text is written.
        // The watcher added by an earlier bind of this recycled field is removed first.
        etRemark.setTag(position);
        // The previous watcher is kept under the key R.id.et_remark, separate from the untagged
        // slot that holds the position, so both survive recycling side by side.
        Object oldWatcher = etRemark.getTag(R.id.et_remark);
        if (oldWatcher instanceof EditTextWatcher) {
            etRemark.removeTextChangedListener((EditTextWatcher) oldWatcher);
        }
        EditTextWatcher remarkWatcher = new EditTextWatcher(etRemark) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // 复用的输入框只写回自己所属位置的备注
                if ((int) getEditText().getTag() == position) {
                    // Writes through MerchantAdapter.this because getItem inside the anonymous
                    // watcher would otherwise resolve against the watcher's own members first.
                    MerchantAdapter.this.getItem(position).setNote(s.toString());
                }
            }
        };
        // The new watcher is stored before it is added, so the next bind of this recycled field
        // can find and remove it.
        etRemark.setTag(R.id.et_remark, remarkWatcher);
        etRemark.addTextChangedListener(remarkWatcher);
        // setText runs after the watcher is attached and the tag is set, so the change it reports
        // writes the same note back to this position. A null note is shown as empty text and is
        // then stored as "".
        etRemark.setText(getItem(position).getNote());

        // Every bind sets tableware_num to the child adapter's cutlery count. A value picked in
        // showCutlery therefore lasts only until this row is bound again.
        int cutleryNum = commodityAdapter.getCutleryNumber();
        TextView tvCutlery = holder.find(R.id.tv_cutlery);
        tvCutlery.setOnClickListener(v -> showCutlery(v, cutleryNum, position));
        getItem(position).setTableware_num(cutleryNum + "");
        tvCutlery.setText(getItem(position).getTableware_num());
    }

    private void showCutlery(View v, int cutleryNum, int position) {
        // Builds a single-column, non-cyclic picker of counts from 1 to twice the cutlery number.
        // For example, 3 gives "1" to "6", and 0 gives an empty list.
        WheelPicker picker = new WheelPicker(getContext(), 1);
        picker.getCurrentWheel().setCyclic(false);
        picker.setTitle("选择餐具数量");
        List<String> strings = new ArrayList<>();
        for (int i = 1; i <= cutleryNum * 2; i++) {
            strings.add(i + "");
        }
        picker.setWheelsDataSource(0, strings);
        // The wheel starts at the stored count minus one, since the entries begin at "1"; for
        // example "4" selects index 3. A count that parses to 0 starts at index 0.
        int num = Numeric.parseInt(getItem(position).getTableware_num());
        picker.setWheelsPosition(0, num == 0 ? 0 : num - 1);
        // On confirm, the picked text is stored in the model and written straight into the clicked
        // view. No rebind happens, so the next bind's cutlery reset is what later replaces it.
        picker.setOnWheelPickerConfirmListener(p -> {
            p.dismiss();
            String item = p.getCurrentWheel().getCurrentItem().toString();
            getItem(position).setTableware_num(item);
            ((TextView) v).setText(item);
        });
        picker.show();
    }

    /** 得到购物车商品总数 */
    public int getCartTotalCommodityCount() {
        // Adds num for every commodity of every merchant, whether or not it is checked.
        int count = 0;
        for (int i = 0; i < this.getItemCount(); i++) {
            List<Commodity> commodity = getItem(i).getCarList();
            for (int j = 0; j < Size.of(commodity); j++) {
                count += commodity.get(j).getNum();
            }
        }
        return count;
    }

    /** 得到购物车商品总价 */
    public double getCartTotalPrice() {
        // Sums each merchant's pay_money; commodity lines are not read, so this depends on the
        // amounts already stored on the merchants.
        double totalPrice = 0;
        for (int i = 0; i < this.getItemCount(); i++) {
            String money = getItem(i).getPay_money();
            totalPrice += Numeric.parseDouble(money);
        }
        return totalPrice;
    }

    /** 得到购物车打包费总价 */
    public double getCartSumPackingFee() {
        // Adds each line's packing fee once, without multiplying by num. For example, two lines
        // with fees "1" and "0.5" give 1.5 whatever their quantities.
        double total = 0;
        for (int i = 0; i < this.getItemCount(); i++) {
            List<Commodity> commodity = getItem(i).getCarList();
            for (int j = 0; j < Size.of(commodity); j++) {
                String packingFee = commodity.get(j).getPacking_fee();
                total = total + Numeric.parseDouble(packingFee);
            }
        }
        return total;
    }

    /** 得到购物车商品总价 */
    public double getTakeoutCartTotalPrice() {
        // Each line adds its packing fee once plus its unit price times num, across all merchants
        // and regardless of the checked flags.
        double totalPrice = 0;
        for (int i = 0; i < this.getItemCount(); i++) {
            List<Commodity> commodity = getItem(i).getCarList();
            for (int j = 0; j < Size.of(commodity); j++) {
                Commodity mCommodity = commodity.get(j);
                String packing_fee = mCommodity.getPacking_fee();
                String price_sale = mCommodity.getPrice_sale();

                /** 当有规格的时候,使用第一个规格的价格即可 */
                List<CommoditySpec> specs = mCommodity.getSpecs();
                // When specs exist, the unit price becomes the weight price of the first item of
                // the first spec. For example, packing fee 1, price_sale 10 and num 2 give 21, but
                // with a first spec item priced "12" they give 1 + 24 = 25. A spec with no items
                // keeps price_sale.
                if (Size.of(specs) > 0) {
                    List<Tag> specsItem = specs.get(0).getSpecsItem();
                    if (Size.of(specsItem)>0) {
                        price_sale = specsItem.get(0).getWeightPrice();
                    }
                }

                double price = Numeric.parseDouble(packing_fee) + Numeric.parseDouble(price_sale) * mCommodity.getNum();
                totalPrice = totalPrice + price;
            }
        }
        return totalPrice;
    }

    /** 商家优惠使用的商品参数 */
    public String getTakeoutDiscountGoodsInfoParams(int merPosition) {
        // Builds the JSON text by hand for one merchant's cart lines, writing id, price and num
        // all as quoted strings. For example, two lines give
        // [{"id":"7","price":"9.9","num":"2"},{…}]; an empty list gives "[]".
        List<Commodity> commodities = getItem(merPosition).getCarList();

        StringBuffer goodsSb = new StringBuffer();
        goodsSb.append("[");
        int size = Size.of(commodities);
        for (int i = 0; i < size; i++) {
            Commodity commodity = commodities.get(i);
            String id = commodity.getProduct_id();
            String price_sale = commodity.getPrice_sale();
            int num = commodity.getNum();
            goodsSb.append("{");
            goodsSb.append("\"id\":\"" + id + "\",");
            goodsSb.append("\"price\":\"" + price_sale + "\",");
            goodsSb.append("\"num\":\"" + num + "\"");
            goodsSb.append("}");

            // The comma is written only between elements, so the last object is not followed by
            // one.
            if (i != size - 1) {
                goodsSb.append(",");
            }
        }
        goodsSb.append("]");
        return goodsSb.toString();
    }

    private void settingDefDeliveryTime(int position) {
        // Only fills an empty value, so a time chosen elsewhere and stored in the model survives
        // rebinding.
        if (!TextUtils.isEmpty(getItem(position).getDelivery_time())) return;
        getItem(position).setDelivery_time("立即送出");
    }

    public String getTakeoutSubmitOrderCarIDsParams() {
        // Produces one params object per merchant, with the bid from bInfo and the ids of all cart
        // lines, checked or not. The coupon ids, note, tableware count and delivery time are
        // copied from the merchant. The note, tableware count and delivery time are written into
        // the model only by onTakeoutSubmitOrder and its picker, so rows never bound carry
        // whatever values the model already had.
        List<TakeoutSubmitOrderParams> paramsList = new ArrayList<>();
        for (int i = 0; i < this.getItemCount(); i++) {
            Merchant bInfo = getItem(i).getbInfo();
            TakeoutSubmitOrderParams params = new TakeoutSubmitOrderParams();
            params.setBid(bInfo.getId());
            List<Commodity> carList = getItem(i).getCarList();
            List<String> carIDs = new ArrayList<>();
            for (int j = 0; j < Size.of(carList); j++) {
                carIDs.add(carList.get(j).getId());
            }
            params.setCarIDs(carIDs);
            params.setMjqid(getItem(i).getMjqid());
            params.setXjqid(getItem(i).getXjqid());
            params.setNote(getItem(i).getNote());
            params.setTableware_num(getItem(i).getTableware_num());
            params.setDelivery_time(getItem(i).getDelivery_time());

            paramsList.add(params);
        }
        // The list is serialized with JSON.toJson, unlike getTakeoutDiscountGoodsInfoParams, which
        // builds its string by hand.
        return JSON.toJson(paramsList);
    }


    private void onTodayEat(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);

        TextView name = holder.find(TextView.class, R.id.tv_name);
        name.setText(getItem(position).getName());

        List<Commodity> commodities = getItem(position).getGoods();

        /** 价格 */
        List<Double> prices = new ArrayList<>();
        // Every commodity's getPrice is parsed into the list. The list must not be empty, because
        // Collections.min and Collections.max throw NoSuchElementException on an empty collection.
        for (int i = 0; i < Size.of(commodities); i++) {
            prices.add(Numeric.parseDouble(commodities.get(i).getPrice()));
        }
        double min = Collections.min(prices);
        double max = Collections.max(prices);
        TextView price = holder.find(R.id.tv_price);
        // Equal extremes show one price; otherwise a range is shown. For example, prices 8 and 12
        // give the formatted "8.0" and "12.0" joined by " ~ ￥".
        if (min == max) {
            price.setText("￥" + Decimal.format(String.valueOf(min)));
        } else {
            price.setText("￥" + Decimal.format(String.valueOf(min)) + " ~ ￥" + Decimal.format(String.valueOf(max)));
        }

        int size = Size.of(commodities);
        TextView count = holder.find(TextView.class, R.id.tv_total_count);
        count.setText("共" + size + "件");

        RecyclerView rvCommodity = holder.find(R.id.rv_commodity);
        rvCommodity.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        CommodityAdapter commodityAdapter = new CommodityAdapter(getContext());
        commodityAdapter.setOnItemClickListener((adapter, itemView, pos) -> {
            // Without a login the tap opens LoginAty and stops there. Otherwise it opens the
            // takeout merchant page using the tapped commodity's bid.
            if (!Cache.isLogin(getContext())) {
                getContext().startActivity(new Intent(getContext(), LoginAty.class));
                return;
            }
            String bid = adapter.getItem(pos).getBid();
            TakeoutMerchantAty.start(getContext(), bid);
        });
        commodityAdapter.setViewType(CommodityAdapter.ITEM_TODAY_EAT);
        rvCommodity.setAdapter(commodityAdapter);
        commodityAdapter.setItems(commodities);
    }

    /** [同城优惠券] */
    private void onMerchantCitywideVoucher(ViewHolder holder, int position) {
        // The address text is registered with holder.addItemClick as well as the row.
        holder.addItemClick(holder.itemView);
        holder.addItemClick(R.id.tv_name_address);

        CardImage card = holder.find(R.id.card_image);
        // This row uses getImage and getTitle, where most other binders use getDoorheader and
        // getName; the merchant name goes to a separate view.
        String image = getItem(position).getImage();
        ImageLoader.show(getContext(), image, card, R.mipmap.ic_logo_round_gray);

        TextView name = holder.find(TextView.class, R.id.tv_name);
        name.setText(getItem(position).getTitle());

        TextView merchant = holder.find(TextView.class, R.id.tv_merchant);
        merchant.setText(getItem(position).getName());

        TextView remainder = holder.find(TextView.class, R.id.tv_remainder_count);
        remainder.setText("剩余数量：" + getItem(position).getLeft_num());

        TextView nameAddress = holder.find(TextView.class, R.id.tv_name_address);
        nameAddress.setText(getItem(position).getAddress());
    }

    /** [商家收藏] */
    private void onMerchantCollection(ViewHolder holder, int position) {
        // Collection rows register no item click and only fill a nested list of the merchant's
        // goods, using the ITEM_MERCHANT_ORDER_ACTIVITY child type.
        RecyclerView rvCommodity = holder.find(R.id.rv_commodity);
        rvCommodity.setLayoutManager(new LinearLayoutManager(getContext()));
        CommodityAdapter commodityAdapter = new CommodityAdapter(getContext());
        commodityAdapter.setViewType(CommodityAdapter.ITEM_MERCHANT_ORDER_ACTIVITY);
        rvCommodity.setAdapter(commodityAdapter);
        commodityAdapter.setItems(getItem(position).getGoods());
    }

}
