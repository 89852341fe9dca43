/*
 * Adds, edits or deletes one shipping address. It opens through add with no extra, or through edit
 * with the address as JSON, which fills the form and switches on edit mode. Picking a location
 * asks for fine-location permission, then opens a map screen whose result sets the address text
 * and coordinates. submit validates the form and sends an add or edit request, and the delete menu
 * confirms before sending a delete. Each success toasts the server message and closes the screen.
 */
package com.tallarix.eepcshopmang.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.ui.core.dialog.MessageDialog;
import androidx.ui.core.dialog.MessageDialogCallback;
import androidx.ui.core.text.Text;
import androidx.ui.core.widget.ShapeButton;

import com.baidu.mapapi.model.LatLng;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.AddressApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.app.BaseApplication;
import com.tallarix.eepcshopmang.model.Address;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.utils.Device;

public class AddressEditAty extends BaseActivity {


    private TextView tvAddress;
    private EditText etDoor;
    private EditText etName;
    private RadioGroup rgSex;
    private RadioButton rbMan;
    private RadioButton rbWomen;
    private EditText etTel;
    private RadioGroup rgLabel;
    private RadioButton rbHome;
    private RadioButton rbCompany;
    private RadioButton rbSchool;
    private CheckedTextView ctvDef;
    private ShapeButton btnOk;
    private Address address;
    private AddressApi addressApi;

    /**
     * Coordinates are kept as strings and set only from the map result; they stay null unless a
     * location is picked while this screen is open, including when editing.
     */
    private String lat, lng;

    public static void edit(Context context, String json) {
        Intent intent = new Intent(context, AddressEditAty.class);
        intent.putExtra("json", json);
        context.startActivity(intent);
    }

    public static void add(Context context) {
        context.startActivity(new Intent(context, AddressEditAty.class));
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_address_edit;
    }

    @Override
    public void onInitViews() {
        tvAddress = findViewById(R.id.tv_address);
        etDoor = findViewById(R.id.et_door);
        etName = findViewById(R.id.et_name);
        rgSex = findViewById(R.id.rg_sex);
        rbMan = findViewById(R.id.rb_man);
        rbWomen = findViewById(R.id.rb_women);
        etTel = findViewById(R.id.et_tel);
        rgLabel = findViewById(R.id.rg_label);
        rbHome = findViewById(R.id.rb_home);
        rbCompany = findViewById(R.id.rb_company);
        rbSchool = findViewById(R.id.rb_school);
        ctvDef = findViewById(R.id.ctv_def);
        btnOk = findViewById(R.id.btn_ok);
        addClick(tvAddress, ctvDef, btnOk);

        String json = getIntent().getStringExtra("json");
        // Without a json extra, address stays null, which isEdit reads as add mode.
        if (Text.isAssign(json)) {
            address = JSON.toObject(json, Address.class);
            showAddress(address);
        }
        addressApi = new AddressApi();
        setMenuIconText(0, "删除");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("收货地址");
    }

