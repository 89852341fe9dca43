/*
 * Binds CommoditySpec rows for a RecyclerView in one of four adapter-wide modes chosen by
 * setItemType; the same mode picks both the row layout and the bind routine. The flow mode fills
 * each row with a checkable TagAdapter. From the check state of every tag, getCheckedSpec,
 * getCheckPrice and getCheckSku build a selection list, a summed price and a summary string. The
 * new-spec mode nests a second CommoditySpecAdapter in attribute mode inside each row; its delete
 * clicks go through a confirmation dialog and its edit clicks go to the registered edit listener
 * with both adapters and positions. The multiple-spec mode shows a name and an attribute summary
 * per row.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.dialog.MessageDialog;
import androidx.ui.core.dialog.MessageDialogCallback;
import androidx.ui.core.flow.Flow;
import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.Size;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.CommoditySpec;
import com.tallarix.eepcshopmang.model.Tag;

import java.util.ArrayList;
import java.util.List;

public class CommoditySpecAdapter extends RecyclerAdapter<CommoditySpec> {

    /**
     * Mode values for setItemType; the mode is held for the whole adapter, not per item, so every
     * row of one adapter uses the same layout and binder.
     */
    public static final int ITEM_FLOW_SPEC = 1;
    public static final int ITEM_COMMODITY_MULTIPLE_SPEC = 2;
    public static final int ITEM_COMMODITY_NEW_SPEC = 3;
    public static final int ITEM_COMMODITY_NEW_SPEC_ATTRIBUTES = 4;

    /**
     * Defaults to the flow mode, so an adapter used without setItemType binds tag flows; an
     * unknown value falls back to the flow layout, but then no binder runs.
     */
    private int itemType = ITEM_FLOW_SPEC;

    public CommoditySpecAdapter(Context context) {
        super(context);
    }

    public void setItemType(int i) {
        itemType = i;
    }

    /**
     * Ignores viewType and decides from itemType alone, so the layout always matches the binder
     * chosen in onItemBindViewHolder.
     */
    @Override
    protected int getItemLayoutResId(int viewType) {
        if (itemType == ITEM_FLOW_SPEC) {
            return R.layout.item_commodity_spec;
        }
        if (itemType == ITEM_COMMODITY_NEW_SPEC) {
            return R.layout.item_commodity_spec_new;
        }
        if (itemType == ITEM_COMMODITY_NEW_SPEC_ATTRIBUTES) {
            return R.layout.item_commodity_spec_attributes;
        }
        if (itemType == ITEM_COMMODITY_MULTIPLE_SPEC) {
            return R.layout.item_commodity_multiple_spec;
        }
        return R.layout.item_commodity_spec;
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        // The checks are separate ifs, but the four constants are distinct, so at most one binder
        // runs per row.
        if (itemType == ITEM_FLOW_SPEC) {
            onFlowSpec(holder, position);
        }
        if (itemType == ITEM_COMMODITY_NEW_SPEC) {
            onCommodityNewSpec(holder, position);
        }
        if (itemType == ITEM_COMMODITY_NEW_SPEC_ATTRIBUTES) {
            onCommodityNewSpecAttributes(holder, position);
        }
        if (itemType == ITEM_COMMODITY_MULTIPLE_SPEC) {
            onCommodityMultipleSpec(holder, position);
        }

    }

    private void onFlowSpec(ViewHolder holder, final int position) {
        TextView tv_name = holder.find(R.id.tv_name);
        tv_name.setText(getItem(position).getSpecsName());

        // A new TagAdapter is created on every bind, so any settings made on it last only until
        // the row is bound again.
        Flow flow = holder.find(R.id.flow);
        TagAdapter tagAdapter = new TagAdapter(getContext());
        tagAdapter.setViewType(TagAdapter.ITEM_SPEC);
        tagAdapter.setCheckable(true);
        tagAdapter.setRadius(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_3));
        tagAdapter.setUncheckBackgroundColor(getContext().getResources().getColor(R.color.white));
        tagAdapter.setCheckBackgroundColor(getContext().getResources().getColor(R.color.blue_ff));
        tagAdapter.setUncheckTextColor(getContext().getResources().getColor(R.color.black_33));
        tagAdapter.setCheckTextColor(getContext().getResources().getColor(R.color.white));
        tagAdapter.setUncheckStokeColor(getContext().getResources().getColor(R.color.black_33));
        tagAdapter.setCheckStokeColor(getContext().getResources().getColor(R.color.blue_ff));
        // On a tag click the tag adapter checks that position first and then reports the outer row
        // position and the tag position, so the listener sees the check already applied.
        tagAdapter.setOnItemClickListener((adapter, itemView, whichPosition) -> {
            TagAdapter tagAdapter1 = (TagAdapter) adapter;
            tagAdapter1.check(whichPosition);
            if (onCommoditySpecItemCheckListener != null) {
                onCommoditySpecItemCheckListener.onCommoditySpecItemCheck(this, position, tagAdapter1, whichPosition);
            }
        });
        flow.setAdapter(tagAdapter);
        tagAdapter.setItems(getItem(position).getSpecsItem());
    }

    /**
     * Optional; when null, tag clicks still check the tag but nothing is notified.
     */
    private OnCommoditySpecItemCheckListener onCommoditySpecItemCheckListener;

    public void setOnCommoditySpecItemCheckListener(OnCommoditySpecItemCheckListener onCommoditySpecItemCheckListener) {
        this.onCommoditySpecItemCheckListener = onCommoditySpecItemCheckListener;
    }

    /**
     * Receives this adapter, the spec row position, the row's TagAdapter and the clicked tag
     * position, after the check has been applied.
     */
    public interface OnCommoditySpecItemCheckListener {
        void onCommoditySpecItemCheck(CommoditySpecAdapter adapter, int position, TagAdapter itemAdapter, int whichPosition);
    }

    /**
     * Walks every spec and every tag and emits one single-tag CommoditySpec per checked tag,
     * carrying the spec's name. For example, a spec with two checked tags yields two entries, and
     * no checked tags yields an empty list.
     */
    public List<CommoditySpec> getCheckedSpec() {
        List<CommoditySpec> checkedTag = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            CommoditySpec spec = getItem(i);
            for (int j = 0; j < Size.of(spec.getSpecsItem()); j++) {
                // The setters below act on the object returned by clone(), not on the tag held in
                // the spec's list.
                Tag tag = spec.getSpecsItem().get(j).clone();
                if (tag.isCheck()) {
                    CommoditySpec temp = new CommoditySpec();
                    temp.setSpecsName(spec.getSpecsName());
                    List<Tag> tagList = new ArrayList<>();
                    // Id and hot are cleared, and empty weight fields are turned into null, before
                    // the tag is added to the result.
                    tag.setId(null);
                    tag.setHot(null);
                    String weight = tag.getWeight();
                    String weightName = tag.getWeightName();
                    String weightPrice = tag.getWeightPrice();
                    tag.setWeight(Text.isEmpty(weight) ? null : weight);
                    tag.setWeightName(Text.isEmpty(weightName) ? null : weightName);
                    tag.setWeightPrice(Text.isEmpty(weightPrice) ? null : weightPrice);
                    tagList.add(tag);
                    temp.setSpecsItem(tagList);
                    checkedTag.add(temp);
                }
            }
        }
        return checkedTag;
    }

    public double getCheckPrice() {
        // Sums weightPrice and addPrice of every checked tag across all specs, skipping fields
        // that Text.isAssign rejects. For example, a checked tag with weightPrice 5 and addPrice
        // 2, plus another with addPrice 1.5, gives 8.5.
        double price = 0;
        for (int i = 0; i < getItemCount(); i++) {
            CommoditySpec spec = getItem(i);
            for (int j = 0; j < Size.of(spec.getSpecsItem()); j++) {
                Tag tag = spec.getSpecsItem().get(j);
                if (tag.isCheck()) {
                    if (Text.isAssign(tag.getWeightPrice())) {
                        price += Numeric.parseDouble(tag.getWeightPrice());
                    }
                    if (Text.isAssign(tag.getAddPrice())) {
                        price += Numeric.parseDouble(tag.getAddPrice());
                    }
                }
            }
        }
        // The sum is passed through Decimal.format with 2 as the second argument and then parsed
        // back, so the result is that formatted value as a double.
        return Numeric.parseDouble(Decimal.format(price, 2));
    }

    /**
     * Builds a 、-separated summary of the checked tags. A tag gives a weight segment
     * weightName(weight weightUnit) when weightPrice is assigned, and an item segment
     * item(specsName) when addPrice is assigned. The ￥ price suffix is added only when the price
     * parses above zero; for example, weightName Large, weight 500, unit g and weightPrice 0 give
     * Large(500g).
     */
    public String getCheckSku() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < getItemCount(); i++) {
            CommoditySpec spec = getItem(i);
            for (int j = 0; j < Size.of(spec.getSpecsItem()); j++) {
                Tag tag = spec.getSpecsItem().get(j);
                if (tag.isCheck()) {
                    String weightName = tag.getWeightName();
                    String weight = tag.getWeight();
                    String weightPrice = tag.getWeightPrice();
                    String weightUnit = tag.getWeightUnit();
                    if (Text.isAssign(weightPrice)) {
                        if (Numeric.parseDouble(weightPrice) > 0) {
                            buffer.append(weightName + "(" + weight + weightUnit + ")" + " ￥" + Decimal.format(weightPrice));
                        } else {
                            buffer.append(weightName + "(" + weight + weightUnit + ")");
                        }
                        buffer.append("、");
                    }
                    String item = tag.getItem();
                    String addPrice = tag.getAddPrice();
                    String specsName = "(" + spec.getSpecsName() + ")";
                    if (Text.isAssign(addPrice)) {
                        if (Numeric.parseDouble(addPrice) > 0) {
                            buffer.append(item + specsName + " ￥" + Decimal.format(addPrice));
                        } else {
                            buffer.append(item + specsName);
                        }
                        buffer.append("、");
                    }
                }
            }
        }
        // Every segment is appended together with a trailing 、, so the last 、 is always that
        // trailing separator. Removing it leaves separators only between segments, and an empty
        // buffer stays empty.
        if (buffer.toString().contains("、")) {
            buffer.deleteCharAt(buffer.lastIndexOf("、"));
        }
        return buffer.toString();
    }

    private void onCommodityNewSpec(ViewHolder holder, final int position) {
        // btn_attributes is registered for item clicks on this row; its handling is left to this
        // adapter's own click listener.
        holder.addItemClick(R.id.btn_attributes);
        TextView tv_name = holder.find(TextView.class, R.id.tv_name);
        tv_name.setText(getItem(position).getSpecsName());

        View tv_desc = holder.find(R.id.tv_desc);
        // The description is shown only above the first spec row.
        tv_desc.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        RecyclerView recyclerView = holder.find(R.id.rv_attributes);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each row gets its own child adapter in attribute mode, rebuilt on every bind from
        // convertSpecsItem().
        CommoditySpecAdapter adapter = new CommoditySpecAdapter(getContext());
        adapter.setItemType(CommoditySpecAdapter.ITEM_COMMODITY_NEW_SPEC_ATTRIBUTES);
        // Clicks on the child's delete and edit icons arrive here because the attribute binder
        // registers both views; other view ids are ignored.
        adapter.setOnItemClickListener((itemAdapter, itemView, whichPosition) -> {
            int id = itemView.getId();
            if (id == R.id.iv_del) {
                delConfirm((CommoditySpecAdapter) itemAdapter, whichPosition);
            } else if (id == R.id.iv_edit) {
                if (onCommoditySpecAttributeItemEditListener != null) {
                    onCommoditySpecAttributeItemEditListener.onCommoditySpecAttributeItemEdit(this, position, (CommoditySpecAdapter) itemAdapter, whichPosition);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setItems(getItem(position).convertSpecsItem());
    }

    /**
     * Nothing is removed from the child adapter until onMessageDialogConfirm runs.
     */
    private void delConfirm(CommoditySpecAdapter itemAdapter, int whichPosition) {
        MessageDialog confirmDialog = new MessageDialog(getContext());
        confirmDialog.setTitleVisibility(View.GONE);
        confirmDialog.setContent("确认删除规格属性吗？");
        confirmDialog.setOnMessageDialogListener(new MessageDialogCallback() {
            @Override
            public void onMessageDialogConfirm(MessageDialog dialog) {
                super.onMessageDialogConfirm(dialog);
                dialog.dismiss();
                // whichPosition is the value captured when the dialog was opened, i.e. the
                // attribute position at click time.
                itemAdapter.removeItem(whichPosition);
            }
        });
        confirmDialog.show();
    }

    /**
     * Optional; when null, edit clicks on attribute rows are ignored.
     */
    private OnCommoditySpecAttributeItemEditListener onCommoditySpecAttributeItemEditListener;

    public void setOnCommoditySpecAttributeItemEditListener(OnCommoditySpecAttributeItemEditListener onCommoditySpecAttributeItemEditListener) {
        this.onCommoditySpecAttributeItemEditListener = onCommoditySpecAttributeItemEditListener;
    }

    /**
     * Receives the outer adapter and spec position together with the child attribute adapter and
     * attribute position, so a handler can update either level.
     */
    public interface OnCommoditySpecAttributeItemEditListener {
        void onCommoditySpecAttributeItemEdit(CommoditySpecAdapter adapter, int position, CommoditySpecAdapter itemAdapter, int whichPosition);
    }

    /**
     * Binds one attribute row, which shows either a weight entry or an item entry.
     */
    private void onCommodityNewSpecAttributes(ViewHolder holder, final int position) {
        holder.addItemClick(R.id.iv_edit);
        holder.addItemClick(R.id.iv_del);

        String weightName = getItem(position).getWeightName();
        String weight = getItem(position).getWeight();
        String weightUnit = getItem(position).getWeightUnit();
        String weightPrice = getItem(position).getWeightPrice();

        String item = getItem(position).getItem();
        String addPrice = getItem(position).getAddPrice();

        TextView tv_name = holder.find(R.id.tv_name);
        TextView tv_price = holder.find(R.id.tv_price);
        if (!Text.isEmpty(weightName)) {
            tv_name.setText(weightName + "(" + weight + weightUnit + ")");
            tv_price.setText("￥" + Decimal.format(weightPrice));
        }
        // If both weightName and item are non-empty, this later branch overwrites the weight text
        // and price.
        if (!Text.isEmpty(item)) {
            tv_name.setText(item);
            tv_price.setText("￥" + Decimal.format(addPrice));
        }
    }

    private void onCommodityMultipleSpec(ViewHolder holder, final int position) {
        // The whole row view is registered for clicks rather than a single child view.
        holder.addItemClick(holder.itemView);

        TextView tv_name = holder.find(R.id.tv_name);
        TextView tv_spec = holder.find(R.id.tv_spec);

        tv_name.setText(getItem(position).getSpecsName());
        String item = getItem(position).toAttrString(true);
        // An empty attribute string shows a prompt to add attributes instead.
        tv_spec.setText(TextUtils.isEmpty(item) ? "请添加商品属性" : item);
    }
}
