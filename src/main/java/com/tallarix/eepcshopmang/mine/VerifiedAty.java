/*
 * Real-name verification form. When the screen is created it asks the server for an existing
 * record through getRealData; if one comes back, showVerifiedInfo fills the form and locks it, and
 * the OK button then only closes the screen. Otherwise the user enters a name, sex, ID number and
 * validity dates and picks front and back ID photos. Each photo is previewed and uploaded as soon
 * as it is picked, and its returned path is stored in front or back. submit checks the fields in
 * order and sends them with both paths through realValidate; every server reply comes back through
 * onRequestSucceed, which branches on the request URL.
 */
package com.tallarix.eepcshopmang.mine;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.OnRequestListener;
import androidx.ok.api.Request;
import androidx.ok.api.Response;
import androidx.ui.core.picker.DatePicker;
import androidx.ui.core.picker.WheelPicker;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.Validator;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.CommonApi;
import com.tallarix.eepcshopmang.api.MineApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.model.VerifiedInfo;
import com.tallarix.eepcshopmang.utils.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 实名认证
 */
public class VerifiedAty extends BaseActivity {
    /**
     * Photo slot for the next picked image: 0 front, 1 back. uploadPosition is the slot of the
     * upload whose response is being handled.
     */
    private int imagePosition = 0;
    private int uploadPosition = 0;
    /**
     * Outer range for both date pickers, in yyyy-MM-dd; showDatePicker narrows one end of it to
     * the other date already chosen.
     */
    private String boundaryStart = "1960-01-01";
    private String boundaryEnd = "2122-01-01";
    /**
     * front and back hold server file paths, taken either from an upload reply or from the loaded
     * record; submit refuses to send while either is empty.
     */
    private String front; //身份证正面
    private String back;   //身份证反面

    public static final String[] TYPE_CERTS = {"居民身份证", "护照", "台湾居民居住证", "港澳居民居住证"};

    private CommonApi commonApi;
    private MineApi mineApi;
    /**
     * Starts true and becomes false only in showVerifiedInfo, after which photo taps are ignored
     * and OK closes the screen.
     */
    private boolean enableEdit = true;

