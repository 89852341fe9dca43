/*
 * Binds Coupon rows in a RecyclerView, either per item by coupon type or in one adapter-wide mode
 * set through setItemType. While itemType is -1, getItemViewType returns the coupon's type id;
 * otherwise it returns the fixed mode. getItemLayoutResId and onItemBindViewHolder both branch on
 * that view type, so the layout and binder match. Each binder fills text from the coupon and
 * registers the tappable views for the shared item click listener; the coupon-type binders also
 * load the merchant image and toggle the invalid mark.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.widget.CardImage;
import androidx.ui.core.widget.ShapeButton;
import androidx.ui.core.widget.ShapeText;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.Coupon;
import com.tallarix.eepcshopmang.type.CouponType;
import com.tallarix.eepcshopmang.utils.ImageLoader;

public class CouponAdapter extends RecyclerAdapter<Coupon> {

    /**
     * Mode values for setItemType; once one is set, every row uses it and the coupon's own type id
     * is ignored.
     */
    public static final int ITEM_SUBMIT_ORDER_DIALOG = 10;
    public static final int ITEM_SUBMIT_ORDER_SELECT = 11;
    public static final int ITEM_MERCHANT = 12;
    public static final int ITEM_CITYWIDE = 13;

    /**
     * -1 means no fixed mode, so each row's view type comes from getCoupon_type_id().
     */
    private int itemType = -1;

    public CouponAdapter(Context context) {
        super(context);
    }

    public void setItemType(int i) {
        itemType = i;
    }

    @Override
    public int getItemViewType(int position) {
        return itemType == -1 ? getItem(position).getCoupon_type_id() : itemType;
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        // Coupon-type values are tested before the adapter mode, so a viewType equal to one of
        // them takes that layout whatever itemType is. The cash type shares the full-reduction
        // layout, as do ITEM_SUBMIT_ORDER_SELECT and any unmatched value.
        if (viewType == CouponType.FULL_REDUCTION.value()) {
            return R.layout.item_coupon_full_reduction;
        }
        if (viewType == CouponType.DRAINAGE.value()) {
            return R.layout.item_coupon_drainage;
        }
        if (viewType == CouponType.CASH.value()) {
            return R.layout.item_coupon_full_reduction;
        }
        if (itemType == ITEM_SUBMIT_ORDER_DIALOG) {
            return R.layout.item_coupon_cash;
        }
        if (itemType == ITEM_SUBMIT_ORDER_SELECT) {
            return R.layout.item_coupon_full_reduction;
        }
        if (itemType == ITEM_MERCHANT) {
            return R.layout.item_tag_cash_coupons;
        }
        if (itemType == ITEM_CITYWIDE) {
            return R.layout.item_coupon_citywide;
        }
        return R.layout.item_coupon_full_reduction;
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        // Binding reads the same view type that picked the layout, so binder and layout
        // correspond; the checks are separate ifs, not else-if.
        int viewType = getItemViewType(position);
        if (viewType == CouponType.FULL_REDUCTION.value()) {
            onFullReduction(holder, position);
        }
        if (viewType == CouponType.DRAINAGE.value()) {
            onDrainage(holder, position);
        }
        if (viewType == CouponType.CASH.value()) {
            onCashCoupons(holder, position);
        }
        if (viewType == ITEM_SUBMIT_ORDER_DIALOG) {
            onSubmitOrderDialog(holder, position);
        }
        if (viewType == ITEM_SUBMIT_ORDER_SELECT) {
            onSubmitOrderSelect(holder, position);
        }
        if (viewType == ITEM_MERCHANT) {
            onMerchantBind(holder, position);
        }
        if (viewType == ITEM_CITYWIDE) {
            onCitywideVoucher(holder, position);
        }
    }

    private void onFullReduction(ViewHolder holder, final int position) {
        // Both the use button and the rule text are registered with the shared item click
        // listener, so a listener tells them apart by view id.
        holder.addItemClick(R.id.sbt_use);
        holder.addItemClick(R.id.tv_rule);

        CardImage card_image = holder.find(R.id.card_image);
        // Loads the merchant door-header image, passing ic_logo_round_gray as the last argument.
        ImageLoader.show(getContext(), getItem(position).getDoorheader(), card_image, R.mipmap.ic_logo_round_gray);

        TextView tv_name = holder.find(R.id.tv_name);
        tv_name.setText(getItem(position).getB_name());

        String pay_min_price = getItem(position).getPay_min_price();
        TextView tv_price = holder.find(R.id.tv_price);
        // The minimum spend is formatted through Decimal.format before the threshold line is
        // built.
        tv_price.setText("满" + Decimal.format(pay_min_price) + "元可用");

        TextView tv_date = holder.find(R.id.tv_date);
        tv_date.setText("活动时间:" + getItem(position).getStart_date() + "-" + getItem(position).getEnd_date());

        TextView tv_rule = holder.find(R.id.tv_rule);
        tv_rule.setText("使用规则:" + getItem(position).getContent());

        ImageView iv_invalid = holder.find(R.id.iv_invalid);
        iv_invalid.setVisibility(getItem(position).isEfficient() ? View.VISIBLE : View.GONE);
    }

    private void onDrainage(ViewHolder holder, final int position) {
        // Only the code button is registered for clicks on drainage rows.
        holder.addItemClick(R.id.sbt_code);

        CardImage card_image = holder.find(R.id.card_image);
        ImageLoader.show(getContext(), getItem(position).getDoorheader(), card_image, R.mipmap.ic_logo_round_gray);

        TextView tv_name = holder.find(R.id.tv_name);
        tv_name.setText(getItem(position).getB_name());

        TextView tv_date = holder.find(R.id.tv_date);
        // Drainage rows show only the end date with an expiry suffix, not a date range.
        tv_date.setText(getItem(position).getEnd_date() + "到期");

        TextView tv_desc = holder.find(R.id.tv_desc);
        tv_desc.setText(getItem(position).getRemark());

        TextView tv_rule = holder.find(R.id.tv_rule);
        tv_rule.setText("使用规则:" + getItem(position).getContent());

        ImageView iv_invalid = holder.find(R.id.iv_invalid);
        iv_invalid.setVisibility(getItem(position).isEfficient() ? View.VISIBLE : View.GONE);
    }

    private void onCashCoupons(ViewHolder holder, final int position) {
        holder.addItemClick(R.id.sbt_use);
        holder.addItemClick(R.id.tv_rule);

        ImageView iv_type = holder.find(R.id.iv_type);
        iv_type.setImageResource(R.mipmap.ic_coupon_2);

        CardImage card_image = holder.find(R.id.card_image);
        ImageLoader.show(getContext(), getItem(position).getDoorheader(), card_image, R.mipmap.ic_logo_round_gray);

        TextView tv_name = holder.find(R.id.tv_name);
        tv_name.setText(getItem(position).getB_name());


        String pay_min_price = getItem(position).getPay_min_price();
        String discount_money = getItem(position).getDiscount_money();
        String title = getItem(position).getTitle();

        TextView tv_price = holder.find(R.id.tv_price);
        // The discount is shown as given, without Decimal.format, unlike the submit-order dialog
        // row.
        tv_price.setText(discount_money);

        TextView tv_full = holder.find(R.id.tv_full);
        // The threshold line uses the title when present, otherwise a 满…减… text; for example,
        // pay_min_price 100, discount_money 10 and an empty title give 满100减10.
        String full = TextUtils.isEmpty(title) ? "满" + pay_min_price + "减" + discount_money : title;
        // A minimum spend equal to exactly the string 0 replaces even a title with the
        // no-threshold label; 0.00 does not match. pay_min_price must be non-null, since equals is
        // called on it.
        if (pay_min_price.equals("0")) {
            full = "无门槛";
        }
        tv_full.setText(full);

        TextView tv_date = holder.find(R.id.tv_date);
        tv_date.setText("活动时间:" + getItem(position).getStart_date() + " - " + getItem(position).getEnd_date());

        TextView tv_rule = holder.find(R.id.tv_rule);
        tv_rule.setText("使用规则:" + getItem(position).getContent());

        ImageView iv_invalid = holder.find(R.id.iv_invalid);
        // As in the other rows, the invalid mark is shown when isEfficient() is true.
        iv_invalid.setVisibility(getItem(position).isEfficient() ? View.VISIBLE : View.GONE);
    }

    private void onSubmitOrderDialog(ViewHolder holder, final int position) {
        // Submit-order dialog rows have no image, rule text or invalid mark, and only the use
        // button is clickable.
        holder.addItemClick(R.id.sbt_use);

        String pay_min_price = getItem(position).getPay_min_price();
        String discount_money = getItem(position).getDiscount_money();
        String title = getItem(position).getTitle();
        TextView tv_price = holder.find(R.id.tv_price);
        tv_price.setText(Decimal.format(discount_money));
        TextView tv_full = holder.find(R.id.tv_full);
        String full = TextUtils.isEmpty(title) ? "满" + pay_min_price + "减" + discount_money : title;
        tv_full.setText(full);

        TextView tv_date = holder.find(R.id.tv_date);
        // Only the end date is shown, as a valid-until line.
        tv_date.setText("有效期至:" + getItem(position).getEnd_date());
    }

    private void onSubmitOrderSelect(ViewHolder holder, final int position) {
        holder.addItemClick(R.id.sbt_use);

        ImageView iv_type = holder.find(R.id.iv_type);
        iv_type.setImageResource(R.mipmap.ic_coupon_2);

        CardImage card_image = holder.find(R.id.card_image);
        ImageLoader.show(getContext(), getItem(position).getDoorheader(), card_image, R.mipmap.ic_logo_round_gray);

        TextView tv_name = holder.find(R.id.tv_name);
        tv_name.setText(getItem(position).getB_name());


        String pay_min_price = getItem(position).getPay_min_price();
        String discount_money = getItem(position).getDiscount_money();
        String title = getItem(position).getTitle();

        TextView tv_price = holder.find(R.id.tv_price);
        tv_price.setText(discount_money);

        TextView tv_full = holder.find(R.id.tv_full);
        String full = TextUtils.isEmpty(title) ? "满" + pay_min_price + "减" + discount_money : title;
        tv_full.setText(full);

        TextView tv_date = holder.find(R.id.tv_date);
        tv_date.setText("活动时间:" + getItem(position).getStart_date() + " - " + getItem(position).getEnd_date());

        TextView tv_rule = holder.find(R.id.tv_rule);
        tv_rule.setText("使用规则:" + getItem(position).getContent());

        ImageView iv_invalid = holder.find(R.id.iv_invalid);
        // The invalid mark is always hidden here, whatever isEfficient() returns.
        iv_invalid.setVisibility(View.GONE);
    }

    private void onMerchantBind(ViewHolder holder, final int position) {
        // Only the get group is clickable on merchant rows.
        holder.addItemClick(R.id.group_get);

        ShapeText shapeText = holder.find(R.id.st_full_reduce);
        TextView tv_price = holder.find(R.id.tv_price);

        String discount_money = getItem(position).getDiscount_money();
        shapeText.setText(getItem(position).getTitle());
        // The title goes into the shape text unchanged, and the discount is shown after formatting
        // with a ￥ prefix.
        tv_price.setText("￥" + Decimal.format(discount_money));
    }

    private void onCitywideVoucher(ViewHolder holder, final int position) {
        // Both buttons are registered for clicks, though the right one may be hidden below.
        holder.addItemClick(R.id.btn_left);
        holder.addItemClick(R.id.btn_right);

        ShapeButton btn_right = holder.find(R.id.btn_right);
        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getTitle());
        String startDate = getItem(position).getStart_date();
        String endDate = getItem(position).getEnd_date();
        holder.find(TextView.class, R.id.tv_use_date).setText("使用期限：" + startDate + "-" + endDate);
        int count = getItem(position).getUse_count();
        int b_ed_no = getItem(position).getB_ed_no();
        // Shows use_count over b_ed_no; for example, 2 and 5 give 使用次数：2/5次.
        holder.find(TextView.class, R.id.tv_use_count).setText("使用次数：" + count + "/" + b_ed_no + "次");
        // The write-off code is intime and id joined with no separator, so intime A1 and id 7 show
        // as A17.
        holder.find(TextView.class, R.id.tv_write_off_code).setText("核销码：" + getItem(position).getIntime() + getItem(position).getId());

        String status = getItem(position).getStatus();
        holder.find(TextView.class, R.id.tv_status).setText(status);
        // The right button is visible only when status is exactly the literal 正常; status must be
        // non-null, since equals is called on it.
        btn_right.setVisibility(status.equals("正常") ? View.VISIBLE : View.GONE);

    }
}
