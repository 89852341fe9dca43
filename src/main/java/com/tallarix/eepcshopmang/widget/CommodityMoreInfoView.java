/*
 * Holds the "more info" section of the commodity editor: starting and limit purchase counts, a
 * store-sign toggle, product labels, a description, purchase notes, and sale periods for takeout
 * items. notifyCommodity loads these from a CommodityNew through the setters, and the getters read
 * them back from the widgets. The description and the notes are edited in other activities started
 * from onClick, and their results come back through onActivityResult. Labels are edited in place
 * through a dialog. Sale-period data lives in a child TakeoutMoreInfoView that exists only after
 * setCommodityMgrType has been called with TAKEOUT.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ui.core.flow.Flow;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.Size;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.TagAdapter;
import com.tallarix.eepcshopmang.dialog.EditTextDialog;
import com.tallarix.eepcshopmang.merchant.CommodityDescriptionAty;
import com.tallarix.eepcshopmang.merchant.CommodityNoteAty;
import com.tallarix.eepcshopmang.model.CommodityNew;
import com.tallarix.eepcshopmang.model.DateTime;
import com.tallarix.eepcshopmang.model.PurchaseNotes;
import com.tallarix.eepcshopmang.model.Tag;
import com.tallarix.eepcshopmang.type.CommodityMgrType;
import com.tallarix.eepcshopmang.type.PurchaseNotesType;

import java.util.ArrayList;
import java.util.List;

public class CommodityMoreInfoView extends CommodityNewView implements View.OnClickListener {

    private TakeoutMoreInfoView takeoutMoreInfoView;
    private EditText etMinimumPurchase;
    private FrameLayout groupMoreChild;
    private EditText etPurchaseLimit;
    private ImageView ivToggle;
    private Flow flowProductLabel;
    private LinearLayout groupStoreSign;
    private LinearLayout groupProductDescription;
    private TagAdapter tagAdapter;
    /**
     * Description text as last loaded or as returned from CommodityDescriptionAty. It starts as an
     * empty string rather than null.
     */
    private String details = "";
    private LinearLayout groupPurchaseNotes;
    /**
     * Null until setPurchaseNotes or a CommodityNoteAty result fills it. onClick passes
     * JSON.toJson of its current value to the notes screen.
     */
    private PurchaseNotes purchaseNotes;
    private TextView tvProductDescriptionStatus;
    private TextView tvPurchaseNotesStatus;

    public CommodityMoreInfoView(Context context) {
        super(context);
    }

    public CommodityMoreInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommodityMoreInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        super.initAttributeSet(context, attrs);
        initView();
    }

    private void initView() {
        etMinimumPurchase = findViewById(R.id.et_minimum_purchase);
        groupMoreChild = findViewById(R.id.group_more_child);

        etPurchaseLimit = findViewById(R.id.et_purchase_limit);
        groupStoreSign = findViewById(R.id.group_store_sign);
        ivToggle = findViewById(R.id.iv_toggle);

        flowProductLabel = findViewById(R.id.flow_product_label);
        groupProductDescription = findViewById(R.id.group_product_description);
        tvProductDescriptionStatus = findViewById(R.id.tv_product_description_status);
        groupPurchaseNotes = findViewById(R.id.group_purchase_notes);
        tvPurchaseNotesStatus = findViewById(R.id.tv_purchase_notes_status);
        groupStoreSign.setOnClickListener(this);
        groupProductDescription.setOnClickListener(this);
        groupPurchaseNotes.setOnClickListener(this);

        initProductLabel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_product_description:
                // The description is edited in another activity, and its result is read back in
                // onActivityResult under CommodityDescriptionAty.REQUEST_CODE.
                CommodityDescriptionAty.start(getActivity(), "商品描述", details, operateType);
                break;
            case R.id.group_purchase_notes:
                // The notes go out as JSON and come back as JSON under the "json" extra, which
                // onActivityResult parses.
                CommodityNoteAty.start(getActivity(), operateType, PurchaseNotesType.COMMON, JSON.toJson(purchaseNotes));
                break;
            case R.id.group_store_sign:
                // The toggle state lives only in the image's tag, where "1" is off and "2" is on.
                // A tap turns "1" into "2", and any other tag, including "2", becomes "1". The tag
                // must already hold a String, such as the one setSign stores.
                String tag = (String) ivToggle.getTag();
                String value = tag.equals("1") ? "2" : "1";
                ivToggle.setImageResource(value.equals("2") ? R.mipmap.ic_toggle_on : R.mipmap.ic_toggle_off);
                ivToggle.setTag(value);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // The two request codes are checked independently. Results that carry no Intent have
        // already stopped at the null check above.
        if (requestCode == CommodityDescriptionAty.REQUEST_CODE) {
            details = data.getStringExtra("detail");
            tvProductDescriptionStatus.setText("已填写");
        }

        if (requestCode == CommodityNoteAty.REQUEST_CODE) {
            // The returned JSON replaces the whole notes object, not individual fields.
            purchaseNotes = JSON.toObject(data.getStringExtra("json"), PurchaseNotes.class);
            tvPurchaseNotesStatus.setText("已填写");
        }
    }

    private void initProductLabel() {
        tagAdapter = new TagAdapter(getContext());
        tagAdapter.setViewType(TagAdapter.ITEM_PRODUCT_LABEL);
        tagAdapter.setRadius(getResources().getDimensionPixelOffset(R.dimen.dp_3));
        // A tap on the delete card removes that entry. A tap anywhere else on any entry, including
        // the trailing add entry, opens the label dialog.
        tagAdapter.setOnItemClickListener((adapter, v, position) -> {
            int viewId = v.getId();
            if (viewId == R.id.card_del) {
                adapter.removeItem(position);
            } else {
                addProductLabel();
            }
        });
        flowProductLabel.setAdapter(tagAdapter);

        List<Tag> tags = new ArrayList<>();
        // The list starts with only the add entry, Tag(true, ""), which setLabel also keeps at the
        // end.
        tags.add(new Tag(true, ""));
        tagAdapter.setItems(tags);
    }

    private void addProductLabel() {
        EditTextDialog dialog = new EditTextDialog(getContext());
        dialog.setTitle("产品标签");
        dialog.setHint("请输入产品标签");
        dialog.setInputType(InputType.TYPE_CLASS_TEXT);
        dialog.setOnEditTextDialogConfirmListener(inputText -> {
            // addFirst puts each new label at the front, so the add entry stays last.
            tagAdapter.addFirst(new Tag(inputText));
        });
        dialog.show();
    }

    public int getSalePeriodType() {
        return takeoutMoreInfoView.getSalePeriodType();
    }

    public List<Integer> getSalePeriodDay() {
        return takeoutMoreInfoView.getSalePeriodDay();
    }

    public List<DateTime> getDateTimeList() {
        return takeoutMoreInfoView.getDateTimeList();
    }

    /**
     * The three numbered start/end pairs map to list positions 0, 1 and 2, and a missing slot
     * yields "". For example, with two periods, getSalePeriodStart3 and getSalePeriodEnd3 both
     * return "".
     */
    public String getSalePeriodStart1() {
        List<DateTime> dateTimeList = getDateTimeList();
        if (Size.of(dateTimeList) > 0) {
            return dateTimeList.get(0).getStart();
        }
        return "";
    }

    public String getSalePeriodEnd1() {
        List<DateTime> dateTimeList = getDateTimeList();
        if (Size.of(dateTimeList) > 0) {
            return dateTimeList.get(0).getEnd();
        }
        return "";
    }

    public String getSalePeriodStart2() {
        List<DateTime> dateTimeList = getDateTimeList();
        if (Size.of(dateTimeList) > 1) {
            return dateTimeList.get(1).getStart();
        }
        return "";
    }

    public String getSalePeriodEnd2() {
        List<DateTime> dateTimeList = getDateTimeList();
        if (Size.of(dateTimeList) > 1) {
            return dateTimeList.get(1).getEnd();
        }
        return "";
    }

    public String getSalePeriodStart3() {
        List<DateTime> dateTimeList = getDateTimeList();
        if (Size.of(dateTimeList) > 2) {
            return dateTimeList.get(2).getStart();
        }
        return "";
    }

    public String getSalePeriodEnd3() {
        List<DateTime> dateTimeList = getDateTimeList();
        if (Size.of(dateTimeList) > 2) {
            return dateTimeList.get(2).getEnd();
        }
        return "";
    }

    /**
     * Parsed from the field's text with Numeric.parseInt. setStartingPurchase writes the int back
     * as text, so a loaded 5 reads back as 5.
     */
    public int getStartingPurchase() {
        return Numeric.parseInt(Text.from(etMinimumPurchase));
    }

    public void setStartingPurchase(int startingPurchase) {
        etMinimumPurchase.setText(startingPurchase + "");
    }

    public int getRestrictionPurchase() {
        return Numeric.parseInt(Text.from(etPurchaseLimit));
    }

    public void setRestrictionPurchase(int restrictionPurchase) {
        etPurchaseLimit.setText(restrictionPurchase + "");
    }

    /**
     * Returns the toggle tag as a number: 2 is on and 1 is off after an onClick flip.
     */
    public int getSign() {
        String tag = (String) ivToggle.getTag();
        return Numeric.parseInt(tag);
    }

    public void setSign(int sign) {
        ivToggle.setTag(String.valueOf(sign));
        // Only 2 shows the on image. Any other value, 0 included, shows the off image but is still
        // stored in the tag as given.
        ivToggle.setImageResource(sign == 2 ? R.mipmap.ic_toggle_on : R.mipmap.ic_toggle_off);
    }

    public List<String> getLabel() {
        List<String> resultList = new ArrayList<>();
        for (int i = 0; i < tagAdapter.getItemCount(); i++) {
            // Only entries whose isAdded() is false are returned, in display order, which puts the
            // newest label first.
            if (!tagAdapter.getItem(i).isAdded()) {
                resultList.add(tagAdapter.getItem(i).getName());
            }
        }
        return resultList;
    }

    public void setLabel(List<String> label) {
        List<Tag> resultList = new ArrayList<>();
        for (int i = 0; i < Size.of(label); i++) {
            resultList.add(new Tag(label.get(i)));
        }
        // Re-appends the add entry after the loaded labels, so the list keeps the shape that
        // initProductLabel builds.
        resultList.add(new Tag(true, ""));
        tagAdapter.setItems(resultList);
    }

    public String getDetail() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
        // An empty or null description clears the status text instead of marking it filled.
        tvProductDescriptionStatus.setText(TextUtils.isEmpty(details) ? "" : "已填写");
    }

    public PurchaseNotes getPurchaseNotes() {
        return purchaseNotes;
    }

    public void setPurchaseNotes(CommodityNew commodityNew) {
        // Builds a fresh notes object from the commodity's seven note fields and marks the notes
        // as filled even if every field is empty.
        purchaseNotes = new PurchaseNotes();
        purchaseNotes.setAuto_retreat(commodityNew.getAuto_retreat());
        purchaseNotes.setQuick_refund(commodityNew.getQuick_refund());
        purchaseNotes.setShop_consumption(commodityNew.getShop_consumption());
        purchaseNotes.setEffective_days(commodityNew.getEffective_days());
        purchaseNotes.setAppointment_type(commodityNew.getAppointment_type());
        purchaseNotes.setAppointment_text(commodityNew.getAppointment_text());
        purchaseNotes.setReminder(commodityNew.getReminder());
        tvPurchaseNotesStatus.setText("已填写");
    }

    @Override
    public void setCommodityMgrType(CommodityMgrType commodityMgrType) {
        super.setCommodityMgrType(commodityMgrType);
        // Only TAKEOUT gets the child view. For other types takeoutMoreInfoView stays null, and
        // the sale-period getters cannot be used.
        if (commodityMgrType == CommodityMgrType.TAKEOUT) {
            takeoutMoreInfoView = new TakeoutMoreInfoView(getContext());
            groupMoreChild.addView(takeoutMoreInfoView);
        }
    }

    @Override
    public void notifyCommodity(CommodityNew commodityNew) {
        super.notifyCommodity(commodityNew);
        if (commodityNew == null) {
            return;
        }

        // The base call records the id first. After that, a null commodity leaves every widget as
        // it was.
        setStartingPurchase(commodityNew.getStarting_purchase());
        setRestrictionPurchase(commodityNew.getRestriction_purchase());
        setSign(commodityNew.getSign());
        // The label field arrives as a JSON array string and is turned into a list of strings
        // before the tag list is rebuilt.
        setLabel(JSON.toCollection(commodityNew.getLabel(), String.class));
        setDetails(commodityNew.getDetails());
        setPurchaseNotes(commodityNew);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_commodity_more_info;
    }
}
