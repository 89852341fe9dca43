/*
 * Lists a commodity's purchase notes as title/value rows in a RecyclerView. notifyDetailChanged
 * picks the rows by the inherited commodityType. DELICACY gets validity and booking info,
 * GROUP_BUY and EXCHANGE get the same plus the activity date range, and VOUCHER gets usage scenes
 * and stacking rules. Each branch replaces the adapter's items wholesale.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.text.Text;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.TitleValueAdapter;
import com.tallarix.eepcshopmang.model.CommodityDetail;
import com.tallarix.eepcshopmang.model.TitleValue;
import com.tallarix.eepcshopmang.type.CommodityType;

import java.util.ArrayList;
import java.util.List;

public class CommodityPurchaseNotesView extends CommodityDetailView {

    private RecyclerView rvNotes;
    private TitleValueAdapter noteAdapter;

    public CommodityPurchaseNotesView(Context context) {
        super(context);
    }

    public CommodityPurchaseNotesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommodityPurchaseNotesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        super.initAttributeSet(context, attrs);
        rvNotes = findViewById(R.id.rv_notes);
        initPurchaseNotes();
    }

    private void initPurchaseNotes() {
        rvNotes.setLayoutManager(new LinearLayoutManager(getContext()));
        noteAdapter = new TitleValueAdapter(getContext());
        rvNotes.setAdapter(noteAdapter);
    }

    @Override
    public void notifyDetailChanged(CommodityDetail detail) {
        super.notifyDetailChanged(detail);

        // A commodityType that matches no branch leaves the rows from an earlier call, or an empty
        // list if there was none.
        if (commodityType == CommodityType.DELICACY) {
            List<TitleValue> noteList = new ArrayList<>();
            noteList.add(new TitleValue("有效时长", "购买后" + detail.getEffective_days() + "天内有效"));
            // An appointment type of "1" shows fixed text saying no booking is needed. Any other
            // value shows the merchant's own appointment text.
            noteList.add(new TitleValue("预约说明", detail.getAppointment_type().equals("1") ? "无需预约，消费高峰时可能需要等位" : detail.getAppointment_text()));
            noteList.add(new TitleValue("温馨提示", TextUtils.isEmpty(detail.getReminder()) ? "暂无提示内容" : detail.getReminder()));
            noteAdapter.setItems(noteList);
        }

        if (commodityType == CommodityType.GROUP_BUY || commodityType == CommodityType.EXCHANGE) {
            List<TitleValue> noteList = new ArrayList<>();
            // These kinds read getValidity() instead of getEffective_days() for the valid-days
            // row.
            noteList.add(new TitleValue("有效时长", "购买后" + detail.getValidity() + "天内有效"));
            // Only the separators change: a date written as Y-M-D is shown as Y/M/D, and the two
            // ends are joined with " - ".
            String startTime = detail.getStart_date().replace("-", "/");
            String endTime = detail.getEnd_date().replace("-", "/");
            noteList.add(new TitleValue("活动时间", startTime + " - " + endTime));
            noteList.add(new TitleValue("预约说明", detail.getAppointment_type().equals("1") ? "无需预约，消费高峰时可能需要等位" : detail.getAppointment_text()));
            noteList.add(new TitleValue("温馨提示", TextUtils.isEmpty(detail.getReminder()) ? "暂无提示内容" : detail.getReminder()));
            noteAdapter.setItems(noteList);
        }

        if (commodityType == CommodityType.VOUCHER) {
            List<TitleValue> noteList = new ArrayList<>();
            String superposition_item = detail.getSuperposition_item();
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("");
            // Scenes are found by substring. An item string containing both "1" and "2", such as
            // "1,2", gives both names joined by a comma, and one containing neither falls back to
            // the no-scene text.
            if (superposition_item.contains("1")) {
                stringBuffer.append("满减券");
            }
            if (superposition_item.contains("2")) {
                if (stringBuffer.length() > 0) {
                    stringBuffer.append(",");
                }
                stringBuffer.append("满减活动");
            }
            if (stringBuffer.length() == 0) {
                stringBuffer.append("暂无适用场景");
            }
            noteList.add(new TitleValue("适用场景", stringBuffer.toString()));
            noteList.add(new TitleValue("是否可享受店内其他优惠", "可以享受部分优惠，详询商家"));
            int overlay_use = detail.getOverlay_use();
            int overlay_num = detail.getOverlay_num();
            detail.getSuperposition();
            String overlayStatus = "";
            // Overlay use 1 means no stacking, 2 means free stacking, and 3 means stacking limited
            // to overlay_num times. For example, 3 with a count of 2 reads as limited to 2 times.
            // Any other value leaves the row's value blank.
            if (overlay_use == 1) {
                overlayStatus = "否，不可叠加";
            }
            if (overlay_use == 2) {
                overlayStatus = "是，自由叠加";
            }
            if (overlay_use == 3) {
                overlayStatus = "是，限制叠加" + overlay_num + "次";
            }
            noteList.add(new TitleValue("是否可以叠加使用", overlayStatus));

            String reminder = detail.getReminder();
            // The fallback text for an empty reminder here differs from the one the other two
            // branches use.
            noteList.add(new TitleValue("温馨提示", Text.isEmpty(reminder) ? "暂无温馨提示" : reminder));
            noteAdapter.setItems(noteList);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_commodity_purchase_notes;
    }
}
