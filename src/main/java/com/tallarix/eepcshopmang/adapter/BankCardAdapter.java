/*
 * Renders bank cards in one of two layouts chosen by an adapter-wide itemType. One is a card list
 * with delete and default-card controls, and the other is a withdrawal-method picker with an icon,
 * the bank name with the last card digits, and a radio mark. Every position reports the same view
 * type, so the type should be set before binding, with a refresh after any change. Both layouts
 * draw from each item's checked flag, which check sets and getCheckItem reads.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;
import androidx.ui.core.text.Text;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.BankCard;

public class BankCardAdapter extends RecyclerAdapter<BankCard> {

    public static final int ITEM_CARD = 1;
    /**
     * This gives 2, and the two constants must stay distinct because both layout choice and bind
     * dispatch compare against them.
     */
    public static final int ITEM_WITHDRAWAL = ITEM_CARD + 1;

    private int itemType = ITEM_CARD;

    private boolean selectMode;

    public BankCardAdapter(Context context) {
        super(context);
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemViewType(int position) {
        return this.itemType;
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        // This reads the field rather than viewType; the two agree because getItemViewType returns
        // the field. Any other value falls back to the card layout.
        if (itemType == ITEM_CARD) return R.layout.item_bank_card;
        else if (itemType == ITEM_WITHDRAWAL) return R.layout.item_withdrawal_method;
        else return R.layout.item_bank_card;
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        if (itemType == ITEM_CARD) onBankCard(holder, position);
        if (itemType == ITEM_WITHDRAWAL) onWithdrawal(holder, position);
    }

    protected void onBankCard(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);
        holder.addItemClick(R.id.tv_delete);
        holder.addItemClick(R.id.ctv_name);

        CheckedTextView checkedText = holder.find(R.id.ctv_name);

        checkedText.setChecked(getItem(position).isChecked());
        // In select mode a selector box is placed left of the label, while 0 removes any left
        // drawable a reused holder may still carry.
        int checkDraw = isSelectMode() ? R.drawable.selector_box : 0;
        checkedText.setCompoundDrawablesWithIntrinsicBounds(checkDraw, 0, 0, 0);

        // 根据 selectMode 调整显示文案
        String text = isSelectMode() ? "默认结算银行卡" : "结算银行卡";
        checkedText.setText(text);
        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getBank_name());
        holder.find(TextView.class, R.id.tv_number).setText(getItem(position).getSecurityCardNo());
    }

    protected void onWithdrawal(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);
        ImageView ivIcon = holder.find(R.id.iv_icon);
        int icon = getItem(position).getIcon();
        ivIcon.setImageResource(getItem(position).getIcon());
        // A zero icon id hides the view, so rows without an icon collapse instead of showing a
        // stale image.
        ivIcon.setVisibility(icon == 0 ? View.GONE : View.VISIBLE);
        // 银行名称（卡号末尾）
        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getBank_name() + "(" +
                getItem(position).getLastCardNo() + ")");
        // 选择
        boolean isChecked = getItem(position).isChecked();
        ImageView ivChecked = holder.find(R.id.iv_checked);
        ivChecked.setImageResource(isChecked ? R.mipmap.ic_radio_check : R.mipmap.ic_radio_uncheck);
        // The divider is hidden on the last row only, and INVISIBLE keeps its height so all rows
        // match.
        holder.find(R.id.iv_line).setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    public void check(int position) {
        for (int i = 0; i < getItemCount(); i++) {
            getItem(i).setChecked(i == position);
        }
        notifyDataSetChanged();
    }

    public void check(String id) {
        // Every item's flag is rewritten: items whose id equals the converted argument are checked
        // and all others cleared.
        String idText = Text.from(id);
        for (int i = 0; i < getItemCount(); i++) {
            String itemId = getItem(i).getId();
            getItem(i).setChecked(idText.equals(itemId));
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the first checked card, or null when none is checked.
     */
    public BankCard getCheckItem() {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).isChecked()) return getItem(i);
        }
        return null;
    }
}