    private EditText etName;
    private RadioGroup rgSex;
    private RadioButton rbMan;
    private RadioButton rbWomen;
    private TextView tvType;
    private EditText etId;
    private TextView tvStartDate;
    private TextView tvEndDate;
    private LinearLayout llLeft;
    private ImageView ivLeft;
    private LinearLayout llRight;
    private ImageView ivRight;
    private ShapeButton btnOk;
    private TextView tvSex;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_verified;
    }

    @Override
    public void onInitViews() {
        etName = findViewById(R.id.et_name);
        rgSex = findViewById(R.id.rg_sex);
        rbMan = findViewById(R.id.rb_man);
        rbWomen = findViewById(R.id.rb_women);
        tvType = findViewById(R.id.tv_type);
        etId = findViewById(R.id.et_id);
        llLeft = findViewById(R.id.ll_left);
        ivLeft = findViewById(R.id.iv_left);
        llRight = findViewById(R.id.ll_right);
        ivRight = findViewById(R.id.iv_right);
        tvSex = findViewById(R.id.tv_sex);
        btnOk = findViewById(R.id.btn_ok);
        tvStartDate = findViewById(R.id.tv_start_date);
        tvEndDate = findViewById(R.id.tv_end_date);
        addClick(tvType, tvStartDate, tvEndDate, llLeft, llRight, btnOk);
        // mineApi must be set here before requestVerifiedInfo uses it from onCreate.
        commonApi = new CommonApi();
        mineApi = new MineApi();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                // Once the form is locked, tapping a photo slot does nothing.
                if (!isEnableEdit()) return;
                imagePosition = 0;
                showImagePicker();
                break;

            case R.id.ll_right:
                if (!isEnableEdit()) return;
                imagePosition = 1;
                showImagePicker();
                break;

            case R.id.tv_start_date:
                showDatePicker((TextView) v, true);
                break;

            case R.id.tv_end_date:
                showDatePicker((TextView) v, false);
                break;

            case R.id.btn_ok:
                // In the locked form, OK closes the screen instead of submitting.
                if (!isEnableEdit()) {
                    finish();
                    return;
                }
                submit();
                break;
        }
    }

    /**
     * Checks the name, the ID number, the ID format, the start date, the end date, then the front
     * and back photos, in that order; the first missing value shows its field hint or a message
     * and stops the submit. Sex is sent as "1" when the man button is checked and "2" otherwise,
     * and idtype is always "1".
     */
    private void submit() {
        String name = Text.from(etName);
        if (TextUtils.isEmpty(name)) {
            showToast(etName.getHint().toString());
            return;
        }
        String sex = rbMan.isChecked()?"1":"2";
        String idtype = "1";
        String idno = Text.from(etId);
        if (TextUtils.isEmpty(idno)) {
            showToast(etId.getHint().toString());
            return;
        }
        // The ID-card format check applies to every submission, because idtype is fixed.
        if (!Validator.isIdCard(idno)) {
            showToast("身份证格式错误");
            return;
        }
        String startdate = Text.from(tvStartDate);
        if (TextUtils.isEmpty(startdate)) {
            showToast(tvStartDate.getHint().toString());
            return;
        }
        String enddate = Text.from(tvEndDate);
        if (TextUtils.isEmpty(enddate)) {
            showToast(tvEndDate.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(front)) {
            showToast("请选择身份证正面");
            return;
        }
        if (TextUtils.isEmpty(back)) {
            showToast("请选择身份证反面");
            return;
        }
        // The reply is handled in onRequestSucceed under realValidate, which shows a toast and
        // closes the screen.
        mineApi.realValidate(getContext(), name, sex, idtype, idno, startdate, enddate,
                front, back, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("实名认证");
        requestVerifiedInfo();
    }

    public boolean isEnableEdit() {
        return this.enableEdit;
    }

    private void requestVerifiedInfo() {
        mineApi.getRealData(getContext(), this);
    }

    /**
     * The start picker is capped at the chosen end date and the end picker begins at the chosen
     * start date. For example, with an end date of 2030-05-01, the start picker offers 1960-01-01
     * to 2030-05-01. The picker opens on the tapped field's current text, and confirming writes
     * the chosen date back to that field.
     */
    private void showDatePicker(final TextView v, boolean start) {
        DatePicker picker = new DatePicker(getContext());
        String startDate = Text.from(tvStartDate);
        String endDate = Text.from(tvEndDate);
        picker.setBoundary(boundaryStart, boundaryEnd, "yyyy-MM-dd");
        if (start && !TextUtils.isEmpty(endDate))
            picker.setBoundary(boundaryStart, endDate, "yyyy-MM-dd");
        if (!start && !TextUtils.isEmpty(startDate))
            picker.setBoundary(startDate, boundaryEnd, "yyyy-MM-dd");
        // hide the time wheels, only the date is picked
        picker.setVisibility(new int[]{3, 4, 5}, View.GONE);
        picker.setSelected(Text.from(v), "yyyy-MM-dd");
        picker.setOnDatePickerConfirmListener((datePicker, text) -> {
            datePicker.dismiss();
            v.setText(datePicker.getSelectedFormatDate("yyyy-MM-dd"));
        });
        picker.show();
    }

    /**
     * Builds a one-wheel picker from TYPE_CERTS. The chosen index is stored as a string in the
     * view's tag and parsed back to reopen the wheel at that position.
     */
    private void showTypeOfCert(final TextView v) {
        WheelPicker picker = new WheelPicker(getContext(), 1);
        picker.setTitle("选择证件类型");
        List list = new ArrayList();
        for (int i = 0; i < TYPE_CERTS.length; i++) {
            list.add(TYPE_CERTS[i]);
        }
        picker.setWheelsDataSource(0, list);
        if (v.getTag() != null)
            picker.setWheelsPosition(0, Integer.parseInt(v.getTag() + ""));
        picker.setOnWheelPickerConfirmListener(wheelPicker -> {
            wheelPicker.dismiss();
            v.setText(wheelPicker.getCurrentWheel().getCurrentItem());
            v.setTag(wheelPicker.getCurrentIndex() + "");
        });
        picker.show();
    }

    @Override
    public void onMediaProviderResult(int requestCode, File file) {
        super.onMediaProviderResult(requestCode, file);
        switch (imagePosition) {
            case 0:
                ivLeft.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                break;
            case 1:
                ivRight.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                break;
        }
        // The slot is kept with its upload, as the other side may be picked before this one answers.
        int position = imagePosition;
        commonApi.uploadImage(getContext(), file, "5", new OnRequestListener() {
            @Override
            public void onRequestSucceed(Request request, Response response) {
                // The slot is set just before delegating, so the shared handler stores this
                // upload's path in the right field.
                uploadPosition = position;
                VerifiedAty.this.onRequestSucceed(request, response);
            }

            @Override
            public void onRequestFailed(Request request, Exception exception) {
                // Upload failures go to the activity's shared failure handling unchanged, and
                // neither path field is changed.
                VerifiedAty.this.onRequestFailed(request, exception);
            }
        });
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // The branches test substrings of the request URL, so a reply runs every branch whose name
        // its URL contains.
        if (url.contains("uploadImage")) {
            // The slot is the one this upload was picked for.
            String imgUrl = body.getFilepath();
            switch (uploadPosition) {
                case 0://"身份证正面":
                    front= imgUrl;
                    break;
                case 1://"身份证反面":
                    back= imgUrl;
                    break;
            }
        }
        if (url.contains("realValidate")) {
            showToast("提交成功");
            finish();
        }
        if (url.contains("getRealData")) {
            // The data is parsed into VerifiedInfo; when the result is null, showVerifiedInfo
            // returns early and the form stays editable.
            showVerifiedInfo(JSON.toObject(body.getData(), VerifiedInfo.class));
        }
    }

    private void showVerifiedInfo(VerifiedInfo info) {
        if (info == null) return;
        // Locking first means that the setEnabled calls below disable the name and ID fields.
        this.enableEdit = false;

        etName.setText(info.getName());
        etName.setEnabled(enableEdit);
        String sex = info.getSex();
        rbWomen.setVisibility(View.GONE);
        rbMan.setVisibility(View.GONE);
        tvSex.setVisibility(View.VISIBLE);
        // Any sex value other than "1" is shown as 女.
        tvSex.setText(sex.equals("1")?"男":"女");
        info.getIdtype();
        etId.setText(info.getIdno());
        etId.setEnabled(enableEdit);
        tvStartDate.setText(info.getStartdate());
        tvStartDate.setEnabled(false);
        // Clearing the compound drawables removes every icon from the now-disabled date fields.
        tvStartDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tvEndDate.setText(info.getEnddate());
        tvEndDate.setEnabled(false);
        tvEndDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // The paths loaded from the record are shown through ImageLoader, not decoded from a local
        // file as picked photos are.
        front = info.getFront();
        ImageLoader.show(getContext(), front, ivLeft, 0);
        back = info.getBack();
        ImageLoader.show(getContext(), back, ivRight, 0);
    }
}
