/*
 * Binds voucher records into a carousel using either a voucher-card layout or a citywide layout,
 * chosen once for the whole list through setViewType. The card style shows name, validity range,
 * usage type, sale price, struck-through face value and a discount badge, and only the go button
 * is clickable. The citywide style shows a title and makes its group view clickable.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.ui.core.carousel.CarouselAdapter;
import androidx.ui.core.recycler.ViewHolder;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.widget.ShapeText;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.Voucher;

public class CarouselVoucherAdapter extends CarouselAdapter<Voucher> {

    public static final int ITEM_VOUCHER = 1;
    public static final int ITEM_CITYWIDE = 2;

    /**
     * Defaults to the voucher-card style, so an adapter that never calls setViewType still binds
     * cards.
     */
    private int viewType = ITEM_VOUCHER;

    public CarouselVoucherAdapter(Context context) {
        super(context);
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Returns the same type for every position because the style is chosen for the list as a
     * whole, not for each voucher.
     */
    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public int getItemLayoutResId() {
        if (viewType == ITEM_VOUCHER) {
            return R.layout.item_carousel_voucher;
        }
        if (viewType == ITEM_CITYWIDE) {
            return R.layout.item_carousel_citywide_voucher;
        }
        return R.layout.item_carousel_voucher;
    }

    @Override
    public void onItemBindViewHolder(ViewHolder holder, int position) {
        if (viewType == ITEM_VOUCHER) {
            onVoucherItem(holder, position);
        }
        if (viewType == ITEM_CITYWIDE) {
            onCitywide(holder, position);
        }
    }

    /**
     * Card style: the validity range and usage name share one description line, joined as
     * "start至end可用 | name".
     */
    public void onVoucherItem(ViewHolder holder, int position) {
        holder.addItemClick(R.id.st_go);
        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getName());
        ((TextView) holder.find(R.id.tv_desc)).setText((getItem(position).getStart_date() + "至" + getItem(position).getEnd_date()) + "可用 | " + getItem(position).getOverlayUseName());

        String discount = getItem(position).getDiscount();
        String price = getItem(position).getPrice();
        String faceValue = getItem(position).getFace_value();

        final TextView tvPrice = holder.find(R.id.tv_price);
        final ShapeText stDiscount = holder.find(R.id.st_discount);
        final TextView tvOldPrice = holder.find(R.id.tv_old_price);

        double discountValue = Numeric.parseDouble(discount);
        int discountSign = discountValue > 0 ? 1 : discountValue == 0 ? 0 : -1;
        double startPrice = Numeric.parseDouble(price);

        // The price is shown formatted with the yuan sign, and the face value goes in the
        // old-price field below it.
        tvPrice.setText ("￥" + Decimal.format(""+price));
        tvOldPrice.setText("￥" + Decimal.format(faceValue));
        // ORs in the strike-through flag so the paint flags already set on the view are kept.
        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        stDiscount.setText(discount + "折");
        double faceValueLine = Numeric.parseDouble(discount);
        // A discount that parses to 0 means no discount: the struck-through face value and the
        // badge are both hidden, while "9" shows "9折" and the old price.
        if (faceValueLine==0){
            tvOldPrice.setVisibility(View.GONE);
            stDiscount.setVisibility(View.GONE);
        }else {
            tvOldPrice.setVisibility(View.VISIBLE);
            stDiscount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Citywide style makes only the group view clickable, not the whole item.
     */
    public void onCitywide(ViewHolder holder, int position) {
        holder.addItemClick(R.id.group_item);
        holder.find(TextView.class, R.id.tv_title).setText(getItem(position).getTitle());
    }

}
