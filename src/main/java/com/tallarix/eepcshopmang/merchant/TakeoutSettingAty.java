/*
 * Edits the store's takeout settings: an open toggle, three numbered delivery-way check boxes, a
 * delivery fee and a starting price. initView asks the server for the saved settings, and their
 * reply fills the form. OK validates the two text fields and sends the edited values back, and a
 * successful save shows a toast and closes the screen.
 */
package com.tallarix.eepcshopmang.merchant;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.ui.core.text.Text;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.MCommodityApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.model.TakeoutSetting;

import java.util.ArrayList;
import java.util.List;

public class TakeoutSettingAty extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private CheckedTextView ctvOpen;
    private RadioGroup rgWay;
    /**
     * These are check boxes for ways 1, 2 and 3, and each way's number is its position in the
     * array built in edit plus one.
     */
    private CheckBox rb1, rb2, rb3;
    private EditText etDeliveryFee;
    private EditText etStartingPrice;
    private ShapeButton btnOk;

    private MCommodityApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("外卖设置");
        initView();
    }

    private void initView() {
        ctvOpen = findViewById(R.id.ctv_open);
        rgWay = findViewById(R.id.rg_way);
        rb1 = findViewById(R.id.rb_1);
        rb2 = findViewById(R.id.rb_2);
        rb3 = findViewById(R.id.rb_3);
        etDeliveryFee = findViewById(R.id.et_delivery_fee);
        etStartingPrice = findViewById(R.id.et_starting_price);
        btnOk = findViewById(R.id.btn_ok);

        addClick(ctvOpen, btnOk);
        rgWay.setOnCheckedChangeListener(this);

        api = new MCommodityApi();
        // The form is filled only when this reply arrives. Until then it shows the layout
        // defaults, and OK sends those.
        api.takeawaySetting(getContext(), this);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok) {
            edit();
        } else if (id == R.id.ctv_open) {
            // The toggle is flipped here on each click, and edit reads its checked state as the
            // open flag.
            ctvOpen.setChecked(!ctvOpen.isChecked());
        }
    }

    /**
     * Validates fee first, then starting price. The first empty field shows its hint as a toast
     * and stops the save without a request. Fee and price go as typed strings, the open flag as 1
     * or 0.
     */
    private void edit() {

        int is_takeaway = ctvOpen.isChecked() ? 1 : 0;
        String deliveryFee = Text.from(etDeliveryFee);
        if (TextUtils.isEmpty(deliveryFee)) {
            showToast(etDeliveryFee.getHint().toString());
            return;
        }
        String startingPrice = Text.from(etStartingPrice);
        if (TextUtils.isEmpty(startingPrice)) {
            showToast(etStartingPrice.getHint().toString());
            return;
        }
        // The ticked ways go as a JSON array of their numbers, for example [1,3].
        List<Integer> ways = new ArrayList<>();
        CheckBox[] boxes = {rb1, rb2, rb3};
        // No ticked box gives an empty list, and the save still goes ahead.
        for (int i = 0; i < boxes.length; i++) {
            if (boxes[i].isChecked()) {
                ways.add(i + 1);
            }
        }
        api.editTakeawaySetting(getContext(), deliveryFee, startingPrice, JSON.toJson(ways), is_takeaway, this);
    }

    @Override
    public void onRequestSucceed(Request request, String tag, ResponseBody body) {
        super.onRequestSucceed(request, tag, body);
        if (tag.contains("takeawaySetting")) {
            TakeoutSetting setting = JSON.toObject(body.getData(), TakeoutSetting.class);
            // The saved open flag counts as on only when the server value is exactly 1.
            ctvOpen.setChecked(setting.getIs_takeway() == 1);
            etDeliveryFee.setText(setting.getDistribution_fee());
            etStartingPrice.setText(setting.getStarting_price());
            // delivery_type holds the saved way numbers as a JSON array, for example [2,3], which
            // ticks the second and third boxes and clears the first.
            List<Integer> ways = JSON.toCollection(setting.getDelivery_type(), Integer.class);
            // A store that has saved no way yet keeps the layout's default, the first way.
            if (!ways.isEmpty()) {
                rb1.setChecked(ways.contains(1));
                rb2.setChecked(ways.contains(2));
                rb3.setChecked(ways.contains(3));
            }
        }
        if (tag.contains("editTakeawaySetting")) {
            showToast("设置成功");
            // The screen closes only after the server confirms the save. A failed save leaves the
            // form open with its values.
            finish();
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_takeout_setting;
    }
}
