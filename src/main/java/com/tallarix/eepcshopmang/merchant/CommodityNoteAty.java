/*
 * Edits a commodity's purchase notes in a form launched for result. start packs the operation
 * type, the notes type and the notes as JSON, and onInitViews parses that JSON back and restores
 * it through showPurchaseNotes. initTypeViews shapes the form first: the limit section shows only
 * for GROUP, store consumption is hidden for GROUP, and inputs are disabled for DETAIL. Confirm
 * validates the fields, serialises a new PurchaseNotes under "json" and returns it with RESULT_OK.
 */
package com.tallarix.eepcshopmang.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.ok.api.JSON;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.text.Text;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.PurchaseNotes;
import com.tallarix.eepcshopmang.type.OperateType;
import com.tallarix.eepcshopmang.type.PurchaseNotesType;

/**
 * 商品管理 - 购买须知
 */
public class CommodityNoteAty extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * The request code passed to startActivityForResult in start; a caller matches it in
     * onActivityResult to pick up the "json" extra.
     */
    public static int REQUEST_CODE = 0x197B;

    // 快速退款
    private CheckedTextView ctvFastRefund;
    // 自动退款
    private CheckedTextView ctvAutoRefund;
    // 堂食消费
    private CheckedTextView ctvStoreConsumption;
    // 有效时长（天）
    private EditText etPackagingNum;
    // 预约
    private RadioGroup rgAppointment;
    // 无需预约
    private RadioButton rbNoAppointment;
    // 需要预约
    private RadioButton rbYesAppointment;
    // 预约说明
    private EditText etAppointmentInstructions;

    // 组限购
    private LinearLayout groupLimit;
    // 限购 - 选择项
    private LinearLayout rgLimit;
    // 不限购
    private RadioButton rbNoLimit;
    // 限购
    private RadioButton rbYesLimit;
    // 限购数量
    private EditText etLimitNum;

    // 备注
    private EditText etRemark;

    // 按钮 - 提交
    private ShapeButton btnConfirm;

    /**
     * Only DETAIL changes behaviour here, by disabling the inputs.
     */
    private OperateType operateType;

    /**
     * null when the intent carried no saved notes; showPurchaseNotes is then skipped.
     */
    private PurchaseNotes purchaseNotes;

    /**
     * COMMON hides the limit section; GROUP shows it and hides store consumption.
     */
    private PurchaseNotesType type;

    /**
     * @param operateType  操作类型
     * @param type         购买须知类型[普通|拼团]
     * @param json         购买须知
     */
    public static void start(BaseActivity baseActivity, OperateType operateType, PurchaseNotesType type, String json) {
        // Any value put here is read back in onInitViews.
        Intent intent = new Intent(baseActivity, CommodityNoteAty.class);
        intent.putExtra("operateType", operateType);
        intent.putExtra("type", type);
        intent.putExtra("json", json);
        baseActivity.startActivityForResult(intent, CommodityNoteAty.REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 头部标题
        setTitle("购买须知");
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_commodity_note;
    }

    @Override
    public void onInitViews() {
        //快速退款
        ctvFastRefund = findViewById(R.id.ctv_fast_refund);
        //自动退款
        ctvAutoRefund = findViewById(R.id.ctv_auto_refund);
        //堂食消费
        ctvStoreConsumption = findViewById(R.id.ctv_store_consumption);
        //有效时长（天）
        etPackagingNum = findViewById(R.id.et_packaging_num);
        //预约
        rgAppointment = findViewById(R.id.rg_appointment);
        rbNoAppointment = findViewById(R.id.rb_no_appointment);
        rbYesAppointment = findViewById(R.id.rb_yes_appointment);
        etAppointmentInstructions = findViewById(R.id.et_appointment_instructions);

        groupLimit = findViewById(R.id.group_limit);
        rgLimit = findViewById(R.id.rg_limit);
        rbNoLimit = findViewById(R.id.rb_no_limit);
        rbYesLimit = findViewById(R.id.rb_yes_limit);
        etLimitNum = findViewById(R.id.et_limit_num);

        etRemark = findViewById(R.id.et_remark);
        btnConfirm = findViewById(R.id.btn_confirm);
        rgAppointment.setOnCheckedChangeListener(this);
        addClick(ctvFastRefund, ctvAutoRefund, ctvStoreConsumption, btnConfirm);
        // The instructions stay hidden until "needs appointment" is chosen, and onCheckedChanged
        // toggles them.
        etAppointmentInstructions.setVisibility(View.GONE);

        operateType = (OperateType) getIntent().getSerializableExtra("operateType");
        // 界面 - 购买须知类型[普通|拼团]
        type = (PurchaseNotesType) getIntent().getSerializableExtra("type");

        // A new commodity has no notes yet ("null" JSON): the form then keeps its layout defaults.
        purchaseNotes = JSON.toObject(getIntent().getStringExtra("json"), PurchaseNotes.class);

        // Runs before showPurchaseNotes so the limit listeners are attached while saved values are
        // restored.
        initTypeViews();


        // 显示 - 购买须知
        if (purchaseNotes != null) showPurchaseNotes(purchaseNotes);
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Only the appointment group calls this listener; the two ids switch the instructions
        // field on or off.
        switch (checkedId) {
            // 当前预约 - 不需要预约
            case R.id.rb_no_appointment:
                etAppointmentInstructions.setVisibility(View.GONE);
                break;
            // 当前预约 - 需要预约
            case R.id.rb_yes_appointment:
                etAppointmentInstructions.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 确认按钮
            case R.id.btn_confirm:
                setResult();
                break;

            // 自动退款
            case R.id.ctv_auto_refund:
            // 快速退款
            case R.id.ctv_fast_refund:
            // 堂食消费
            case R.id.ctv_store_consumption:
                CheckedTextView checkedTextView = (CheckedTextView) view;
                // A CheckedTextView does not toggle itself on click, so its state is flipped here.
                checkedTextView.setChecked(!checkedTextView.isChecked());
                break;
            default:
                break;
        }
    }

    /**
     * 定义确定按钮事件
     */
    private void setResult() {

        // Built fresh from the widgets; incoming notes are not merged, so fields the form lacks
        // keep their defaults.
        PurchaseNotes purchaseNotes = new PurchaseNotes();

        // 当前快速退款 - 快速退款
        boolean quickRefund = ctvFastRefund.isChecked();
        purchaseNotes.setAuto_retreat(quickRefund ? 2 : 1);

        // 当前自动退款 - 自动退款
        boolean autoRefund = ctvAutoRefund.isChecked();
        purchaseNotes.setQuick_refund(autoRefund ? 2 : 1);

        // 当前堂食消费 - 堂食消费
        boolean storeConsumption = ctvStoreConsumption.isChecked();
        // Each check box is stored as checked → 2 and unchecked → 1; showPurchaseNotes reads 2
        // back as checked.
        purchaseNotes.setShop_consumption(storeConsumption ? 2 : 1);

        // 有效时长（天） - 输入框
        String packagingNum = Text.from(etPackagingNum);
        // An empty effective-days field blocks confirm.
        if (TextUtils.isEmpty(packagingNum)) {
            showToast("请输入有效时长（天）");
            return;
        }
        purchaseNotes.setEffective_days(Numeric.parseInt(packagingNum));

        // Only GROUP notes carry a purchase limit; COMMON leaves restriction_purchase unset.
        if (type == PurchaseNotesType.GROUP) {
            // 限购数量 - 输入框
            int limitNum = Numeric.parseInt(Text.from(etLimitNum));
            if (rbYesLimit.isChecked()) {
                // Choosing "limit" with a count that parses to 0, such as "0", is rejected.
                if (limitNum == 0) {
                    showToast("请输入每单限购量");
                    return;
                }
            }
            purchaseNotes.setRestriction_purchase(limitNum);
        }

        // 选中项预约 - 不需要预约
        boolean noAppointment = rbNoAppointment.isChecked();
        // The appointment type is stored as 1 for none needed and 2 for needed.
        purchaseNotes.setAppointment_type(noAppointment ? 1 : 2);
        //选择需要预约
        if (rbYesAppointment.isChecked()) {
            // 预约说明
            String appointmentInstructions = Text.from(etAppointmentInstructions);
            if (TextUtils.isEmpty(appointmentInstructions)) {
                showToast("请输入预约说明");
                return;
            }
            purchaseNotes.setAppointment_text(appointmentInstructions);
        } else {
            // When no appointment is needed, a fixed explanation is sent instead of user text.
            purchaseNotes.setAppointment_text("无需预约，消费高峰时可能需要等位");
        }

        // 备注
        String remark = Text.from(etRemark);
        purchaseNotes.setReminder(remark);

        // The result carries the whole notes object as JSON under the same "json" key that start
        // uses.
        Intent intent = new Intent();
        // 购买须知
        intent.putExtra("json", JSON.toJson(purchaseNotes));
        // 设置结果，当前Activity闭合
        setResult(RESULT_OK, intent);
        finish();
    }


    private void initTypeViews() {
        // A type that is neither COMMON nor GROUP leaves the limit section at its layout
        // visibility.
        if (type == PurchaseNotesType.COMMON) {
            groupLimit.setVisibility(View.GONE);
        }
        if (type == PurchaseNotesType.GROUP) {
            groupLimit.setVisibility(View.VISIBLE);
            // rgLimit is a LinearLayout, not a RadioGroup, so the two buttons do not exclude each
            // other automatically; these listeners do it, and choosing "no limit" also clears the
            // count.
            rbYesLimit.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                if (isChecked) {
                    rbNoLimit.setChecked(false);
                }
            });
            rbNoLimit.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                if (isChecked) {
                    rbYesLimit.setChecked(false);
                    etLimitNum.setText("");
                }
            });

            // 拼团时需要隐藏堂食消费的选项
            ctvStoreConsumption.setVisibility(View.GONE);
        }
        // In DETAIL mode every input is disabled so the restored values cannot be changed.
        if (operateType == OperateType.DETAIL) {
            ctvFastRefund.setEnabled(false);
            ctvStoreConsumption.setEnabled(false);
            ctvAutoRefund.setEnabled(false);
            etPackagingNum.setEnabled(false);
            rbNoLimit.setEnabled(false);
            rbYesLimit.setEnabled(false);
            etLimitNum.setEnabled(false);
            rbNoAppointment.setEnabled(false);
            rbYesAppointment.setEnabled(false);
            etAppointmentInstructions.setEnabled(false);
            etRemark.setEnabled(false);
        }
    }

    /**
     * 显示购买须知
     *
     * @param purchaseNotes 购买须知信息
     */
    private void showPurchaseNotes(PurchaseNotes purchaseNotes) {

        // 快速退款
        ctvFastRefund.setChecked(purchaseNotes.getAuto_retreat() == 2);

        // 自动退款
        ctvAutoRefund.setChecked(purchaseNotes.getQuick_refund() == 2);

        // 堂食消费 - 堂食消费
        ctvStoreConsumption.setChecked(purchaseNotes.getShop_consumption() == 2);

        // 有效时长（天） - 输入框
        int effectiveDays = purchaseNotes.getEffective_days();
        // 0 is shown as blank, so a zero value must be re-entered before confirm succeeds again.
        String days = effectiveDays == 0 ? "" : purchaseNotes.getEffective_days() + "";
        etPackagingNum.setText(days);


        if (type == PurchaseNotesType.GROUP) {
            // 限购数量 - 输入框
            int restrictionPurchase = purchaseNotes.getRestriction_purchase();
            etLimitNum.setText(restrictionPurchase == 0 ? "" : restrictionPurchase + "");
            // A count above 0 checks "limit", while 0 checks "no limit", whose listener also
            // clears the count field.
            rbYesLimit.setChecked(restrictionPurchase > 0);
            rbNoLimit.setChecked(restrictionPurchase == 0);
        }

        // 选中项预约 - 不需要预约
        if (purchaseNotes.getAppointment_type() == 1) {
            etAppointmentInstructions.setVisibility(View.GONE);
            // check() also fires onCheckedChanged, which sets the same visibility again.
            rgAppointment.check(R.id.rb_no_appointment);
        } else {
            etAppointmentInstructions.setVisibility(View.VISIBLE);
            rgAppointment.check(R.id.rb_yes_appointment);
            etAppointmentInstructions.setText(purchaseNotes.getAppointment_text());
        }
        // 备注
        etRemark.setText(purchaseNotes.getReminder());

    }


}
