/*
 * Binds merchant records into a carousel in one of four styles set through setViewType; the style
 * picks both the item layout and the binder that fills it. The index style nests a horizontal list
 * of the merchant's goods and passes taps on a goods entry to an
 * OnCarouselCommodityItemClickListener together with the merchant's position. The two nearby
 * styles fill name, rating, monthly sales, open status, discount badge, tags, address and
 * distance, and the voucher variant also labels the merchant's first voucher. Every style
 * registers the whole item view for item clicks.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.carousel.CarouselAdapter;
import androidx.ui.core.recycler.ViewHolder;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.CardImage;
import androidx.ui.core.widget.ShapeText;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.model.Voucher;
import com.tallarix.eepcshopmang.utils.ImageLoader;

import java.util.List;

public class CarouselMerchantAdapter extends CarouselAdapter<Merchant> {

    /**
     * Style codes accepted by setViewType; one code applies to every item in the carousel.
     */
    public static final int ITEM_INDEX = 1;
    public static final int ITEM_TIME_LIMIT = 2;
    public static final int ITEM_NEARBY_BUSINESS = 3;
    public static final int ITEM_NEARBY_VOUCHER_BUSINESS = 4;

    /**
     * Starts at 0, which matches no style code, so getItemLayoutResId returns the index layout
     * while onItemBindViewHolder runs no binder until setViewType has been called.
     */
    private int viewType;

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public CarouselMerchantAdapter(Context context) {
        super(context);
    }

    /**
     * Unknown style codes fall back to the index layout, so the inflated layout always exists.
     */
    @Override
    public int getItemLayoutResId() {
        if (viewType == ITEM_INDEX) {
            return R.layout.item_carousel_merchant_index;
        } else if (viewType == ITEM_TIME_LIMIT) {
            return R.layout.item_carousel_merchant_time_limit;
        } else if (viewType == ITEM_NEARBY_BUSINESS) {
            return R.layout.item_carousel_merchant_nearby;
        } else if (viewType == ITEM_NEARBY_VOUCHER_BUSINESS) {
            return R.layout.item_carousel_merchant_voucher_nearby;
        }
        return R.layout.item_carousel_merchant_index;
    }

    /**
     * The style codes are distinct, so at most one of these independent checks runs its binder.
     */
    @Override
    public void onItemBindViewHolder(ViewHolder holder, int position) {
        if (viewType == ITEM_INDEX) {
            onBindIndex(holder, position);
        }
        if (viewType == ITEM_TIME_LIMIT) {
            onBindTimeLimit(holder, position);
        }
        if (viewType == ITEM_NEARBY_BUSINESS) {
            onNearbyBusinesses(holder, position);
        }
        if (viewType == ITEM_NEARBY_VOUCHER_BUSINESS) {
            onNearbyVoucherBusinesses(holder, position);
        }
    }

    /**
     * Index style: fills the header fields and builds a new horizontal CommodityAdapter for the
     * merchant's goods each time the row is bound.
     */
    private void onBindIndex(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);
        CardImage imageView = holder.find(R.id.iv_store);
        ImageLoader.show(getContext(), getItem(position).getDoorheader(), imageView.getImageView(), R.mipmap.ic_logo_round_gray);
        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getFullname());
        holder.find(TextView.class, R.id.tv_score).setText("评分 " + getItem(position).getScore() + "分");
        holder.find(TextView.class, R.id.tv_sale).setText("月售 " + getItem(position).getSale_month_num());
        holder.find(TextView.class, R.id.tv_distance).setText(getItem(position).getDistance());
        RecyclerView contentRecyclerView = holder.find(R.id.rv_content);
        CommodityAdapter commodityAdapter = new CommodityAdapter(getContext());
        commodityAdapter.setViewType(CommodityAdapter.ITEM_INDEX);
        // The lambda captures the outer merchant position, so the listener receives both the
        // merchant index and the tapped goods index; with no listener set, goods taps do nothing.
        commodityAdapter.setOnItemClickListener((adapter, itemView, itemPosition) -> {
            if (onCarouselCommodityItemClickListener != null) {
                onCarouselCommodityItemClickListener.onCarouselCommodityItemClick(this,position,(CommodityAdapter) adapter,itemPosition);
            }
        });
        // A fresh layout manager and adapter are attached on every bind, which replaces whatever a
        // recycled holder showed before.
        contentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        contentRecyclerView.setAdapter(commodityAdapter);
        commodityAdapter.setItems(getItem(position).getGoodsList());
    }

    /**
     * Time-limit style registers the item click and sets no fields, so the layout shows only its
     * own static content.
     */
    private void onBindTimeLimit(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);
    }

    /**
     * Nearby style: the score string drives both the rating bar and the text, and the reduced rate
     * drives the discount badge.
     */
    private void onNearbyBusinesses(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);
        CardImage imageViewLayout = holder.find(R.id.card_image);
        TextView tvName = holder.find(R.id.tv_name);
        RatingBar ratingBar = holder.find(R.id.rating_bar);
        ShapeText stDiscount = holder.find(R.id.st_discount);
        TextView tvScore = holder.find(R.id.tv_score);
        TextView tvSale = holder.find(R.id.tv_sale);
        TextView tvStatus = holder.find(R.id.tv_status);
        ImageLoader.show(getContext(), getItem(position).getDoorheader(), imageViewLayout, R.mipmap.ic_logo_round_gray);
        tvName.setText(getItem(position).getName());
        String score = getItem(position).getScore();
        // The score is parsed only for the rating bar; the text below shows the raw string, so
        // "4.5" gives 4.5 stars and "4.5分".
        float ratingScore = Numeric.parseFloat(score);
        ratingBar.setRating(ratingScore);
        tvScore.setText(score + "分");
        tvSale.setText("月售 " + getItem(position).getSale_month_num());
        String openStatus = getItem(position).getOpenning_status();
        // Only the exact string "1" counts as open: it gets the open text and theme color, while
        // any other value gets the paused text in gray.
        tvStatus.setText(openStatus.equals("1") ? "正在营业" : "暂停营业");
        int theme = getContext().getResources().getColor(R.color.theme);
        int gray = getContext().getResources().getColor(R.color.gray_99);
        tvStatus.setTextColor(openStatus.equals("1") ? theme : gray);

        String discount = getItem(position).getReduced_rate();
        double discountValue = Numeric.parseDouble(discount);
        stDiscount.setText(discount + "折");
        // A rate of 0 or 10 means no discount, so the badge is hidden; "8" shows "8折", while "10"
        // hides the badge.
        stDiscount.setVisibility(discountValue == 0 || discountValue == 10 ? View.GONE : View.VISIBLE);
        RecyclerView tagRecyclerView = holder.find(R.id.rv_tag);
        tagRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        MerchantTagAdapter merchantTagAdapter = new MerchantTagAdapter(getContext());
        tagRecyclerView.setAdapter(merchantTagAdapter);
        merchantTagAdapter.setItems(getItem(position).getTags());
        holder.find(TextView.class, R.id.tv_address).setText(getItem(position).getAddress());
        holder.find(TextView.class, R.id.tv_distance).setText(getItem(position).getDistance());
    }

    /**
     * Nearby-with-voucher style: binds the same fields in the same way as onNearbyBusinesses, then
     * sets the voucher label.
     */
    private void onNearbyVoucherBusinesses(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);
        CardImage imageViewLayout = holder.find(R.id.card_image);
        TextView tvName = holder.find(R.id.tv_name);
        RatingBar ratingBar = holder.find(R.id.rating_bar);
        ShapeText stDiscount = holder.find(R.id.st_discount);
        TextView tvScore = holder.find(R.id.tv_score);
        TextView tvSale = holder.find(R.id.tv_sale);
        TextView tvStatus = holder.find(R.id.tv_status);
        ImageLoader.show(getContext(), getItem(position).getDoorheader(), imageViewLayout, R.mipmap.ic_logo_round_gray);
        tvName.setText(getItem(position).getName());
        String score = getItem(position).getScore();
        float ratingScore = Numeric.parseFloat(score);
        ratingBar.setRating(ratingScore);
        tvScore.setText(score + "分");
        tvSale.setText("月售 " + getItem(position).getSale_month_num());
        String openStatus = getItem(position).getOpenning_status();
        tvStatus.setText(openStatus.equals("1") ? "正在营业" : "暂停营业");
        int theme = getContext().getResources().getColor(R.color.theme);
        int gray = getContext().getResources().getColor(R.color.gray_99);
        tvStatus.setTextColor(openStatus.equals("1") ? theme : gray);

        String discount = getItem(position).getReduced_rate();
        double discountValue = Numeric.parseDouble(discount);
        stDiscount.setText(discount + "折");
        stDiscount.setVisibility(discountValue == 0 || discountValue == 10 ? View.GONE : View.VISIBLE);
        RecyclerView tagRecyclerView = holder.find(R.id.rv_tag);
        tagRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        MerchantTagAdapter merchantTagAdapter = new MerchantTagAdapter(getContext());
        tagRecyclerView.setAdapter(merchantTagAdapter);
        merchantTagAdapter.setItems(getItem(position).getTags());
        holder.find(TextView.class, R.id.tv_address).setText(getItem(position).getAddress());
        holder.find(TextView.class, R.id.tv_distance).setText(getItem(position).getDistance());
        holder.find(TextView.class, R.id.tv_tag_value).setText(getItem(position).getDistance());
        // The label is written again below from the voucher list, so its final text and visibility
        // come only from that branch.
        TextView tvTagValue = holder.find(R.id.tv_tag_value);
        List<Voucher> voucherList = getItem(position).getVoucherList();
        // Only the first voucher is shown; price 90 and face value 100 give "90代100元券", and an
        // empty list hides the label.
        if (Size.of(voucherList)>0){
            tvTagValue.setVisibility(View.VISIBLE);
            Voucher voucher = voucherList.get(0);
            tvTagValue.setText(voucher.getPrice()+"代"+voucher.getFace_value()+"元券");
        }else {
            tvTagValue.setVisibility(View.GONE);
        }

    }

    /**
     * Receives taps on goods inside the index style's nested list; it is optional and checked for
     * null before each call.
     */
    private OnCarouselCommodityItemClickListener onCarouselCommodityItemClickListener;

    public void setOnCarouselCommodityItemClickListener(OnCarouselCommodityItemClickListener onCarouselCommodityItemClickListener) {
        this.onCarouselCommodityItemClickListener = onCarouselCommodityItemClickListener;
    }

    /**
     * The callback gets this adapter, the merchant position, the nested goods adapter and the
     * tapped goods position, so the receiver can read either item.
     */
    public interface OnCarouselCommodityItemClickListener{
        void onCarouselCommodityItemClick(CarouselMerchantAdapter carouselMerchantAdapter, int position, CommodityAdapter adapter, int itemPosition);
    }
}