    @Override
    public void onMenuClick(View v) {
        super.onMenuClick(v);
        // Only an existing address can be deleted
        if (isEdit()) {
            delConfirm();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_address:
                if (Device.isEmulator()) {
                    showToast("模拟器不支持");
                    return;
                }
                // The request code is not checked on grant; onRequestPermissionsGranted opens the
                // map for any granted request.
                getPermission().requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 789);
                break;
            case R.id.ctv_def:
                ctvDef.setChecked(!ctvDef.isChecked());
                break;
            case R.id.btn_ok:
                submit();
                break;
        }
    }

    @Override
    public void onRequestPermissionsGranted(int requestCode, String[] permissions) {
        super.onRequestPermissionsGranted(requestCode, permissions);
        BaseApplication application = (BaseApplication) getApplication();
        // The map SDK is initialized only at this point, after location access is granted and
        // before AddressMapAty opens.
        application.initializeMapSDK();
        AddressMapAty.start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result under request code 75132 is read, and data must then carry a
        // latLng parcel and an address string. A latitude of 39.9 becomes the string "39.9" by
        // concatenation.
        if (resultCode == RESULT_OK && requestCode == 75132) {
            LatLng latLng = data.getParcelableExtra("latLng");
            lat = latLng.latitude + "";
            lng = latLng.longitude + "";
            String address = data.getStringExtra("address");
            tvAddress.setText(address);
        }
    }

    private boolean isEdit() {
        return address != null;
    }

    private void showAddress(Address address) {
        tvAddress.setText(address.getAddr());
        etDoor.setText(address.getHouseno());
        etName.setText(address.getName());
        // Sex "1" shows as man and any other value as woman, matching the "1"/"2" that submit
        // sends.
        rgSex.check(address.getSex().equals("1") ? R.id.rb_man : R.id.rb_women);
        etTel.setText(address.getPhone());
        ctvDef.setChecked(address.getDef() == 1);

        // The label is matched against fixed texts, while submit takes the label from the radio
        // buttons' own text, so the layout strings and these literals must agree. Any other label
        // leaves no button checked.
        String label = address.getLabel();
        if (label.equals("家")) {
            rgLabel.check(R.id.rb_home);
        }
        if (label.equals("公司")) {
            rgLabel.check(R.id.rb_company);
        }
        if (label.equals("学校")) {
            rgLabel.check(R.id.rb_school);
        }
    }

    private void submit() {
        String addr = Text.from(tvAddress);
        // Fields are checked in the order address, door, name, phone; the first empty one shows
        // its own hint as the toast and stops the submit.
        if (TextUtils.isEmpty(addr)) {
            showToast(tvAddress.getHint().toString());
            return;
        }
        String door = Text.from(etDoor);
        if (TextUtils.isEmpty(door)) {
            showToast(etDoor.getHint().toString());
            return;
        }
        String name = Text.from(etName);
        if (TextUtils.isEmpty(name)) {
            showToast(etName.getHint().toString());
            return;
        }
        String sex = rbMan.isChecked() ? "1" : "2";
        String tel = Text.from(etTel);
        if (TextUtils.isEmpty(tel)) {
            showToast(etTel.getHint().toString());
            return;
        }
        // Within the group at most one button is checked, so at most one line changes the label;
        // with none checked, it is sent as an empty string.
        String label = "";
        label = rbHome.isChecked() ? rbHome.getText().toString() : label;
        label = rbCompany.isChecked() ? rbCompany.getText().toString() : label;
        label = rbSchool.isChecked() ? rbSchool.getText().toString() : label;

        // The default flag is sent as "1" or "0", the same encoding showAddress reads back through
        // getDef() == 1.
        String def = ctvDef.isChecked() ? "1" : "0";

        // Edit sends the stored id and add omits it; both pass this as the callback, so the reply
        // lands in onRequestSucceed.
        if (isEdit()) {
            String addressId = address.getId();
            addressApi.shippingAddressEdit(getContext(), addressId, tel, name, sex, addr, door, label, lat, lng, def, this);
        } else {
            addressApi.shippingAddressAdd(getContext(), tel, name, sex, addr, door, label, lat, lng, def, this);
        }
    }

    private void delConfirm() {
        MessageDialog dialog = new MessageDialog(getContext());
        dialog.setTitleVisibility(View.GONE);
        dialog.setContent("是否确认删除此地址？");
        dialog.setOnMessageDialogListener(new MessageDialogCallback() {
            @Override
            public void onMessageDialogConfirm(MessageDialog dialog) {
                super.onMessageDialogConfirm(dialog);
                // address is non-null here because delConfirm is only reached through onMenuClick
                // in edit mode.
                String addressId = address.getId();
                addressApi.shippingAddressDel(AddressEditAty.this.getContext(), addressId, AddressEditAty.this);
            }
        });
        dialog.show();
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // All three endpoints end the same way; finishing returns to AddressAty, whose onRestart
        // reloads the list.
        if (url.contains("shippingAddressEdit")) {
            showToast(body.getMsg());
            finish();
        }
        if (url.contains("shippingAddressAdd")) {
            showToast(body.getMsg());
            finish();
        }
        if (url.contains("shippingAddressDel")) {
            showToast(body.getMsg());
            finish();
        }
    }
}
