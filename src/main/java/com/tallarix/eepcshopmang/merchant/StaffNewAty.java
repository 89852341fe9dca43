/*
 * Creates or edits a merchant staff member. An id passed to start switches the screen into edit
 * mode: onCreate then sets the edit title and a delete menu, and requestInfo fetches the record,
 * whose manageInfo reply fills the form. The ok button runs submit, which checks the fields and
 * calls manageAdd or manageEdit; the delete menu asks for confirmation before calling manageDel.
 * Replies come back to onRequestSucceed, which tells them apart by the request URL and closes the
 * screen after an add, edit or delete succeeds.
 */
package com.tallarix.eepcshopmang.merchant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.ui.core.dialog.MessageDialog;
import androidx.ui.core.dialog.MessageDialogCallback;
import androidx.ui.core.text.Text;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.StoreMgrApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.model.Staff;

public class StaffNewAty extends BaseActivity {

    private EditText etName;  // 名称
    private EditText etPhone;  // 手机号
    private EditText etPwd;  // 密码
    private EditText etRole;  // 角色
    private EditText etRemark;  // 备注
    private CheckedTextView ctvToggle;
    private ShapeButton sbtOk;
    private EditText[] editTexts;

    private StoreMgrApi storeMgrApi;

    /**
     * Staff id from the launching intent; null or empty means a new staff member, and any other
     * value means edit mode for that record.
     */
    private String id;

    /**
     * Pass a null or empty id to add a staff member, or an existing id to edit that one.
     */
    public static void start(Context context, String id) {
        Intent starter = new Intent(context, StaffNewAty.class);
        starter.putExtra("id", id);
        context.startActivity(starter);
    }

    @Override
    public void onInitViews() {
        etName = findViewById(R.id.et_name);
        etPhone = findViewById(R.id.et_phone);
        etPwd = findViewById(R.id.et_pwd);
        etRole = findViewById(R.id.et_role);
        etRemark = findViewById(R.id.et_remark);
        ctvToggle = findViewById(R.id.ctv_toggle);
        sbtOk = findViewById(R.id.sbt_ok);

        addClick(ctvToggle, sbtOk);

        editTexts = new EditText[]{etName, etPhone, etPwd, etRole, etRemark};

        storeMgrApi = new StoreMgrApi();

        Intent intent = getIntent();
        // Read here so that isEdit, requestInfo and submit, which all test id, see the value
        // passed to start.
        id = intent.getStringExtra("id");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctv_toggle:
                // The toggle flips its own checked state on each tap; submit later sends that
                // state as the verify flag.
                ctvToggle.setChecked(!ctvToggle.isChecked());
                break;
            case R.id.sbt_ok:
                submit();
                break;
        }
    }

    @Override
    public void onMenuClick(View view) {
        super.onMenuClick(view);

        // The delete menu text is only set in edit mode, so in add mode a menu click does nothing
        // beyond the base behaviour.
        if (isEdit()) {
            showDelConfirmDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both checks depend on id, which is only assigned in onInitViews, so that must have run
        // by the time these lines execute.
        setTitle(isEdit() ? "编辑员工" : "新增员工");
        if (isEdit()) {
            setMenuIconText(0, "删除");
        }

        // Does nothing in add mode; in edit mode the reply is handled in the manageInfo branch of
        // onRequestSucceed.
        requestInfo();
    }

    private void showDelConfirmDialog() {
        MessageDialog messageDialog = new MessageDialog(getContext());
        messageDialog.setContent("是否确定删除？");
        messageDialog.setTitleVisibility(View.GONE);
        messageDialog.setOnMessageDialogListener(new MessageDialogCallback() {
            @Override
            public void onMessageDialogConfirm(MessageDialog dialog) {
                super.onMessageDialogConfirm(dialog);
                dialog.dismiss();
                // Deletion only starts after the user confirms; a successful reply then shows the
                // server message and finishes the screen.
                storeMgrApi.manageDel(getContext(), id, StaffNewAty.this);
            }
        });
        messageDialog.show();
    }

    private boolean isEdit() {
        return !TextUtils.isEmpty(id);
    }

    private void requestInfo() {
        if (!TextUtils.isEmpty(id)) {
            storeMgrApi.manageInfo(getContext(), id, this);
        }
    }

    /**
     * Name, phone and role are required: the first empty one shows its own field hint as a toast
     * and returns without a request. For example, a filled name with empty phone and role stops at
     * the phone check. Remark may be empty, and the toggle is sent as verify "1" when checked,
     * else "0".
     */
    private void submit() {
        String name = Text.from(etName);
        if (TextUtils.isEmpty(name)) {
            showToast(etName.getHint().toString());
            return;
        }

        String phone = Text.from(etPhone);
        if (TextUtils.isEmpty(phone)) {
            showToast(etPhone.getHint().toString());
            return;
        }

        // An empty password falls back to the default one
        String pwd = Text.from(etPwd);
        if (TextUtils.isEmpty(pwd)) {
            pwd = "jdy12345";
        }

        String role = Text.from(etRole);
        if (TextUtils.isEmpty(role)) {
            showToast(etRole.getHint().toString());
            return;
        }

        String remark = Text.from(etRemark);
        String verify = ctvToggle.isChecked() ? "1" : "0";

        // Both calls get the same fields; edit mode also passes the id so that record is updated.
        if (isEdit()) {
            storeMgrApi.manageEdit(getContext(), id, name, phone, pwd, role, remark, verify,
                    this);
        } else {
            storeMgrApi.manageAdd(getContext(), name, phone, pwd, role, remark, verify, this);
        }
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);

        // Add, edit and delete share one outcome: show the server message and close this screen.
        if (url.contains("manageAdd") || url.contains("manageEdit") || url.contains("manageDel")) {
            showToast(body.getMsg());
            finish();
        }

        // Fills the form from the fetched record, including the stored password; a verify flag of
        // "1" checks the toggle.
        if (url.contains("manageInfo")) {
            Staff staff = JSON.toObject(body.getData(), Staff.class);
            etName.setText(staff.getName());
            etPhone.setText(staff.getPhone());
            etPwd.setText(staff.getPass());
            etRole.setText(staff.getRole_name());
            etRemark.setText(staff.getRemark());
            ctvToggle.setChecked(staff.getIs_verify_voucher().equals("1"));
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_staff_new;
    }
}
