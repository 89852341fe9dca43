/*
 * Binds Voucher rows into item_voucher: name, validity line, price and, for discounted vouchers, a
 * struck-through face value with a discount badge. Only the st_go view is registered for clicks,
 * not the whole row.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.widget.ShapeText;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.Voucher;

public class VoucherAdapter extends RecyclerAdapter<Voucher> {
    public VoucherAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_voucher;
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        holder.addItemClick(R.id.st_go);

        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getName());
        // The line reads start date, "至", end date, "可用", then " | " and the overlay-use name.
        holder.find(TextView.class, R.id.tv_desc).setText(
                getItem(position).getStart_date() + "至" + getItem(position).getEnd_date() + "可用" +
                        " | " + getItem(position).getOverlayUseName());
        String discount = getItem(position).getDiscount();
        String price = getItem(position).getPrice();
        TextView tvPrice = holder.find(R.id.tv_price);
        ShapeText stDiscount = holder.find(R.id.st_discount);
        TextView tvOldPrice = holder.find(R.id.tv_old_price);
        tvPrice.setText((Numeric.parseDouble(discount) > 0 ? "￥" : "￥") + Decimal.format(price));
        tvOldPrice.setText("￥" + Decimal.format(getItem(position).getFace_value()));
        // OR-ing in the strike flag keeps any paint flags already set on the view.
        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // A discount of "8" shows "8折".
        stDiscount.setText(discount + "折");
        // Visibility is set in both branches, so a recycled row that showed a discount does not
        // keep it for a zero-discount voucher.
        if (Numeric.parseDouble(discount) == 0) {
            tvOldPrice.setVisibility(View.GONE);
            stDiscount.setVisibility(View.GONE);
        } else {
            tvOldPrice.setVisibility(View.VISIBLE);
            stDiscount.setVisibility(View.VISIBLE);
        }
    }
}
