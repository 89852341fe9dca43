/*
 * Shows one submit-order card per SubmitOrder, each for one merchant. A card holds the merchant
 * name, a phone number shared by all cards, a nested list of that merchant's cart commodities, the
 * amount to pay, and the coupon and store-discount rows. Every bind creates a fresh
 * CommodityAdapter for the nested list. Its quantity changes update the card's amount and are
 * passed on to the listener set through setOnCartNumberChangedListener. The remaining public
 * methods walk all items to total prices and to build the cart-id and merchant-id parameter lists;
 * they read bInfo's id directly, so each merchant needs a non-null bInfo there.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.Size;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.dialog.MerchantDiscountDialog;
import com.tallarix.eepcshopmang.listener.OnCartNumberChangedListener;
import com.tallarix.eepcshopmang.model.CartId;
import com.tallarix.eepcshopmang.model.Commodity;
import com.tallarix.eepcshopmang.model.LabelValue;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.model.SubmitOrder;

import java.util.ArrayList;
import java.util.List;

public class SubmitOrderAdapter extends RecyclerAdapter<SubmitOrder> {

    private OnCartNumberChangedListener onCartNumberChangedListener;
    /**
     * The same phone text is written into every card. setPhone does not refresh rows, so it should
     * be set before binding.
     */
    private String phone;

    public SubmitOrderAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_cart_submit_order;
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        holder.addItemClick(R.id.group_coupon);
        holder.addItemClick(R.id.group_discount);
        TextView tvActually = holder.find(R.id.tv_actually);

        Merchant merchant = getItem(position).getMerchant();
        // A merchant without bInfo shows an empty name instead of failing during bind.
        String merchantName = merchant.getbInfo() == null ? "" :
                merchant.getbInfo().getName();
        holder.find(TextView.class, R.id.tv_name).setText(merchantName);
        holder.find(TextView.class, R.id.tv_phone).setText(phone);

        RecyclerView rvCommodity = holder.find(R.id.rv_commodity);
        // A new layout manager and adapter are built on every bind, so a recycled card never
        // reuses the previous merchant's nested list.
        rvCommodity.setLayoutManager(new LinearLayoutManager(getContext()));
        CommodityAdapter adapter = new CommodityAdapter(getContext());
        adapter.setViewType(CommodityAdapter.ITEM_CART_SUBMIT_ORDER);
        // On each quantity change the card's amount is recomputed from the nested adapter. The
        // event is then passed on with this card's own position in place of the nested position1,
        // so the outer listener learns which merchant changed.
        adapter.setOnCartNumberChangedListener((flag, position1, parentPosition, itemPosition) -> {
            tvActually.setText("￥" + adapter.getCartSubmitOrderTotalPrice());
            OnCartNumberChangedListener listener = this.onCartNumberChangedListener;
            if (listener != null)
                listener.onCartNumberChanged(flag, position, parentPosition, itemPosition);
        });
        rvCommodity.setAdapter(adapter);
        adapter.setItems(getItem(position).getMerchant().getCarList());
        tvActually.setText("￥" + adapter.getCartSubmitOrderTotalPrice());


        TextView tvStoreDiscount = holder.find(R.id.tv_store_discount);
        // Overwrites the commodity total set just above, so right after binding the label shows
        // the order's pay_money. Only a later quantity change brings back the nested adapter's
        // total.
        tvActually.setText("￥" + Decimal.format(getItem(position).getPay_money()));
        String orderMoney = getItem(position).getOrder_money(); //order_money 应付金额
        String showOrderMoney = getItem(position).getTotalDiscountMoney(); //总优惠金额
        TextView tvCoupon = holder.find(R.id.tv_coupon);
        //满减券优惠金额
        String mjqid_discount_money = getItem(position).getMjqid_discount_money();
        //现金券优惠金额
        String xjqid_discount_money = getItem(position).getXjqid_discount_money();
        //现金券优先显示
        if (!TextUtils.isEmpty(xjqid_discount_money)) {
            mjqid_discount_money = xjqid_discount_money;
        }
        // If a coupon amount exists it shows in red as a negative amount. Otherwise gray text
        // shows "请选择" when the order has coupons and "暂无可用" when it has none.
        if (!TextUtils.isEmpty(mjqid_discount_money)) {
            tvCoupon.setTextColor(getContext().getResources().getColor(R.color.red_34));
            tvCoupon.setText("-￥" + Decimal.format(mjqid_discount_money));
        } else {
            boolean hasCoupons = getItem(position).isHasCoupons();
            tvCoupon.setTextColor(getContext().getResources().getColor(R.color.gray_99));
            tvCoupon.setText(hasCoupons ? "请选择" : "暂无可用");

        }
        //是否有其他优惠
        List<LabelValue> discountLabelValues = getItem(position).getDiscountLabelValues();
        // The discount row opens the breakdown dialog and shows the total discount in red only
        // when there are discount entries. Otherwise it stays gray with "暂无可用" and this bind
        // attaches no dialog listener.
        if (Size.of(discountLabelValues) > 0) {
            holder.find(R.id.group_discount).setOnClickListener(v -> showDiscountDetailDialog(discountLabelValues));
            tvStoreDiscount.setTextColor(getContext().getResources().getColor(R.color.red_34));
            tvStoreDiscount.setText("-￥" + Decimal.format(showOrderMoney));
        } else {
            tvStoreDiscount.setTextColor(getContext().getResources().getColor(R.color.gray_99));
            tvStoreDiscount.setText("暂无可用");
        }


    }

    private void showDiscountDetailDialog(List<LabelValue> values) {
        MerchantDiscountDialog dialog = new MerchantDiscountDialog(getContext());
        dialog.setLabelValues(values);
        dialog.show();
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setOnCartNumberChangedListener(OnCartNumberChangedListener onCartNumberChangedListener) {
        this.onCartNumberChangedListener = onCartNumberChangedListener;
    }

    /**
     * Sums quantity times sale price over every merchant's cart, before any discounts. For
     * example, 2 × "12.5" plus 1 × "3" gives 28.0.
     */
    public double getTotalPrice() {
        double total = 0;
        for (int i = 0; i < getItemCount(); i++) {
            List<Commodity> commodities = getItem(i).getMerchant().getCarList();
            for (int j = 0; j < Size.of(commodities); j++) {
                Commodity commodity = commodities.get(j);
                String price = commodity.getPrice_sale();
                int num = commodity.getNum();
                total += num * Numeric.parseDouble(price);
            }
        }
        return total;
    }

    /**
     * Adds each merchant's pay_money, giving the order total after discounts, in contrast with
     * getTotalPrice.
     */
    public double getDiscountedOrderTotalPrice() {
        double discountedOrderTotalPrice = 0;
        for (int i = 0; i < getItemCount(); i++)
            discountedOrderTotalPrice += Numeric.parseDouble(getItem(i).getPay_money());
        return discountedOrderTotalPrice;
    }

    /**
     * Builds one CartId per merchant, in adapter order, holding its coupon ids, its merchant id
     * and the ids of its cart commodities in cart order.
     */
    public List<CartId> getCartSubmitOrderCartIdsParams() {
        List<CartId> cartIds = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            String mjqid = getItem(i).getMjqid();
            String xjqid = getItem(i).getXjqid();
            Merchant merchant = getItem(i).getMerchant();
            //CartId 购物车提交哪些信息
            CartId cartId = new CartId();
            // An empty coupon id is sent as "0", so every CartId carries both coupon fields.
            cartId.setMjqid(Text.isEmpty(mjqid) ? "0" : mjqid);
            cartId.setXjqid(Text.isEmpty(xjqid) ? "0" : xjqid);
            cartId.setBid(merchant.getbInfo().getId());
            List<Commodity> commodities = merchant.getCarList();
            List<String> cartIDs = new ArrayList<>();
            for (int j = 0; j < Size.of(commodities); j++)
                cartIDs.add(commodities.get(j).getId());
            cartId.setCarIDs(cartIDs);
            cartIds.add(cartId);
        }
        return cartIds;
    }

    /**
     * Merchant ids come out in the same order as the CartIds from getCartSubmitOrderCartIdsParams,
     * with one entry per item.
     */
    public List<String> getCartSubmitBidsParams() {
        List<String> bIds = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++)
            bIds.add(getItem(i).getMerchant().getbInfo().getId());
        return bIds;
    }

}
