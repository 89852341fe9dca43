/*
 * Collects the "more info" part of an activity form: a text description, purchase notes and up to
 * six description images. Tapping either row opens an editor screen, and onActivityResult stores
 * what comes back and marks that row "已填写". Images go through the ActivityView flow: the add tile
 * calls imagePick, and each successful upload reaches onImageUploadSucceed and is appended to the
 * grid. setDetail pre-fills both values from an existing Commodity, and the host reads the results
 * back through getDetails and getPurchaseNotes.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.ImageAdapter;
import com.tallarix.eepcshopmang.merchant.CommodityDescriptionAty;
import com.tallarix.eepcshopmang.merchant.CommodityNoteAty;
import com.tallarix.eepcshopmang.model.Commodity;
import com.tallarix.eepcshopmang.model.GroupNew;
import com.tallarix.eepcshopmang.model.Image;
import com.tallarix.eepcshopmang.model.PurchaseNotes;
import com.tallarix.eepcshopmang.type.ImageType;
import com.tallarix.eepcshopmang.type.PurchaseNotesType;

/**
 * @Description: 更多信息
 */

public class ActivityMoreInfoView extends ActivityView {

    private RecyclerView rvImageDesc;
    private LinearLayout groupProductDescription;
    private TextView tvProductDescriptionStatus;
    private LinearLayout groupPurchaseNotes;
    private TextView tvPurchaseNotesStatus;

    private ImageAdapter imageAdapter;
    /**
     * Starts as an empty string, so opening the description editor before anything is entered
     * passes "" and not null.
     */
    private String details = "";
    /**
     * Stays null until setDetail or a note result fills it, and onClick serializes it even while
     * it is null.
     */
    private PurchaseNotes purchaseNotes;

    public ActivityMoreInfoView(Context context) {
        super(context);
    }

    public ActivityMoreInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActivityMoreInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        super.initAttributeSet(context, attrs);
        // The view lookups below need the view_activity_more_info layout to be in place by the
        // time the base initialization returns.
        initView();
    }

    private void initView() {
        rvImageDesc = findViewById(R.id.rv_image_desc);
        groupProductDescription = findViewById(R.id.group_product_description);
        tvProductDescriptionStatus = findViewById(R.id.tv_product_description_status);
        groupPurchaseNotes = findViewById(R.id.group_purchase_notes);
        tvPurchaseNotesStatus = findViewById(R.id.tv_purchase_notes_status);

        initImageAdapter();
        addClick(groupProductDescription, groupPurchaseNotes);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_activity_more_info;
    }

    @Override
    public void onClick(View view) {
        // Only the two rows registered through addClick in initView reach this switch.
        switch (view.getId()){
            case R.id.group_product_description:
                CommodityDescriptionAty.start(
                        getActivity(),
                        "文字描述",
                        details,
                        operateType
                );
                break;
            case R.id.group_purchase_notes:
                CommodityNoteAty.start(
                        getActivity(),
                        operateType,
                        PurchaseNotesType.GROUP,
                        JSON.toJson(purchaseNotes)
                );
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the editor returns no Intent, both stored values and both status texts stay
        // unchanged.
        if (data == null) {
            return;
        }

        //商品描述返回
        if (requestCode == CommodityDescriptionAty.REQUEST_CODE) {
            details = data.getStringExtra("detail");
            tvProductDescriptionStatus.setText("已填写");
        }

        if (requestCode == CommodityNoteAty.REQUEST_CODE) {
            // Reads the "json" extra as a PurchaseNotes, matching the JSON.toJson form that
            // onClick sends to the note editor.
            purchaseNotes = JSON.toObject(data.getStringExtra("json"), PurchaseNotes.class);
            tvPurchaseNotesStatus.setText("已填写");
        }
    }

    private void initImageAdapter() {
        // Two columns, so six images fill three rows.
        rvImageDesc.setLayoutManager(new GridLayoutManager(getContext(), 2));
        imageAdapter = new ImageAdapter(getContext());
        int width = getResources().getDimensionPixelSize(R.dimen.dp_100);
        imageAdapter.setWidthHeight(width);
        imageAdapter.setLimit(6);
        imageAdapter.setAddResId(R.mipmap.ic_image_add_2);
        imageAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only the placeholder tile starts a pick, and taps on uploaded images are ignored
            // here.
            if (adapter.getItem(position).isAdd()) {
                imagePick(ImageType.COMMODITY_DESC);
            }
        });
        rvImageDesc.setAdapter(imageAdapter);
        // Seeds the grid with the add tile (empty path, isAdd true), so it is present before any
        // upload.
        imageAdapter.addItem(new Image("", true));
    }

    @Override
    protected void onImageUploadSucceed(Image image) {
        super.onImageUploadSucceed(image);
        // The image carries the server path from the upload response and has isAdd false.
        imageAdapter.addLast(image);
    }

    @Override
    public void setDetail(Commodity detail) {
        super.setDetail(detail);
        // A null detail is still stored by the base class, but the fields here keep their current
        // values.
        if(detail == null){
            return;
        }

        details = detail.getDetails();
        // Marked as filled even when getDetails returns an empty value.
        tvProductDescriptionStatus.setText("已填写");
        // Round-trips the Commodity through JSON so that fields with matching names carry over
        // into GroupNew.
        GroupNew data = JSON.toObject(JSON.toJson(detail), GroupNew.class);
        setPurchaseNotes(data);
    }

    public void setPurchaseNotes(GroupNew data) {
        // Replaces any earlier notes. Two fields are renamed on the way: refund becomes
        // quick_refund and validity becomes effective_days.
        purchaseNotes = new PurchaseNotes();
        purchaseNotes.setAuto_retreat(data.getAuto_retreat());
        purchaseNotes.setQuick_refund(data.getRefund());
        purchaseNotes.setEffective_days(data.getValidity());
        purchaseNotes.setRestriction_purchase(data.getRestriction_purchase());
        purchaseNotes.setAppointment_type(data.getAppointment_type());
        purchaseNotes.setAppointment_text(data.getAppointment_text());
        purchaseNotes.setReminder(data.getReminder());
        tvPurchaseNotesStatus.setText("已填写");
    }

    public String getDetails() {
        return details;
    }

    public PurchaseNotes getPurchaseNotes() {
        return purchaseNotes;
    }
}
