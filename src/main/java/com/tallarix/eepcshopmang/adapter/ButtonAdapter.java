/*
 * Drives a RecyclerView of Button models in one of six display modes chosen by setItemView, which
 * picks both the row layout and the bind routine for every row. In category mode each row hosts a
 * nested four-column ButtonAdapter over that row's child list. A click in that nested grid is
 * routed back to the parent's checkChild, so selection lives on the shared Button objects and is
 * redrawn by the parent's notifyDataSetChanged. The check, multipleCheck, checkChild and
 * setUnCheck methods change the isCheck flags and refresh, while getCheckItem and getCheckItems
 * read them back. Colors, spacing, height and divider settings are plain fields read at bind time.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.ShapeText;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.Button;

import java.util.ArrayList;
import java.util.List;

public class ButtonAdapter extends RecyclerAdapter<Button> {
    /**
     * Mode for the whole adapter, not per row: getItemLayoutResId and onItemBindViewHolder both
     * switch on it and ignore viewType, so change it before rows are bound. Defaults to button
     * mode.
     */
    private int itemView = ITEM_BUTTON;
    public static final int ITEM_CATEGORY = 1;
    public static final int ITEM_BUTTON = 2;
    public static final int ITEM_EAT_FILTER = 3;
    public static final int ITEM_HOTEL_FILTER = 4;
    public static final int ITEM_CHECK = 5;
    public static final int ITEM_SHAREHOLDER = 6;

    private boolean showDivider = true;
    private boolean multipleChoice = false;
    private int itemSpace = 0;
    private int solidCheckColor = Color.WHITE;
    private int solidUncheckColor = Color.WHITE;
    /**
     * Field initializers run after super(context) returns, so these resource lookups happen only
     * once the superclass has been given the context.
     */
    private int textCheckColor = getContext().getResources().getColor(R.color.theme);
    private int textUncheckColor = getContext().getResources().getColor(R.color.black_33);
    /**
     * Default row height in pixels for button mode; nested category children override it with
     * dp_32.
     */
    private int itemHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_45);

    private OnButtonChildItemClickListener onButtonChildItemClickListener;

    public ButtonAdapter(Context context) {
        super(context);
    }

    public void setItemView(int itemView) {
        this.itemView = itemView;
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        // Starts at the plain button layout so an itemView value outside the six constants still
        // yields a valid layout.
        int id = R.layout.item_button;
        switch (itemView) {
            case ITEM_CATEGORY:
                id = R.layout.item_button_category;
                break;
            case ITEM_BUTTON:
                id = R.layout.item_button;
                break;
            case ITEM_EAT_FILTER:
                id = R.layout.item_button_eat;
                break;
            case ITEM_HOTEL_FILTER:
                id = R.layout.item_button_hotel;
                break;
            case ITEM_SHAREHOLDER:
                id = R.layout.item_button_share_holder;
                break;
            case ITEM_CHECK:
                id = R.layout.item_button_check;
                break;
        }
        return id;
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        // Separate ifs rather than else-if; the modes are distinct constants, so at most one
        // branch runs and an unknown mode binds nothing.
        if (itemView == ITEM_CATEGORY) {
            onCategoryBind(holder, position);
        }
        if (itemView == ITEM_BUTTON) {
            onButtonBind(holder, position);
        }
        if (itemView == ITEM_EAT_FILTER) {
            onEatFilterBind(holder, position);
        }
        if (itemView == ITEM_HOTEL_FILTER) {
            onHotel(holder, position);
        }
        if (itemView == ITEM_CHECK) {
            onCheck(holder, position);
        }
        if (itemView == ITEM_SHAREHOLDER) {
            onShareholder(holder, position);
        }
    }

    private void onCategoryBind(ViewHolder holder, int position) {
        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getName());
        RecyclerView rvContent = holder.find(R.id.rv_content);
        // Four children per row in the nested grid.
        rvContent.setLayoutManager(new GridLayoutManager(getContext(), 4));

        // A fresh child adapter is made on every bind of this row, so the parent's
        // notifyDataSetChanged after a child click rebuilds each nested grid from the updated
        // flags of the shared Button objects.
        ButtonAdapter buttonAdapter = new ButtonAdapter(getContext());
        buttonAdapter.setItemView(ITEM_BUTTON);
        initAdapterParams(buttonAdapter);
        buttonAdapter.setOnItemClickListener((rvAdapter1, view1, position1) -> {
            ButtonAdapter adapter = (ButtonAdapter) rvAdapter1;
            // position is this category row and position1 the tapped child; the parent updates the
            // flags first, so the listener below already sees the new state.
            checkChild(position, position1);
            if (onButtonChildItemClickListener != null) {
                onButtonChildItemClickListener.onButtonChildItemClick(this, position, adapter, position1);
            }
        });
        buttonAdapter.setItemView(ITEM_BUTTON);
        rvContent.setAdapter(buttonAdapter);
        buttonAdapter.setItems(getItem(position).getList());
    }

    private void onButtonBind(ViewHolder holder, int position) {
        // The ShapeText is the registered click target in this mode.
        holder.addItemClick(R.id.sbt_name);
        ImageView ivLine = holder.find(R.id.iv_line);
        ivLine.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        ShapeText sbtName = holder.find(R.id.sbt_name);
        // Layout params are changed in place: itemSpace becomes the right and bottom gap and
        // itemHeight the fixed height, e.g. 5dp gaps and 32dp height inside a nested category
        // grid.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) sbtName.getLayoutParams();
        marginLayoutParams.rightMargin = itemSpace;
        marginLayoutParams.bottomMargin = itemSpace;
        marginLayoutParams.height = itemHeight;

        // One isCheck read picks both the fill and the text color.
        boolean isCheck = getItem(position).isCheck();
        sbtName.setSolid(isCheck ? solidCheckColor : solidUncheckColor);
        sbtName.setText(getItem(position).getName());
        sbtName.setTextColor(isCheck ? textCheckColor : textUncheckColor);
    }

    private void onEatFilterBind(ViewHolder holder, int position) {
        holder.addItemClick(R.id.group_shape);
        RelativeLayout group = holder.find(R.id.group_shape);
        TextView tvName = holder.find(R.id.tv_name);
        group.setBackgroundResource(getItem(position).isCheck() ? R.drawable.shape_blue_9d_3 : R.drawable.shape_blue_b1_3);
        tvName.setText(getItem(position).getName());
        // The item's icon goes to the right of the text; the zeros leave the other three sides
        // empty.
        tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, getItem(position).getIcon(), 0);
    }

    private void onHotel(ViewHolder holder, int position) {
        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getName());
    }

    private void onCheck(ViewHolder holder, int position) {
        ShapeText button = holder.find(R.id.tv_name);
        holder.addItemClick(button);
        button.setText(getItem(position).getName());
        // Check mode uses fixed theme/gray_f2 fills and white/black_33 text, not the configurable
        // color fields.
        int checkColor = getColor(R.color.theme);
        int unCheckColor = getColor(R.color.gray_f2);
        button.setSolid(getItem(position).isCheck() ? checkColor : unCheckColor);
        button.setTextColor(getColor(getItem(position).isCheck() ? R.color.white : R.color.black_33));
    }

    private void onShareholder(ViewHolder holder, int position) {
        // The whole row view is the click target here.
        holder.addItemClick(holder.itemView);
        holder.find(ImageView.class, R.id.iv_icon).setImageResource(getItem(position).getIcon());
        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getName());
    }

    public void setMultipleChoice(boolean multipleChoice) {
        this.multipleChoice = multipleChoice;
    }

    public boolean isMultipleChoice() {
        return multipleChoice;
    }

    /**
     * Copies this adapter's check and uncheck colors to a nested child and gives it compact
     * settings: no divider, 5dp spacing and 32dp height, overriding the 45dp default.
     */
    private void initAdapterParams(ButtonAdapter buttonAdapter) {
        buttonAdapter.setShowDivider(false);
        buttonAdapter.setTextCheckColor(textCheckColor);
        buttonAdapter.setTextUncheckColor(textUncheckColor);
        buttonAdapter.setSolidCheckColor(solidCheckColor);
        buttonAdapter.setSolidUncheckColor(solidUncheckColor);
        buttonAdapter.setItemSpace(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_5));
        buttonAdapter.setItemHeight(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_32));
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public void setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
    }

    public void setSolidCheckColor(int solidCheckColor) {
        this.solidCheckColor = solidCheckColor;
    }

    public void setSolidUncheckColor(int solidUncheckColor) {
        this.solidUncheckColor = solidUncheckColor;
    }

    public void setTextCheckColor(int textCheckColor) {
        this.textCheckColor = textCheckColor;
    }

    public void setTextUncheckColor(int textUncheckColor) {
        this.textUncheckColor = textUncheckColor;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    /**
     * Returns the first checked item in adapter order; in category mode it walks each category's
     * child list in turn, e.g. with nothing checked in category 0 and child 2 of category 1
     * checked it returns that child. Hotel and shareholder modes always yield null, as does a list
     * with nothing checked.
     */
    public Button getCheckItem() {
        if (itemView == ITEM_BUTTON || itemView == ITEM_EAT_FILTER || itemView == ITEM_CHECK) {
            for (int i = 0; i < getItemCount(); i++) {
                if (getItem(i).isCheck()) {
                    return getItem(i);
                }
            }
        }
        if (itemView == ITEM_CATEGORY) {
            for (int i = 0; i < getItemCount(); i++) {
                List<Button> list = getItem(i).getList();
                for (int j = 0; j < Size.of(list); j++) {
                    if (list.get(j).isCheck()) {
                        return list.get(j);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Collects every checked item in the same order as getCheckItem, but only button, eat-filter
     * and category modes are scanned, so any other mode, check mode included, returns an empty
     * list, never null.
     */
    public List<Button> getCheckItems() {
        List<Button> checkList = new ArrayList<>();
        if (itemView == ITEM_BUTTON || itemView == ITEM_EAT_FILTER) {
            for (int i = 0; i < getItemCount(); i++) {
                if (getItem(i).isCheck()) {
                    checkList.add(getItem(i));
                }
            }
        }
        if (itemView == ITEM_CATEGORY) {
            for (int i = 0; i < getItemCount(); i++) {
                List<Button> list = getItem(i).getList();
                for (int j = 0; j < Size.of(list); j++) {
                    if (list.get(j).isCheck()) {
                        checkList.add(list.get(j));
                    }
                }
            }
        }
        return checkList;
    }

    /**
     * Clears flags in the same modes getCheckItems scans, and always refreshes the list.
     */
    public void setUnCheck() {
        if (itemView == ITEM_BUTTON || itemView == ITEM_EAT_FILTER) {
            for (int i = 0; i < getItemCount(); i++) {
                getItem(i).setCheck(false);
            }
        }
        if (itemView == ITEM_CATEGORY) {
            for (int i = 0; i < getItemCount(); i++) {
                List<Button> list = getItem(i).getList();
                for (int j = 0; j < Size.of(list); j++) {
                    list.get(j).setCheck(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Single-select by name: each item is cleared and then re-checked if its name equals value, so
     * every item sharing that name ends checked and an unmatched value leaves none checked. In
     * category mode this spans all categories.
     */
    public void check(String value) {
        if (itemView == ITEM_BUTTON || itemView == ITEM_EAT_FILTER) {
            for (int i = 0; i < getItemCount(); i++) {
                String selectName = getItem(i).getName();
                getItem(i).setCheck(false);
                if (selectName.equals(value)) {
                    getItem(i).setCheck(true);
                }
            }
        }
        if (itemView == ITEM_CATEGORY) {
            for (int i = 0; i < getItemCount(); i++) {
                List<Button> list = getItem(i).getList();
                for (int j = 0; j < Size.of(list); j++) {
                    list.get(j).setCheck(false);
                    if (list.get(j).getName().equals(value)) {
                        list.get(j).setCheck(true);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Single-select by index; a position equal to or beyond getItemCount leaves the flags
     * untouched, but the list is still refreshed.
     */
    public void check(int position) {
        if (itemView == ITEM_BUTTON || itemView == ITEM_EAT_FILTER || itemView == ITEM_CHECK) {
            if (position < getItemCount()) {
                for (int i = 0; i < getItemCount(); i++) {
                    getItem(i).setCheck(false);
                }
                getItem(position).setCheck(true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Toggles only the item at position and keeps the rest, e.g. with items 0 and 2 checked,
     * multipleCheck(2) leaves only item 0 checked.
     */
    public void multipleCheck(int position) {
        if (itemView == ITEM_BUTTON || itemView == ITEM_EAT_FILTER) {
            if (position < getItemCount()) {
                for (int i = 0; i < getItemCount(); i++) {
                    if (i == position) {
                        boolean b = getItem(i).isCheck();
                        getItem(position).setCheck(!b);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Selects a child in category mode. With single choice every child in every category is
     * cleared first, so only the tapped child ends checked. With multiple choice only the tapped
     * category is cleared, then the tapped child is toggled from that cleared state, so it always
     * ends checked while other categories keep theirs; e.g. with child 2 of category 1 checked,
     * checkChild(0, 1) leaves both 0/1 and 1/2 checked.
     */
    public void checkChild(int position, int childPosition) {
        if (itemView == ITEM_CATEGORY) {
            for (int i = 0; i < getItemCount(); i++) {
                List<Button> list = getItem(i).getList();
                for (int j = 0; j < Size.of(list); j++) {
                    if (!isMultipleChoice()) {
                        list.get(j).setCheck(false);
                    }
                    if (position == i && isMultipleChoice()) {
                        list.get(j).setCheck(false);
                    }
                    if (position == i && childPosition == j) {
                        if (isMultipleChoice()) {
                            list.get(j).setCheck(!list.get(j).isCheck());
                        } else {
                            list.get(j).setCheck(true);
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * In both modes only the category at position changes: its children are cleared and any whose
     * name equals childItemName is checked, while other categories keep their flags.
     */
    public void checkChild(int position, String childItemName) {
        if (itemView == ITEM_CATEGORY) {
            for (int i = 0; i < getItemCount(); i++) {
                List<Button> list = getItem(i).getList();
                for (int j = 0; j < Size.of(list); j++) {
                    if (!isMultipleChoice()) {
                        if (position == i) {
                            list.get(j).setCheck(false);
                        }
                    }
                    if (position == i) {
                        list.get(j).setCheck(false);
                        if (list.get(j).getName().equals(childItemName)) {
                            list.get(j).setCheck(true);
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Toggles only the given child and leaves the others as they are.
     */
    public void multipleCheckChild(int position, int childPosition) {
        // Positions outside the lists match nothing, so nothing changes apart from the refresh.
        if (itemView == ITEM_CATEGORY) {
            for (int i = 0; i < getItemCount(); i++) {
                List<Button> list = getItem(i).getList();
                for (int j = 0; j < Size.of(list); j++) {
                    if (position == i && childPosition == j) {
                        boolean b = list.get(j).isCheck();
                        list.get(j).setCheck(!b);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setOnButtonChildItemClickListener(OnButtonChildItemClickListener onButtonChildItemClickListener) {
        this.onButtonChildItemClickListener = onButtonChildItemClickListener;
    }

    /**
     * Fired from a nested grid click after the parent's checkChild has updated the flags; passes
     * the parent adapter and category row plus the child adapter and the tapped child index.
     */
    public interface OnButtonChildItemClickListener {
        void onButtonChildItemClick(ButtonAdapter parentAdapter, int parentPosition, ButtonAdapter childAdapter, int childPosition);
    }
}
